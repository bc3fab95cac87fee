/*
 * Builds an ad view laid over the screen and sizes it from the ad's parameters. initViews picks a
 * layout by the ad's style: either a plain white frame holding a ratio media layout, or an
 * inflated layout with a panel, close buttons and a badge. Added children and bitmaps go into the
 * media layout. isReady then builds the view's layout params from the style, ad type and channel;
 * in its positioned case it uses the width, height and offsets taken from the ad and clamps them
 * to the screen. The close buttons dismiss the view, and setImageSize sets the small close
 * button's size in dp.
 */
package ad.overlay.core.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.stats.report.AppContextHolder;
import app.config.AppSettings;
import app.asset.crypto.loader.IntPair;
import app.asset.crypto.loader.DeviceUtils;
import app.core.net.sdk.DensityUtil;
import app.common.text.codec.strings.HiddenColor;
import app.card.layout.ViewConfigBuilder;
import com.cyretro.unity.Logger;
import core.sdk.common.base.ui.AdViewUtils;
import app.card.layout.CardPresenter;
import app.ui.gallery.card.BaseAdView;
import app.ads.banner.ViewWidthHelper;
import com.priledor.RatioFrameLayout;
import com.yx.qyzbt.nearme.gamecenter.R;

/**
 * The views exist only after initViews has run, and isReady relies on the panel, media layout and
 * close views that initViews looks up.
 */
public class PositionedAdView extends BaseAdView {

    /**
     * These views are set only by the inflated layout and stay null in the plain-frame style,
     * which is why bindListeners checks them for null.
     */
    public ImageView framedCloseView;//关闭按钮
    public ImageView closeView;//关闭按钮
    public ImageView smallCloseView;//关闭按钮
    public ImageView badgeFrameView;
    public ImageView badgeView;

    /**
     * Taken from the ad's value in initViews, and overwritten in the last branch of isReady.
     */
    public String style;
    /**
     * Holds the ad content: children from onChildAdded and images from setBitmap are both added
     * here.
     */
    public RatioFrameLayout mediaLayout;

    /**
     * Either the white FrameLayout built in code or the inflated layout; it is added, centered, to
     * this view.
     */
    public ViewGroup root;
    public RelativeLayout panel;
    public String logTag = StringDecoder2.decode(new byte[]{}, 191);

