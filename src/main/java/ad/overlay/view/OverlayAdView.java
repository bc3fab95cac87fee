/*
 * Builds a full-screen overlay ad card and fills it with media. initViews runs first: it picks and
 * inflates a layout from the ad item's card style, binds the label, title and subtitle text, sizes
 * the close control, adds the card and starts an animation. Media arrives later through setBitmap
 * or onChildAdded, which layer images into the ratio layout through fillContent and attach the
 * source row. applyScreenMetrics sets ratioMode from the screen's shape, and in landscape a
 * pre-draw listener resizes the ratio layout and the content panel after layout. cardStyle,
 * ratioMode and the screen size are fields written during initViews and read by the later methods,
 * so initViews must run before media is supplied.
 */
package ad.overlay.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priledor.RatioFrameLayout;
import com.button.ActionButton;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.List;

import ad.agent.base.AdHost;
import ad.sdk.core.config.AdItem;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.StatusBarUtil;
import app.card.layout.CardPresenter;
import app.card.layout.ViewConfigBuilder;
import app.core.net.sdk.DensityUtil;
import app.image.cache.ImageLoader;
import app.image.cache.ImageLoader.LoadListener;
import app.ui.gallery.card.BaseAdView;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.HiddenColor;
import app.common.text.codec.strings.HiddenService;

/**
 * The close control, countdown, ratio layout and content panel are all found inside the inflated
 * card, so every field below stays null until initViews has run.
 */
public class OverlayAdView extends BaseAdView {
    public TextView titleView;
    public FrameLayout countdownLayout;
    public View closeView;
    public RatioFrameLayout ratioLayout;

    public View contentPanel;
    public View card;

    public LinearLayout sourceRow;

    /**
     * Copied from the ad item by resolveLayoutRes, and replaced by 3 for any style that has no
     * layout. Styles 16 to 18 therefore never survive, so the "9 to 17" checks elsewhere only ever
     * match 9 to 15.
     */
    public int cardStyle;
    /**
     * Layout resource chosen by resolveLayoutRes. Several styles share one layout and differ only
     * in the code paths below.
     */
    public int cardLayoutId;

    /**
     * Set to 1 by applyScreenMetrics when the display is taller than or as tall as it is wide, and
     * to 0 when it is wider. fillContent and the margin logic in initViews read it, so it is only
     * meaningful after applyScreenMetrics.
     */
    public int ratioMode;
    /**
     * Pixel size of the default display, captured in applyScreenMetrics. screenHeight is also the
     * starting value of the style-15 slide-in animation.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Top margin in pixels read from an ad parameter in isReady. An empty parameter leaves the
     * previous value, which starts at 0.
     */
    public int topOffset;

    /**
     * Counts pre-draw passes of the landscape resize listener. It is reset to 0 each time that
     * listener is installed, and the listener removes itself once the count passes 1.
     */
    public int drawCount;

    public OverlayAdView(@NonNull Context context, @NonNull CardPresenter cardPresenter) {
        super(context, cardPresenter);
    }

