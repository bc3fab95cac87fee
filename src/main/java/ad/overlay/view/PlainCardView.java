/*
 * Builds a native ad view in initViews: a root LinearLayout holding a media frame and, when
 * hasTexts is true, a column of title, description and call to action, with an optional close
 * button over the corner. Subclasses steer the layout only through hasTexts, hasClose,
 * getOrientation, isMediaLast and getRootParams, which initViews reads while it builds. The ids of
 * the parts go to a ViewConfigBuilder that becomes layoutBuilder. Content arrives later through
 * onChildAdded or setBitmap into the media frame, and the first such call also attaches the source
 * row.
 */
package ad.overlay.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yx.qyzbt.nearme.gamecenter.R;

import app.card.layout.CardPresenter;
import app.card.layout.ViewConfigBuilder;
import app.core.net.sdk.DensityUtil;
import app.ui.gallery.card.BaseAdView;

/**
 * Base of the plain native views NativeAdManager picks by type: the card's image (or its own view) in a media box
 * with the source label, and, as the kind asks, the title, description and call to action beside or below it and
 * a close button. The parts are named for the card (ViewConfigBuilder), so their clicks count as ad clicks.
 */
public abstract class PlainCardView extends BaseAdView {
    public LinearLayout root;
    public FrameLayout media;
    public LinearLayout sourceRow;

    public PlainCardView(Context context, CardPresenter presenter) {
        super(context, presenter);
    }

    /** Title, description and call to action beside the media. */
    public boolean hasTexts() {
        return false;
    }

    public boolean hasClose() {
        return false;
    }

    public int getOrientation() {
        return LinearLayout.VERTICAL;
    }

    /** The texts come before the media (in a row: the image on the right). */
    public boolean isMediaLast() {
        return false;
    }

    /**
     * Default root: full width, as tall as its content, centred; subclasses override it to change
     * how the root sits in this frame.
     */
    public FrameLayout.LayoutParams getRootParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void initViews() {
        Context context = getContext();
        root = new LinearLayout(context);
        root.setId(R.id.zn_);
        root.setOrientation(getOrientation());
        media = new FrameLayout(context);
        media.setId(R.id.e1b);
        sourceRow = new LinearLayout(context);
        sourceRow.setOrientation(LinearLayout.HORIZONTAL);
        sourceRow.setId(R.id.xo5);
        ViewConfigBuilder builder = new ViewConfigBuilder(root);
        builder.setMediaId(R.id.e1b);
        builder.setSourceId(R.id.xo5);
        // A row gives the media a fixed 100 by 56 dp box. A column gives it the full width and
        // weight 1, so it takes the height left over after the texts.
        boolean row = getOrientation() == LinearLayout.HORIZONTAL;
        LinearLayout.LayoutParams mediaParams = row
                ? new LinearLayout.LayoutParams(DensityUtil.toPx(context, 100), DensityUtil.toPx(context, 56))
                : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        // The media is added either here or after the texts, never both: isMediaLast decides which
        // of the two ifs runs.
        if (!isMediaLast()) {
            root.addView(media, mediaParams);
        }
        if (hasTexts()) {
            root.setBackgroundColor(Color.WHITE);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtil.toPx(context, 8);
            texts.setPadding(pad, pad, pad, pad);
            // Without a config each text is null and addText adds nothing, yet the builder below
            // is still given all three ids.
            addText(texts, R.id.title_text, config == null ? null : config.getTitle(), 16);
            addText(texts, R.id.flq, config == null ? null : config.getSubtitle(), 12);
            addText(texts, R.id.whl, config == null ? null : config.getButtonText(), 14);
            builder.setTitleId(R.id.title_text);
            builder.setDescriptionId(R.id.flq);
            builder.setActionId(R.id.whl);
            root.addView(texts, row ? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (isMediaLast()) {
            root.addView(media, mediaParams);
        }
        layoutBuilder = builder;
        views.add(root);
        views.add(media);
        addView(root, getRootParams());
        // The close button is a child of this view, not of root, so it sits 24 dp square at the
        // top-right of the whole frame; a tap dismisses the ad.
        if (hasClose()) {
            ImageView close = new ImageView(context);
            close.setId(R.id.ev);
            close.setImageResource(R.drawable.close);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            int size = DensityUtil.toPx(context, 24);
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size);
            closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(close, closeParams);
        }
    }

    /**
     * Texts are dark grey at the given size in sp. An empty or null string adds no view, so the
     * column may hold fewer than three lines.
     */
    private void addText(LinearLayout parent, int id, String text, float size) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setId(id);
        textView.setText(text);
        textView.setTextSize(size);
        textView.setTextColor(Color.DKGRAY);
        parent.addView(textView);
    }

    @Override
    public void onChildAdded(View child) {
        // The child fills the media's width and is centred. If this and setBitmap are both called,
        // their contents stack in the same frame.
        media.addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addSource();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.sg8);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        media.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addSource();
    }

    private void addSource() {
        // The row is attached only on the first call: a view that already has a parent cannot be
        // added again, and the source views are created once.
        if (sourceRow.getParent() == null) {
            media.addView(sourceRow, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.RIGHT));
            addSourceViews(sourceRow);
        }
    }

    @Override
    public String getShowTag() {
        // Uses the runtime class name, so each subclass reports its own tag, for example
        // CardAdView.
        return getClass().getSimpleName();
    }
}