    public PositionedAdView(@NonNull Context context, CardPresenter cardPresenter) {
        super(context, cardPresenter);
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams params;
        // The style chooses which layout is built here, and isReady branches on it again later.
        style = adItem.getValue();
        if (TextUtils.equals(style, StringDecoder2.decode(new byte[]{}, 62))) {
            root = new FrameLayout(getContext());
            root.setBackgroundColor(Color.WHITE);
            mediaLayout = new RatioFrameLayout(getContext());
            root.addView(mediaLayout);
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with no parent, so root only gets layout params when it is added to this
            // view below.
            root = (ViewGroup) (LayoutInflater.from(getContext()).inflate(R.layout.bsx, null));
            panel = root.findViewById(R.id.zn_);
            mediaLayout = root.findViewById(R.id.e1b);
            framedCloseView = root.findViewById(R.id.ev);
            closeView = root.findViewById(R.id.umb);
            badgeFrameView = root.findViewById(R.id.tcq);
            badgeView = root.findViewById(R.id.m09);
            smallCloseView = root.findViewById(R.id.l80);
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        // The builder receives the root and the media layout's id, and is kept in layoutBuilder
        // for the base class.
        ViewConfigBuilder cp = new ViewConfigBuilder(root);
        cp.setMediaId(R.id.e1b);
        this.layoutBuilder = cp;
        // Must come after the view lookups above, because it attaches listeners only to the views
        // that were found.
        bindListeners();

        views.add(panel);
        views.add(mediaLayout);

        params.gravity = Gravity.CENTER;
        addView(root, params);
    }

    @Override
    public void onChildAdded(View cv) {
        // Each added child is centered in the media layout at its own size, and ViewWidthHelper
        // then measures it once layout happens.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER;
        mediaLayout.addView(cv, childParams);
        ViewWidthHelper.measureOnLayout(cv);
    }

    @Override
    public void onClick() {
        // A missing ad type becomes an empty string, so the lowercase comparison cannot throw.
        String adType = TextUtils.isEmpty(adItem.getAdType()) ? "" : adItem.getAdType().toLowerCase();
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 47)) && StringDecoder2.decode(new byte[]{}, 0).equals(style)) {
            Logger.log(logTag, StringDecoder.decode(new byte[]{}, 70));
            // Sets the small close button to 20 dp, the upper end of the range that isReady clamps
            // to.
            setImageSize(20);
        }
    }

    @Override
    public boolean isReady() {
        // The screen size as a pair: below, getFirst is used as the width (x is centered against
        // it) and getSecond as the height.
        IntPair screenSize = DeviceUtils.getScreenSize(AppContextHolder.getInstance().getApplication());
        //宽、高、x轴偏移、y轴偏移
        int width = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 109)));
        // These parses sit outside the try block below, so a missing or non-numeric value throws
        // out of isReady instead of reaching the catch.
        int height = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 199)));
        int x = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 62)));
        int y = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 112)));

        // Two channels start with a wrapped width and every other channel starts full width. The
        // style branches below may replace or adjust these params.
        FrameLayout.LayoutParams params;
        if (adItem.getChannel().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 182)) || adItem.getChannel().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 228))) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        Logger.logInfo(logTag, StringDecoder.decode(new byte[]{}, 136) + adItem.getSlotId());
        // Any exception thrown in this block, for example from a missing activity or panel, lands
        // in the catch, which reports the error and returns false.
        try {
            String adType;
            if (!TextUtils.isEmpty(adItem.getAdType())) {
                adType = adItem.getAdType().toLowerCase();
            } else {
                adType = "";
            }
            // First style: full width, wrapped height, centered. The parsed position and size are
            // not used.
            if (style.equals(StringDecoder.decode(new byte[]{}, 47))) {
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else if (style.equals(StringDecoder.decode(new byte[]{}, 4))) {
                // 10 dp converted to pixels, used below as the panel's padding for the framed ad
                // types.
                int margin = DensityUtil.toPx(getContext(), 10);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 190) + adItem.getChannel());
                // For these two channels the view wraps and centers. For any other channel it
                // fills the height and gets a background color from HiddenColor.
                if (adItem.getChannel().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 109)) || adItem.getChannel().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 14))) {
                    params.height = LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 124), 0x99EEEEEE));
                    params.height = LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 136))) {
                    ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
                    // Makes the panel a square as wide as the screen, for example 1080 by 1080 on
                    // a screen 1080 pixels wide.
                    layoutParams.height = layoutParams.width = screenSize.getFirst();
                    panel.setLayoutParams(layoutParams);
                }
                String model = adItem.getDeviceModel();
                int orientation = AppContextHolder.getInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 180)) && model.contains(StringDecoder2.decode(new byte[]{}, 10)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = panel.getLayoutParams();
                    // For one ad type on a matching device model in landscape, the panel width
                    // becomes three quarters of the screen width and its height three quarters of
                    // that. On a 1080-wide screen that gives a width of 810 and, with integer
                    // division, a height of 607.
                    layoutParams.height = (layoutParams.width = screenSize.getFirst() * 3 / 4) * 3 / 4;
                    panel.setLayoutParams(layoutParams);
                }
                // Three ad types get a padded, framed panel. The UI style setting chooses between
                // the plain close button (style 0) and the framed close button together with its
                // companion view.
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 231)) || TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 168)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 3))) {
                    panel.setPadding(margin, margin, margin, margin);
                    panel.setBackgroundResource(R.drawable.su2);
                    if (AppSettings.getInstance().getUiStyle() == 0) {
                        closeView.setVisibility(View.VISIBLE);
                    } else {
                        root.findViewById(R.id.rn7).setVisibility(View.VISIBLE);
                        framedCloseView.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 146))) {
                    // The count sets the small close button's size in dp, clamped to the range 10
                    // to 20: 5 becomes 10, 15 stays 15 and 30 becomes 20. A count of zero or less
                    // leaves the badge and the small close button hidden.
                    int count = adItem.getInt(StringDecoder2.decode(new byte[]{}, 39));
                    Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 133) + count);
                    if (count > 0) {
                        badgeFrameView.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        smallCloseView.setVisibility(View.VISIBLE);
                        if (count >= 20) {
                            count = 20;
                        } else if (count < 10) {
                            count = 10;
                        }
                        setImageSize(count);
                    }
                }
            } else {
                // Any other style: from here on the view is placed at the ad's own width, height
                // and offsets, and the style field is replaced.
                style = StringDecoder2.decode(new byte[]{}, 47);

                // An ad whose top offset lies below the screen's height is reported on the ad and
                // refused.
                if (y > screenSize.getSecond()) {
                    adItem.reportError(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 19), "", "");
                    return false;
                } else if (y + height > screenSize.getSecond()) {
                    // If the ad would run past the bottom, it becomes a square as tall as the
                    // remaining space and is centered horizontally. On a 1080x1920 screen with y
                    // 1500 and height 600, width and height become 420 and x becomes 330.
                    width = height = screenSize.getSecond() - y;
                    x = (screenSize.getFirst() - width) / 2;
                }

                // One ad type is raised to a 240 dp square whenever its width is below 240 dp.
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 61)) && width < DensityUtil.toPx(AppContextHolder.getInstance().getContext(), 240)) {
                    width = height = DensityUtil.toPx(AppContextHolder.getInstance().getContext(), 240);
                }
                params.width = width;
                params.height = height;
                // The offsets become the top and left margins inside the parent frame.
                params.topMargin = y;
                params.leftMargin = x;

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 163))) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
                    // For one ad type the height becomes 90% of the width, truncated to an int: a
                    // width of 420 gives 378. That height is set on both this view's params and
                    // the root.
                    params.height = layoutParams.height = (int) (width * 0.90);
                    root.setLayoutParams(layoutParams);
                }

                // The final size and offsets are written back to the ad as text, replacing the raw
                // values it arrived with.
                adItem.putParam(StringDecoder.decode(new byte[]{}, 185), width + "");
                adItem.putParam(StringDecoder.decode(new byte[]{}, 143), height + "");
                adItem.putParam(StringDecoder2.decode(new byte[]{}, 212), x + "");
                adItem.putParam(StringDecoder.decode(new byte[]{}, 48), y + "");

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 241))
                        || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 108))) {
                    // Two ad types get 5 dp of padding, the frame background and the plain close
                    // button.
                    int defaultMargin = DensityUtil.toPx(getContext(), 5);
                    panel.setPadding(defaultMargin, defaultMargin, defaultMargin, defaultMargin);
                    panel.setBackgroundResource(R.drawable.su2);
                    closeView.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
                // On phones the media area is full width with an aspect ratio of 1.0, making it
                // square. On tablets only the width is set.
                if (!AdViewUtils.isTablet(AppContextHolder.getInstance().getActivity())) {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    mediaLayout.setAspectRatio(1.0f);
                    mediaLayout.setRatioMode(0);
                } else {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                }
                mediaLayout.setLayoutParams(layoutParams);
            }
            // Replaces this view's own layout params with those built above; this is reached only
            // when nothing threw.
            this.setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // The failure is reported on the ad and logged together with the slot id, and isReady
            // then returns false.
            adItem.reportError(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 118), "", "");
            Logger.logError(logTag, StringDecoder2.decode(new byte[]{}, 225) + adItem.getSlotId() + StringDecoder.decode(new byte[]{}, 137), e);
        }

        return false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        FrameLayout.LayoutParams params;
        // Each call adds another image view to the media layout: fit-centered, full width, wrapped
        // height.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.addView(iv, params);

    }

    /**
     * Every close button routes its click to dismiss. The null checks let this run in the
     * plain-frame style, where those views were never found.
     */
    public final void bindListeners() {
        if (framedCloseView != null) {
            framedCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Returning true consumes every touch on the badge frame after logging it, so no click is
        // produced from it.
        if (badgeFrameView != null) {
            badgeFrameView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 182));
                    return true;
                }
            });
        }

        if (smallCloseView != null) {
            smallCloseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 40));
                    dismiss();
                }
            });
        }
        // 空点击监听：使自身可点击，点击不会传到下层
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sets the small close button's width and height to dp converted to pixels. At 10 dp or less,
     * its params are first replaced with new ones whose top and left margins are 22 raw pixels and
     * whose other margins are 0.
     */
    public final void setImageSize(float dp) {

        if (dp <= 10) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(smallCloseView.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            smallCloseView.setLayoutParams(layoutParams);
        }
        smallCloseView.getLayoutParams().width = DensityUtil.toPx(AppContextHolder.getInstance().getApplication(), dp);
        smallCloseView.getLayoutParams().height = DensityUtil.toPx(AppContextHolder.getInstance().getApplication(), dp);
        smallCloseView.requestLayout();
    }

    /**
     * The same ad value that chose the style in initViews.
     */
    @Override
    public String getShowTag() {
        return adItem.getValue();
    }

}
