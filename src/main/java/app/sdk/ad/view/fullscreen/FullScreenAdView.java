/*
 * Builds a full-screen ad card. initViews inflates one of two layouts chosen by the AppSettings
 * variant, fills the title, subtitle, button and this app's name, version and icon, and passes the
 * view ids to layoutBuilder through a ViewConfigBuilder. The creative reaches mediaFrame in one of
 * two ways: a child view through onChildAdded, over a background loaded from getDisplayText, or a
 * bitmap through setBitmap. Both paths place sourceLayout at the bottom right. A four-second
 * countdown starts in handToHost and closes the card when it ends, unless dismiss cancels it
 * first. The fields set in initViews must exist before the other methods run.
 */
package app.sdk.ad.view.fullscreen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priledor.RatioFrameLayout;
import com.button.ActionButton;
import com.yx.qyzbt.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import ad.agent.base.AdHost;
import ad.sdk.core.config.AdItem;
import app.card.layout.CardPresenter;
import app.common.text.codec.strings.HiddenColor;
import app.ui.gallery.card.BaseAdView;
import app.card.layout.ViewConfigBuilder;
import app.config.AppSettings;
import app.image.cache.ImageLoader;
import com.cyretro.unity.Logger;

/**
 * 全屏广告
 */
public class FullScreenAdView extends BaseAdView {
    /**
     * Holds the creative and sourceLayout. Its ratio mode depends on the variant, and its ratio is
     * set by onChildAdded or setBitmap.
     */
    public RatioFrameLayout mediaFrame;
    public ViewGroup contentRoot;
    /**
     * Built in code rather than inflated, and given id xo5 so that it matches the builder's source
     * id.
     */
    public LinearLayout sourceLayout;
    /**
     * Started in handToHost and cancelled in dismiss.
     */
    public CountDownTimer countdown;
    /**
     * Shows the seconds left; tapping it also closes the card.
     */
    public TextView countdownLabel;

    public FullScreenAdView(Context context, CardPresenter config) {
        super(context, config);
    }

    @Override
    public String getShowTag() {
        return StringDecoder2.decode(new byte[]{}, 123);
    }