    /**
     * Runs on any click on the ad. For styles 19 to 21 it enlarges the close control to a 25dp
     * square, up from the 11, 15 or 20dp set in applyIconSize. Any exception, such as a missing
     * close view, is swallowed, so the click still counts.
     */
    @Override
    public void onClick() {
        super.onClick();
        try {
            if (cardStyle == 19 || cardStyle == 20 || cardStyle == 21) {
                int width = DensityUtil.toPx(getContext(), 25.0F);
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = width;
                params.height = width;
                closeView.setLayoutParams(params);
                Logger.log(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 4));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Consulted when the close control is tapped. A result of 1 sends the view to
     * onStateChanged(0) and keeps it; any other result calls release.
     */
    public interface CloseHandler {
        int resolve(AdItem startValue);
    }

    /**
     * While null, a tap on close always calls release.
     */
    public CloseHandler closeHandler;

    public void setCloseHandler(CloseHandler closeHandler) {
        this.closeHandler = closeHandler;
    }


    /**
     * Order matters here. resolveLayoutRes must run first, because it sets cardStyle and inflates
     * card, and every lookup below reads from card.
     */
    @Override
    public void initViews() {
        resolveLayoutRes();
        // The builder is seeded with the default view ids up front. Later steps re-register the
        // title, description and action ids only when the matching views exist.
        ViewConfigBuilder viewConfigBuilder = new ViewConfigBuilder(card);
        viewConfigBuilder.setMediaId(R.id.e1b);
        viewConfigBuilder.setSourceId(R.id.xo5);
        viewConfigBuilder.setActionId(R.id.whl);
        viewConfigBuilder.setTitleId(R.id.title_text);
        viewConfigBuilder.setDescriptionId(R.id.flq);

        layoutBuilder = viewConfigBuilder;

        titleView = card.findViewById(R.id.title_text);
        closeView = card.findViewById(R.id.ev);
        countdownLayout = card.findViewById(R.id.spz);
        ratioLayout = card.findViewById(R.id.e1b);
        fullTitleView = card.findViewById(R.id.flq);
        actionView = card.findViewById(R.id.whl);
        // Some layouts have no plain action text view. In that case the text view inside the
        // ActionButton is used instead and given the action id, so the builder and later code
        // treat it the same way. Its colours fall back to dark grey text on 0xFFE0B2 when the
        // parsed values are unusable.
        if (null == actionView) {
            ActionButton actionButton = card.findViewById(R.id.c00);
            actionView = actionButton.getTextView();
            actionView.setId(R.id.whl);
            actionButton.setTextColor(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 19), Color.DKGRAY));
            actionButton.setButtonBackgroundColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 133), Color.rgb(0xFF, 0xE0, 0xB2)));
        }
        // sourceRow is created in code rather than inflated. It takes the builder's source id and
        // is added to the ratio layout only when media arrives in setBitmap or onChildAdded.
        sourceRow = new LinearLayout(getContext());
        sourceRow.setOrientation(LinearLayout.HORIZONTAL);
        sourceRow.setId(R.id.xo5);
        View maskView = card.findViewById(R.id.zkn);

        contentPanel = card.findViewById(R.id.zn_);

        // Entries go into the base class's views list in this order: content panel, ratio layout,
        // then the mask if one is kept, then the action view.
        views.add(contentPanel);
        views.add(ratioLayout);

        if (null != maskView) {
            // Styles 10, 12 and 14 hide the mask and pull the content panel up to the top. The
            // cast assumes the panel sits inside a RelativeLayout.
            if (cardStyle == 10 || cardStyle == 12 || cardStyle == 14) {
                maskView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentPanel.getLayoutParams();
                layoutParams.topMargin = 0;
                contentPanel.setLayoutParams(layoutParams);
            } else {
                views.add(maskView);
            }
        }

        // Style 15 alone shows a small icon when the config has an image URL. The icon is fetched
        // asynchronously and the bitmap is kept in loadedBitmap. On error the icon stays visible
        // but empty.
        if (cardStyle == 15) {
            String thumbnailUrl = config.getImageUrl();
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                final ImageView thumb = card.findViewById(R.id.z7r);
                thumb.setVisibility(View.VISIBLE);
                layoutBuilder.setIconId(R.id.z7r);

                ImageLoader.shared().fetchImage(getContext(), thumbnailUrl, new LoadListener() {
                    @Override
                    public void onBitmapLoaded(String originalUrl, Bitmap bitmap) {
                        if (null != thumb) {
                            loadedBitmap = bitmap;
                            thumb.setImageBitmap(loadedBitmap);
                        }
                    }

                    @Override
                    public void onError(String originalUrl, String fallbackUrl) {

                    }
                });
            }
        }

        // The title defaults to empty, while the label and the subtitle fall back to decoded
        // defaults when the config leaves them empty.
        String title = "";
        if (!TextUtils.isEmpty(config.getTitle())) {
            title = config.getTitle();
        }
        String label = StringDecoder.decode(new byte[]{}, 46);
        if (!TextUtils.isEmpty(config.getLabel())) {
            label = config.getLabel();
        }
        String desc = StringDecoder2.decode(new byte[]{}, 251);
        if (!TextUtils.isEmpty(config.getSubtitle())) {
            desc = config.getSubtitle();
        }


        // The title view shows the label, not the title. It is left untouched if the label is
        // empty.
        if (titleView != null) {
            if (!TextUtils.isEmpty(label)) {
                titleView.setText(label);
            }
            layoutBuilder.setTitleId(R.id.title_text);
        }

        // Styles 3 and 6 join the label, a decoded separator and the title. Other styles use the
        // title, or the label when the title is empty. For example, title "A" with label "B" gives
        // "B", then the separator, then "A" for style 3, but just "A" for style 1.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(label)) {
            String allTitle = title;
            if (cardStyle == 3 || cardStyle == 6) {
                allTitle = label + StringDecoder2.decode(new byte[]{}, 176) + title;
            } else {
                if (TextUtils.isEmpty(title)) {
                    allTitle = label;
                }
            }
            if (fullTitleView != null) {
                fullTitleView.setVisibility(View.VISIBLE);
                fullTitleView.setText(allTitle);
                layoutBuilder.setDescriptionId(R.id.flq);
            }
        }
        // The action view shows the subtitle text, not a fixed button caption.
        if (null != actionView) {
            views.add(actionView);
            actionView.setText(desc);
            layoutBuilder.setActionId(actionView.getId());
        }

        bindListeners();


        // applyIconSize runs after bindListeners because it resizes the close view that
        // bindListeners has just wired. It also hides the countdown, and the posting further down
        // reveals it again.
        applyIconSize();
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // applyScreenMetrics sets ratioMode, which the branch below reads. In landscape it also
        // overwrites these params to WRAP_CONTENT wide and MATCH_PARENT tall.
        applyScreenMetrics(ratioLayout, params);
        // Style 15 fills the height below the status bar. Other styles are centred, and in
        // portrait four ad types get 10dp side margins. A null ad type throws inside the try
        // block, and the margins are then skipped.
        if (cardStyle == 15) {
            params.height = LayoutParams.MATCH_PARENT;
            params.topMargin = StatusBarUtil.getStatusBarHeight(getContext());
        } else {
            params.gravity = Gravity.CENTER;
            if (ratioMode == 1) {
                try {
                    String type = adItem.getAdType().toLowerCase();
                    if (TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 35)) || TextUtils.equals(type, StringDecoder2.decode(new byte[]{}, 86)) || TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 201)) || TextUtils.equals(type, StringDecoder2.decode(new byte[]{}, 191))) {
                        params.leftMargin = params.rightMargin = DensityUtil.toPx(getContext(), 10.0F);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        addView(card, params);

        // getDelay gives milliseconds. A positive value reveals the countdown after that delay on
        // the current thread's looper, and zero or less reveals it at once.
        int interval = getDelay(adItem);
        if (interval > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != countdownLayout) {
                        countdownLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, interval);
        } else {
            if (null != countdownLayout) {
                countdownLayout.setVisibility(View.VISIBLE);
            }
        }

        // Style 15 animates the content panel from screenHeight down to 0 over 500ms. Other styles
        // pulse two properties of the action view from 1 to 0.8 and back, one cycle per second,
        // repeating forever. The animator is kept in intervalAnimator for the base class.
        if (cardStyle == 15) {
            intervalAnimator = ObjectAnimator.ofFloat(card.findViewById(R.id.zn_), StringDecoder2.decode(new byte[]{}, 132), new float[]{screenHeight, 0});
            intervalAnimator.setDuration(500);
            intervalAnimator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(actionView, StringDecoder2.decode(new byte[]{}, 82), new float[]{1, 0.8f, 1});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(actionView, StringDecoder2.decode(new byte[]{}, 203), new float[]{1, 0.8f, 1});
            animatorScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(animatorScaleX).with(animatorScaleY);
            intervalAnimator = animatorSet;
            animatorSet.start();
        }
    }


    public TextView getActionView() {
        return actionView;
    }

    /**
     * Wires the close control and the action text. It must run after initViews has found
     * closeView, or the first line throws.
     */
    public final void bindListeners() {
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null handler, or a result other than 1, releases the overlay. Only a result of
                // 1 keeps it and moves it to state 0.
                if (closeHandler != null) {
                    if (closeHandler.resolve(adItem) == 1) {
                        onStateChanged(0);
                    } else {
                        release();
                    }
                } else {
                    release();
                }
            }
        });

        attachTitle(actionView);

        // Giving the overlay a listener makes it clickable, so touches outside the card stop here
        // instead of reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks on the overlay itself
            }
        });
    }

    /**
     * Used when the content arrives as a view rather than a bitmap. The aspect ratio is fixed at
     * 1.6, and fillContent adds its thumbnail layers before the content, so the content draws
     * above them. sourceRow is added last and so sits on top, in the bottom-right corner.
     */
    @Override
    public void onChildAdded(View content) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ratioLayout.setAspectRatio(1.6f);
        Logger.log(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 122) + 1.6f);
        fillContent(ratioLayout, config.getThumbnail());
        ratioLayout.addView(content, params);
        LayoutParams infoParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ratioLayout.addView(sourceRow, infoParam);
        addSourceViews(sourceRow);
        if (cardStyle == 15) {
            adjustAdLayout(ratioLayout);
        }
    }

    /**
     * Applies layout settings before display and always returns true. parseInt throws
     * NumberFormatException for a non-numeric offset. The overlay fills its parent unless the
     * orientation matches either of two decoded values, in which case it wraps its content.
     */
    @Override
    public boolean isReady() {
        final String offset = adItem.getParam(StringDecoder2.decode(new byte[]{}, 71));
        if (!TextUtils.isEmpty(offset)) {
            topOffset = Integer.parseInt(offset);
        }
        LayoutParams params;
        if (!adItem.getOrientation().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 22)) && !adItem.getOrientation().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 106))) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;

        // Only when the overlay holds exactly one child and the offset is positive does that child
        // move to the top centre, at topOffset pixels down.
        if (getChildCount() == 1 && topOffset > 0) {
            LayoutParams imageParam = (LayoutParams) getChildAt(0).getLayoutParams();
            imageParam.gravity = Gravity.CENTER_HORIZONTAL;
            imageParam.topMargin = topOffset;
        }
        setLayoutParams(params);
        return true;
    }

    /**
     * The close handler path calls this with 0. All behaviour comes from the base class.
     */
    @Override
    public void onStateChanged(int newState) {
        super.onStateChanged(newState);
    }

    /**
     * The bitmap must be non-null, since its size is read directly. The image is centred and
     * scaled to fit.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sg8);

        // adjust image view
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = 150;
        LayoutParams photoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoParams.gravity = Gravity.CENTER;
        // A square bitmap under 150 pixels on a side is shown at its own pixel size. For example,
        // 100x100 gives 100x100 params, while 100x200 still fills the parent.
        if (width == height && (width < x || height < x)) {
            photoParams.width = width;
            photoParams.height = height;
        }
        // Styles 9 to 17 keep the current aspect ratio, and style 15 also gets 2dp side padding,
        // 4dp vertical padding and a framed background. Other styles take the bitmap's shape:
        // 800x500 gives 1.6. A zero width gives 0, which falls back to 1.6.
        if (cardStyle >= 9 && cardStyle <= 17) {
            if (cardStyle == 15) {
                int paddingV = DensityUtil.toPx(getContext(), 4.0F);
                int paddingH = DensityUtil.toPx(getContext(), 2.0F);
                imageView.setPadding(paddingH, paddingV, paddingH, paddingV);
                imageView.setBackgroundResource(R.drawable.jpw);
            }
        } else {
            float ratio = (float) width / height;
            if (ratio == 0) {
                ratioLayout.setAspectRatio(1.6f);
            } else {
                ratioLayout.setAspectRatio(ratio);
            }
        }

        Logger.log(StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 171) + cardStyle + StringDecoder.decode(new byte[]{}, 26) + ratioLayout.getAspectRatio());

        // Every style except 15 stores an RGB_565 mutable copy as the config thumbnail and layers
        // it through fillContent. Those layers are added before the image view, so they sit
        // beneath it.
        if (cardStyle != 15) {
            Bitmap ret = bitmap.copy(Bitmap.Config.RGB_565, true);
            config.setThumbnail(ret);
            fillContent(ratioLayout, ret);
        }
        ratioLayout.addView(imageView, photoParams);
        LayoutParams infoParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ratioLayout.addView(sourceRow, infoParam);
        addSourceViews(sourceRow);
    }

    /**
     * Maps the card style to a layout. Styles 9/10, 11/12 and 13/14 share layouts; 19 to 23 reuse
     * style 3's layout, and 24 to 26 reuse style 11's. Any other value, including 0, 16, 17 and
     * 18, reports an error and becomes style 3.
     */
    public final void resolveLayoutRes() {
        cardStyle = adItem.getCardStyle();
        switch (cardStyle) {
            case 1:
                cardLayoutId = R.layout.kco;
                break;
            case 2:
                cardLayoutId = R.layout.w2t;
                break;
            case 3:
                cardLayoutId = R.layout.ulc;
                break;
            case 4:
                cardLayoutId = R.layout.xuz;
                break;
            case 5:
                cardLayoutId = R.layout.g7c;
                break;
            case 6:
                cardLayoutId = R.layout.s47;
                break;
            case 7:
                cardLayoutId = R.layout.ln7;
                break;
            case 8:
                cardLayoutId = R.layout.huy;
                break;
            case 9:
            case 10:
                cardLayoutId = R.layout.o20;
                break;
            case 11:
            case 12:
                cardLayoutId = R.layout.oze;
                break;
            case 13:
            case 14:
                cardLayoutId = R.layout.cac;
                break;
            case 15:
                cardLayoutId = R.layout.nnr;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                cardLayoutId = R.layout.ulc;
                break;
            case 24:
            case 25:
            case 26:
                cardLayoutId = R.layout.oze;
                break;
            default:
                adItem.reportError(StringDecoder2.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 69));
                cardStyle = 3;
                cardLayoutId = R.layout.ulc;
                break;
        }
        // Inflating with a null parent drops the root layout params from the XML. initViews
        // supplies fresh params when it adds the card.
        card = LayoutInflater.from(getContext()).inflate(cardLayoutId, null);

        // Tints the overlay with a parsed colour, falling back to 0x99EEEEEE (light grey at about
        // 60% opacity). This is skipped when the orientation matches either of two decoded values.
        if (!adItem.getOrientation().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 125)) && !adItem.getOrientation().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 105))) {
            setBackgroundColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 157), 0x99EEEEEE));
        }
    }

    /**
     * Sets the close control's size by style: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp,
     * 22 gives 10dp. Other styles keep the size from the layout. onClick later enlarges styles 19
     * to 21 to 25dp.
     */
    public final void applyIconSize() {
        int closeWidth = 0;
        if (cardStyle == 19) {
            closeWidth = DensityUtil.toPx(getContext(), 11.0F);
            Logger.log(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 192));
        } else if (cardStyle == 20 || cardStyle == 23) {
            closeWidth = DensityUtil.toPx(getContext(), 15.0F);
            Logger.log(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 251));
        } else if (cardStyle == 21) {
            closeWidth = DensityUtil.toPx(getContext(), 20.0F);
            Logger.log(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 91));
        } else if (cardStyle == 22) {
            closeWidth = DensityUtil.toPx(getContext(), 10.0F);
            Logger.log(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 2));
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 145));
        }

        if (closeWidth > 0) {
            try {
                ViewGroup.LayoutParams cparams = closeView.getLayoutParams();
                cparams.height = cparams.width = closeWidth;
                closeView.setLayoutParams(cparams);
                String  type = adItem.getAdType().toLowerCase();
                // For one ad type, the countdown's gravity is changed in place without calling
                // setLayoutParams, so it takes effect at the next layout. A parent that is not a
                // LinearLayout throws ClassCastException, which is caught and printed.
                if (!TextUtils.isEmpty(type) && StringDecoder.decode(new byte[]{}, 166).equals(type)) {
                    if (null != countdownLayout) {
                        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) countdownLayout.getLayoutParams();
                        lparams.gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE rather than GONE keeps the countdown's space in the layout, so revealing it
        // later does not shift the card.
        if (null != countdownLayout) {
            countdownLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * After the base class hands the view to its host, this repeats the same countdown reveal and
     * animation scheduling that initViews performs, replacing whatever intervalAnimator held.
     */
    @Override
    public void handToHost(AdHost startValue, String bundleInfo) {
        super.handToHost(startValue, bundleInfo);
        int interval = getDelay(adItem);
        if (interval > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countdownLayout != null) {
                        countdownLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, interval);
        } else {
            if (countdownLayout != null) {
                countdownLayout.setVisibility(View.VISIBLE);
            }
        }

        if (cardStyle == 15) {
            intervalAnimator = ObjectAnimator.ofFloat(card.findViewById(R.id.zn_), StringDecoder2.decode(new byte[]{}, 113), new float[]{screenHeight, 0});
            intervalAnimator.setDuration(500);
            intervalAnimator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(actionView, StringDecoder2.decode(new byte[]{}, 164), new float[]{1, 0.8f, 1});
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(actionView, StringDecoder2.decode(new byte[]{}, 143), new float[]{1, 0.8f, 1});
            animatorScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(animatorScaleX).with(animatorScaleY);
            intervalAnimator = animatorSet;
            animatorSet.start();
        }
    }


    /**
     * Called only for style 15. It pushes the thumbnail 44dp further down on top of its existing
     * margin, shrinks the button panel to its content by dropping its weight to 0, and lets the
     * text panel fill the height. The casts assume these parent layout types.
     */
    public final void adjustAdLayout(RatioFrameLayout thumbView) {

        RelativeLayout.LayoutParams thumbLayout = (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
        thumbLayout.topMargin = DensityUtil.toPx(getContext(), 44.0F) + thumbLayout.topMargin;
        thumbView.setLayoutParams(thumbLayout);
        RelativeLayout buttonPanel = card.findViewById(R.id.njh);
        LinearLayout.LayoutParams buttonLayout = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
        buttonLayout.height = LayoutParams.WRAP_CONTENT;
        buttonLayout.weight = 0;
        buttonPanel.setLayoutParams(buttonLayout);
        RelativeLayout tpanel = card.findViewById(R.id.ed8);
        LinearLayout.LayoutParams tlayout = (LinearLayout.LayoutParams) tpanel.getLayoutParams();
        tlayout.height = LayoutParams.MATCH_PARENT;
        tpanel.setLayoutParams(tlayout);
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * The tag comes from a decoded constant, so it is the same for every instance.
     */
    @Override
    public String getShowTag() {
        return StringDecoder2.decode(new byte[]{}, 199);
    }

    /**
     * Builds the builder lazily with the same ids initViews uses, and caches it in layoutBuilder
     * so later calls return the same instance.
     */
    public ViewConfigBuilder getConfigBuilder() {
        if (layoutBuilder != null) {
            return layoutBuilder;
        }
        ViewConfigBuilder builder = new ViewConfigBuilder(card);
        builder.setMediaId(R.id.e1b);
        builder.setSourceId(R.id.xo5);
        builder.setActionId(R.id.whl);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.flq);
        layoutBuilder = builder;
        return builder;
    }

    public RatioFrameLayout getRatioLayout() {
        return ratioLayout;
    }

    /**
     * Returns the base class's list itself rather than a copy, so callers see and share the
     * entries added in initViews.
     */
    public List<View> getChildViews() {
        return views;
    }

    /**
     * Each branch adds two full-size layers: the thumbnail, then a fixed FIT_XY overlay drawable
     * on top. With a thumbnail in landscape (ratioMode 0), both layers are always added. In
     * portrait, styles 9 to 17 always add them, while other styles add them only for thumbnails
     * that are narrow or small.
     */
    public final void fillContent(RatioFrameLayout container, Bitmap thumb) {
        if (null != thumb) {
            float width = thumb.getWidth();
            float height = thumb.getHeight();
            if (ratioMode == 1) {
                float defaultRatio = 1.6666666f;
                if (cardStyle >= 9 && cardStyle <= 17) {
                    ImageView thumbView = createImageView(getContext(), thumb);
                    container.addView(thumbView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    ImageView moView = new ImageView(getContext());
                    moView.setScaleType(ImageView.ScaleType.FIT_XY);
                    moView.setImageResource(R.drawable.gk5);
                    container.addView(moView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } else {
                    // The portrait case applies to images narrower than 5:3 or under 150 pixels on
                    // either side. These get a 1.6667 ratio and centre-crop. For example, 800x600
                    // (1.33) is cropped, while 1200x600 (2.0) adds nothing here.
                    if (width / height < defaultRatio || width < 150 || height < 150) {
                        Logger.log(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 238) + defaultRatio);
                        container.setAspectRatio(defaultRatio);
                        ImageView thumbView = createImageView(getContext(), thumb);
                        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        container.addView(thumbView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        ImageView moView = new ImageView(getContext());
                        moView.setScaleType(ImageView.ScaleType.FIT_XY);
                        moView.setImageResource(R.drawable.gk5);
                        container.addView(moView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                ImageView thumbView = createImageView(getContext(), thumb);
                container.addView(thumbView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.gk5);
                container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no thumbnail, an empty image and the overlay are added first, and the image is
            // filled when the URL loads. An empty URL leaves only a light grey fallback
            // background.
            final String url = getDisplayText();
            if (!TextUtils.isEmpty(url)) {
                final ImageView childView = createImageView(getContext(), null);
                container.addView(childView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.gk5);
                container.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(url, new LoadListener() {
                    @Override
                    public void onError(String originalUrl, String fallbackUrl) {
                        // The callbacks run later, so each one returns early if adItem is null by
                        // then.
                        if (adItem == null) {
                            Logger.warn(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 65));
                            return;
                        }
                        Logger.log(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 213) + fallbackUrl);
                        container.setBackgroundColor(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 217), Color.LTGRAY));
                    }

                    @Override
                    public void onBitmapLoaded(String originalUrl, Bitmap bitmap) {
                        if (adItem == null) {
                            Logger.warn(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 11));
                            return;
                        }
                        // A null bitmap is treated like an error, and the container gets the grey
                        // fallback background.
                        if (null == bitmap) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 35));
                            container.setBackgroundColor(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 248), Color.LTGRAY));
                            return;
                        }
                        Logger.log(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 3));
                        // On success the bitmap is stored as the config thumbnail and shown in the
                        // placeholder image added above.
                        config.setThumbnail(bitmap);
                        childView.setImageBitmap(bitmap);
                    }
                });
            } else {
                container.setBackgroundColor(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 123), Color.LTGRAY));
            }
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 88));
    }


    /**
     * Reads the display size through a WindowManager looked up by a decoded service name. Only a
     * strictly wider display counts as landscape, so a square screen uses ratioMode 1.
     */
    public final void applyScreenMetrics(final RatioFrameLayout ratioView, LayoutParams params) {
        WindowManager wm = HiddenService.get(getContext(), StringDecoder.decode(new byte[]{}, 244), WindowManager.class);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // landscape
        if (screenWidth > screenHeight) {
            Logger.log(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 8));
            ratioMode = 0;

            // In landscape the ratio view fills the height, and the card wraps its width around
            // it.
            ViewGroup.LayoutParams thumbParam = ratioView.getLayoutParams();
            thumbParam.height = LayoutParams.MATCH_PARENT;
            ratioView.setLayoutParams(thumbParam);
        } else {
            Logger.log(StringDecoder2.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 174));
            ratioMode = 1;
        }
        ratioView.setRatioMode(ratioMode);

        if (ratioMode == 0) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
            Logger.log(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 100));
            drawCount = 0;

            // Styles 2 and 5 let the image inside the card wrap its width, so the card can shrink
            // to fit the ratio view.
            if (cardStyle == 2 || cardStyle == 5) {
                final View imageview = card.findViewById(R.id.suv);
                if (null != imageview) {
                    ViewGroup.LayoutParams lparams = imageview.getLayoutParams();
                    lparams.width = LayoutParams.WRAP_CONTENT;
                    imageview.setLayoutParams(lparams);
                }
            }
            // after layout, size the content panel to the ratio view's width (listener removed after a few passes)
            ratioView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (drawCount > 1) {
                        ratioView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams bParams = contentPanel.getLayoutParams();
                    if (null != bParams) {
                        int paddingLeft = contentPanel.getPaddingLeft();
                        int paddingRight = contentPanel.getPaddingRight();
                        int contentWidth;
                        // Panel width is the ratio view's width plus the panel's horizontal
                        // padding. Styles 9 to 17 add another 10dp on each side.
                        if (cardStyle >= 9 && cardStyle <= 17) {
                            contentWidth = ratioView.getWidth() + paddingLeft + paddingRight + DensityUtil.toPx(getContext(), 10.0F) * 2;
                        } else {
                            contentWidth = ratioView.getWidth() + paddingLeft + paddingRight;
                        }

                        // Target width is 90% of the card's height, using integer division. For
                        // example, a card 1000 pixels tall gives 900.
                        int width = card.getHeight() * 9 / 10;

                        ViewGroup.LayoutParams param = ratioView.getLayoutParams();
                        Logger.log(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 188) + contentWidth + StringDecoder2.decode(new byte[]{}, 107) + ratioView.getHeight() + StringDecoder2.decode(new byte[]{}, 127) + ratioView.getAspectRatio());
                        Logger.log(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 202) + contentWidth + StringDecoder.decode(new byte[]{}, 188) + width);

                        // A panel narrower than the target is widened to it. The ratio view takes
                        // the target minus the padding. For example, a 900 target with 16 pixels
                        // of padding per side gives a 868-pixel-wide view, and its aspect ratio
                        // becomes 868 divided by its height.
                        if (contentWidth < width) {
                            if (cardStyle >= 9 && cardStyle <= 17) {
                                param.width = width - paddingLeft - paddingRight - DensityUtil.toPx(getContext(), 10.0F) * 2;
                            } else {
                                param.width = width - paddingLeft - paddingRight;
                            }
                            Logger.log(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 166) + param.width);
                            ratioView.setAspectRatio(param.width / (float) ratioView.getHeight());
                            ratioView.setLayoutParams(param);

                            contentWidth = width;
                        } else {
                            // When the panel is wide enough but the view's real shape differs from
                            // its stored ratio by more than 1, the width is forced to height times
                            // that ratio and the stored ratio is cleared to 0. For example, height
                            // 500, stored 1.6 and real 3.0 give width 800.
                            float ratio = ratioView.getWidth() / (float) ratioView.getHeight();
                            if (ratioView.getAspectRatio() != 0 && (ratio > ratioView.getAspectRatio() + 1 || ratio < ratioView.getAspectRatio() - 1)) {
                                Log.d(StringDecoder2.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 185) + ratioView.getAspectRatio());
                                param.width = (int) (ratioView.getHeight() * ratioView.getAspectRatio());
                                ratioView.setAspectRatio(0);
                                ratioView.setLayoutParams(param);
                                if (cardStyle >= 9 && cardStyle <= 17) {
                                    contentWidth = param.width + paddingLeft + paddingRight + DensityUtil.toPx(getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = param.width + paddingLeft + paddingRight;
                                }
                            } else if (ratioView.getAspectRatio() == 0) {
                                Log.d(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 161) + ratioView.getAspectRatio());
                                param.width = (int) (ratioView.getHeight() * 1.6);
                                ratioView.setAspectRatio(1.6f);
                                ratioView.setLayoutParams(param);
                                Log.d(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 155) + param.width + StringDecoder.decode(new byte[]{}, 249) + param.height);
                                if (cardStyle >= 9 && cardStyle <= 17) {
                                    contentWidth = param.width + paddingLeft + paddingRight + DensityUtil.toPx(getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = param.width + paddingLeft + paddingRight;
                                }
                            } else if (ratioView.getAspectRatio() == 0) {
                                Logger.debug(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 56) + ratioView.getAspectRatio());
                                param.width = (int) (ratioView.getHeight() * 1.6);
                                ratioView.setAspectRatio(1.6f);
                                ratioView.setLayoutParams(param);
                                Logger.debug(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 162) + param.width + StringDecoder.decode(new byte[]{}, 60) + param.height);
                                if (cardStyle >= 9 && cardStyle <= 17) {
                                    contentWidth = param.width + paddingLeft + paddingRight + DensityUtil.toPx(getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = param.width + paddingLeft + paddingRight;
                                }
                            } else if (ratioView.getAspectRatio() == 0) {
                                Logger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 74) + ratioView.getAspectRatio());
                                param.width = (int) (ratioView.getHeight() * 1.6);
                                ratioView.setAspectRatio(1.6f);
                                ratioView.setLayoutParams(param);
                                Logger.debug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 66) + param.width + StringDecoder.decode(new byte[]{}, 43) + param.height);
                                if (cardStyle >= 9 && cardStyle <= 17) {
                                    contentWidth = param.width + paddingLeft + paddingRight + DensityUtil.toPx(getContext(), 10.0F) * 2;
                                } else {
                                    contentWidth = param.width + paddingLeft + paddingRight;
                                }
                            }
                        }
                        // The content panel always takes the final computed width and fills the
                        // height, whichever branch ran.
                        bParams.width = contentWidth;
                        bParams.height = LayoutParams.MATCH_PARENT;
                        contentPanel.setLayoutParams(bParams);
                    }
                    drawCount++;
                    return false;
                }


            });
        }
    }

    /**
     * actionView may be the text view taken from inside an ActionButton rather than one declared
     * in the layout.
     */
    public TextView actionView;
    public TextView fullTitleView;
}