    @Override
    public void initViews() {
        // Variant 0 selects layout f5k and ratio mode 0, and any other value selects lsp and mode
        // 1. Both layouts must contain every id looked up below, because the media frame, the
        // subtitle, the button and zn_ are used without null checks on some paths.
        int variant = AppSettings.getInstance().getVariant();
        if (variant == 0) {
            contentRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.f5k, null);
        } else {
            contentRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lsp, null);
        }

        TextView titleTV = contentRoot.findViewById(R.id.title_text);
        countdownLabel = contentRoot.findViewById(R.id.ev);
        mediaFrame = contentRoot.findViewById(R.id.e1b);
        TextView subTitleTV = contentRoot.findViewById(R.id.flq);
        ActionButton confirmButton = contentRoot.findViewById(R.id.c00);
        // The button's inner text view takes the id passed to setActionId, so the builder maps the
        // action to that text view rather than to the button itself.
        confirmButton.getTextView().setId(R.id.whl);
        sourceLayout = new LinearLayout(getContext());
        sourceLayout.setOrientation(LinearLayout.HORIZONTAL);
        sourceLayout.setId(R.id.xo5);

        // Stored in layoutBuilder for the base class to use.
        ViewConfigBuilder builder = new ViewConfigBuilder(contentRoot);
        builder.setActionId(R.id.whl);
        builder.setTitleId(R.id.title_text);
        builder.setDescriptionId(R.id.flq);
        builder.setMediaId(R.id.e1b);
        builder.setSourceId(R.id.xo5);
        layoutBuilder = builder;
        if (variant == 0) {
            mediaFrame.setRatioMode(0);
        } else {
            mediaFrame.setRatioMode(1);
        }

        // Runs for 4000 ms and ticks every 100 ms. At 3950 ms left, second is 3 and the label
        // shows 4; at 950 ms left it shows 1.
        countdown = new CountDownTimer(1000 * 4, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;

                // second can reach 4 only when a tick reports the full 4000 ms, so that is the
                // only tick that leaves the label unchanged.
                if (getCountdownLabel(FullScreenAdView.this) != null && second < 4) {
                    getCountdownLabel(FullScreenAdView.this).setVisibility(VISIBLE);
                    getCountdownLabel(FullScreenAdView.this)
                            .setText(StringDecoder2.decode(new byte[]{}, 4) + (second + 1) + StringDecoder.decode(new byte[]{}, 216));
                }
            }

            @Override
            public void onFinish() {
                // Closes the card automatically when the four seconds are over.
                dismiss();
            }
        };

        // The cast to FrameLayout.LayoutParams requires zn_'s parent to be a FrameLayout in both
        // layouts.
        View contentView = contentRoot.findViewById(R.id.zn_);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams internalParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        internalParams.setMargins(0, 0, 0, 0);
        contentView.setLayoutParams(internalParams);
        views.add(contentView);

        // Without a config the method returns here, so no texts or actions are bound and
        // contentRoot is never added to this view.
        if (config == null) {
            return;
        }
        if (confirmButton != null) {
            confirmButton.setTextColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 73), Color.DKGRAY));
            confirmButton.setButtonBackgroundColor(HiddenColor.parse(StringDecoder2.decode(new byte[]{}, 9), Color.rgb(0xFF, 0xE0, 0xB2)));
        }
        // An empty subtitle becomes "", while the title and button text fall back to decoded
        // strings.
        final String text = !TextUtils.isEmpty(config.getSubtitle()) ? config.getSubtitle() : "";
        final String title = !TextUtils.isEmpty(config.getTitle()) ? config.getTitle() : StringDecoder2.decode(new byte[]{}, 201);
        final String btnText = !TextUtils.isEmpty(config.getButtonText()) ? config.getButtonText() : StringDecoder2.decode(new byte[]{}, 92);


        if (titleTV != null && !TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        // Uses the subtitle text, and otherwise the title. With an empty subtitle and title "X",
        // both views show "X".
        if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(title)) {
            String subtitle = TextUtils.isEmpty(text) ? title : text;
            subTitleTV.setVisibility(VISIBLE);
            subTitleTV.setText(subtitle);
        }


        views.add(mediaFrame);
        views.add(confirmButton);

        confirmButton.getTextView().setText(btnText);
        // Fills the app name, version and icon from this app's own package.
        bindAppInfo();
        bindActions(confirmButton);

        Logger.log(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 248));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added last, filling this view.
        addView(contentRoot, params);
    }

    @Override
    public void onChildAdded(View child) {
        // The child is centred, full width and as tall as its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // 1.3333334 is 4/3, the same value setBitmap would compute from an 800×600 bitmap.
        mediaFrame.setAspectRatio(1.3333334f);
        Logger.log(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 134) + 1.3333334f);
        // Called with a null bitmap, so the background comes from the URL. It is added before the
        // child, and FrameLayout draws later children on top.
        attachBackground(mediaFrame, null);
        mediaFrame.addView(child, layoutParams);

        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sourceParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // A view can have only one parent. Because both this method and setBitmap add
        // sourceLayout, only one of them may run for each card; a second addView throws
        // IllegalStateException.
        mediaFrame.addView(sourceLayout, sourceParams);
        addSourceViews(sourceLayout);

    }

    @Override
    public boolean isReady() {
        // Always ready. As a side effect it gives this view full-screen, centred layout params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    /**
     * Adds two layers: the image, then drawable gk5 stretched over it. A given bitmap shows at
     * once. With no bitmap, an empty image view is filled when the URL loads, and nothing is added
     * if the URL is empty.
     */
    public final void attachBackground(RatioFrameLayout root, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView background = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams imageViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            root.addView(background, imageViewLP);

            ImageView hole = new ImageView(getContext());
            hole.setScaleType(ImageView.ScaleType.FIT_XY);
            hole.setImageResource(R.drawable.gk5);
            FrameLayout.LayoutParams holeLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            root.addView(hole, holeLP);
        } else {
            String imageUrl = getDisplayText();

            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                root.addView(imageView, imageViewLP);

                ImageView hole = new ImageView(getContext());
                hole.setScaleType(ImageView.ScaleType.FIT_XY);
                hole.setImageResource(R.drawable.gk5);
                FrameLayout.LayoutParams holeLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                root.addView(hole, holeLP);

                loadImage(imageUrl, new ImageLoader.LoadListener() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // If the card has no ad item when the load finishes, the bitmap is not
                        // shown.
                        if (getAdItem(FullScreenAdView.this) == null) {
                            Logger.warn(StringDecoder.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 214));
                            return;
                        }

                        if (bitmap == null) {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 248));
                        } else {
                            Logger.log(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 105));
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        // Only logged, so the image stays empty under the gk5 layer.
                        Logger.log(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 53) + message);
                    }
                });
            }
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 136));
    }

    @Override
    public void setBitmap(Bitmap background) {
        // With no bitmap, an ad item whose priority is not -1 calls reportError, and one with
        // priority -1 goes through AdItem.report with SHOW. In both cases contentReady is cleared
        // and nothing is added to mediaFrame.
        if (background == null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 154));
            if (adItem.getPriority() != -1) {
                adItem.reportError(StringDecoder2.decode(new byte[]{}, 213), "");
            } else {
                AdItem.report(adItem.getParam(StringDecoder2.decode(new byte[]{}, 4)), AdItem.Action.SHOW, adItem.getSceneId());
            }

            contentReady = false;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(background);
            imageView.setId(R.id.sg8);

            int iw = background.getWidth();
            int ih = background.getHeight();
            FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imgLayoutParams.gravity = Gravity.CENTER;

            // Bitmaps at least 150 px on both sides fill the frame and scale with FIT_CENTER. A
            // smaller one such as 120×300 keeps its pixel size, centred.
            if (iw >= 150 && ih >= 150) {
            } else {
                imgLayoutParams.width = iw;
                imgLayoutParams.height = ih;
            }

            // Only landscape bitmaps change the ratio: 1000×600 gives 1.6667, which integer
            // division would have cut to 1. Square and portrait bitmaps keep the current ratio.
            if (iw > ih) {
                mediaFrame.setAspectRatio(iw * 1.0f / ih);
            }
            mediaFrame.addView(imageView, imgLayoutParams);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // The same bottom-right source strip that onChildAdded places.
            mediaFrame.addView(sourceLayout, lp);
            addSourceViews(sourceLayout);
        }
    }

    public static AdItem getAdItem(FullScreenAdView view) {
        return view.adItem;
    }

    public static TextView getCountdownLabel(FullScreenAdView view) {
        return view.countdownLabel;
    }

    public final void bindActions(ActionButton confirmButton) {
        // A click listener, even one that does nothing, makes the card consume taps so they do not
        // reach views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //nop
            }
        });
        // Tapping the countdown closes the card early.
        countdownLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        attachTitle(confirmButton.getTextView());
    }


    public final void bindAppInfo() {
        // The ids pwg, lh1 and n6a must exist in both layouts, since their views are used without
        // null checks.
        TextView appName = contentRoot.findViewById(R.id.pwg);
        TextView appDesc = contentRoot.findViewById(R.id.lh1);
        ImageView appIcon = contentRoot.findViewById(R.id.n6a);
        PackageManager packageManager = getContext().getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);

            int labelRes = packageInfo.applicationInfo.labelRes;
            // The app label must be a string resource. Otherwise labelRes is 0, and getString
            // throws Resources.NotFoundException, which the catch below does not cover.
            appName.setText(getContext().getResources().getString(labelRes));

            appDesc.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handToHost(AdHost agent, String tag) {
        // The four seconds count from the moment the base class has handed the card on.
        super.handToHost(agent, tag);
        if (countdown != null) {
            countdown.start();
        }
    }

    @Override
    public void dismiss() {
        // Cancelling first stops a pending onFinish from calling dismiss a second time after an
        // early close.
        if (countdown != null) {
            countdown.cancel();
        }
        super.dismiss();
    }
}
