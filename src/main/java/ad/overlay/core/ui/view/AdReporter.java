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
import app.asset.crypto.loader.DeviceInfoFactory;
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

public class AdReporter extends BaseAdView {

    public ImageView init;//关闭按钮
    public ImageView defaultPayType;//关闭按钮
    public ImageView lastFeeInfo;//关闭按钮
    public ImageView logEvent;
    public ImageView badgeView;

    public String initialized;
    public RatioFrameLayout initFinished;

    public ViewGroup reporter;
    public RelativeLayout activityInited;
    public String scheduleFinish = StringDecoder2.decode(new byte[]{}, 191);

    public AdReporter(@NonNull Context context, CardPresenter cardPresenter) {
        super(context, cardPresenter);
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams params;
        initialized = adItem.getValue();
        if (TextUtils.equals(initialized, StringDecoder2.decode(new byte[]{}, 62))) {
            reporter = new FrameLayout(getContext());
            reporter.setBackgroundColor(Color.WHITE);
            initFinished = new RatioFrameLayout(getContext());
            reporter.addView(initFinished);
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            reporter = (ViewGroup) (LayoutInflater.from(getContext()).inflate(R.layout.bsx, null));
            activityInited = reporter.findViewById(R.id.zn_);
            initFinished = reporter.findViewById(R.id.e1b);
            init = reporter.findViewById(R.id.ev);
            defaultPayType = reporter.findViewById(R.id.umb);
            logEvent = reporter.findViewById(R.id.tcq);
            badgeView = reporter.findViewById(R.id.m09);
            lastFeeInfo = reporter.findViewById(R.id.l80);
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        ViewConfigBuilder cp = new ViewConfigBuilder(reporter);
        cp.setViewId(R.id.e1b);
        this.layoutBuilder = cp;
        bindListeners();

        views.add(activityInited);
        views.add(initFinished);

        params.gravity = Gravity.CENTER;
        addView(reporter, params);
    }

    @Override
    public void onChildAdded(View cv) {
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        initFinished.addView(cv, params1);
        ViewWidthHelper.measureOnLayout(cv);
    }

    @Override
    public void onClick() {
        String ad_type = TextUtils.isEmpty(adItem.getAdType()) ? "" : adItem.getAdType().toLowerCase();
        if (TextUtils.equals(ad_type, StringDecoder.decode(new byte[]{}, 47)) && StringDecoder2.decode(new byte[]{}, 0).equals(initialized)) {
            Logger.log(scheduleFinish, StringDecoder.decode(new byte[]{}, 70));
            setImageSize(20);
        }
    }

    @Override
    public boolean isReady() {
        IntPair screenSize = DeviceInfoFactory.getScreenSize(AppContextHolder.getInstance().getApplication());
        //宽、高、x轴偏移、y轴偏移
        int width = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 109)));
        int height = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 199)));
        int x = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 62)));
        int y = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 112)));

        FrameLayout.LayoutParams params;
        if (adItem.getChannel().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 182)) || adItem.getChannel().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 228))) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        Logger.logInfo(scheduleFinish, StringDecoder.decode(new byte[]{}, 136) + adItem.getSlotId());
        try {
            String ad_type;
            if (!TextUtils.isEmpty(adItem.getAdType())) {
                ad_type = adItem.getAdType().toLowerCase();
            } else {
                ad_type = "";
            }
            String string = initialized;
            if (string.equals(StringDecoder.decode(new byte[]{}, 47))) {
                params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else if (string.equals(StringDecoder.decode(new byte[]{}, 4))) {
                int margin = DensityUtil.toPx(getContext(), 10);
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 190) + adItem.getChannel());
                if (adItem.getChannel().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 109)) || adItem.getChannel().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 14))) {
                    params.height = LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(HiddenColor.parse(StringDecoder.decode(new byte[]{}, 124), 0x99EEEEEE));
                    params.height = LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(ad_type, StringDecoder2.decode(new byte[]{}, 136))) {
                    ViewGroup.LayoutParams layoutParams = activityInited.getLayoutParams();
                    layoutParams.height = layoutParams.width = screenSize.getFirst();
                    activityInited.setLayoutParams(layoutParams);
                }
                String model = adItem.getDeviceModel();
                int orientation = AppContextHolder.getInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(ad_type, StringDecoder.decode(new byte[]{}, 180)) && model.contains(StringDecoder2.decode(new byte[]{}, 10)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = activityInited.getLayoutParams();
                    layoutParams.height = (layoutParams.width = screenSize.getFirst() * 3 / 4) * 3 / 4;
                    activityInited.setLayoutParams(layoutParams);
                }
                if (TextUtils.equals(ad_type, StringDecoder2.decode(new byte[]{}, 231)) || TextUtils.equals(ad_type, StringDecoder2.decode(new byte[]{}, 168)) || TextUtils.equals(ad_type, StringDecoder.decode(new byte[]{}, 3))) {
                    activityInited.setPadding(margin, margin, margin, margin);
                    activityInited.setBackgroundResource(R.drawable.su2);
                    if (AppSettings.getInstance().getUiStyle() == 0) {
                        defaultPayType.setVisibility(View.VISIBLE);
                    } else {
                        reporter.findViewById(R.id.rn7).setVisibility(View.VISIBLE);
                        init.setVisibility(View.VISIBLE);
                    }
                }

                if (TextUtils.equals(ad_type, StringDecoder2.decode(new byte[]{}, 146))) {
                    int count = adItem.getInt(StringDecoder2.decode(new byte[]{}, 39));
                    Logger.log(scheduleFinish, StringDecoder2.decode(new byte[]{}, 133) + count);
                    if (count > 0) {
                        logEvent.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        lastFeeInfo.setVisibility(View.VISIBLE);
                        if (count >= 20) {
                            count = 20;
                        } else if (count < 10) {
                            count = 10;
                        }
                        setImageSize(count);
                    }
                }
            } else {
                initialized = StringDecoder2.decode(new byte[]{}, 47);

                if (y > screenSize.getSecond()) {
                    adItem.reportError(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 19), "", "");
                    return false;
                } else if (y + height > screenSize.getSecond()) {
                    width = height = screenSize.getSecond() - y;
                    x = (screenSize.getFirst() - width) / 2;
                }

                if (TextUtils.equals(ad_type, StringDecoder.decode(new byte[]{}, 61)) && width < DensityUtil.toPx(AppContextHolder.getInstance().getContext(), 240)) {
                    width = height = DensityUtil.toPx(AppContextHolder.getInstance().getContext(), 240);
                }
                params.width = width;
                params.height = height;
                params.topMargin = y;
                params.leftMargin = x;

                if (TextUtils.equals(ad_type, StringDecoder.decode(new byte[]{}, 163))) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) reporter.getLayoutParams();
                    params.height = layoutParams.height = (int) (width * 0.90);
                    reporter.setLayoutParams(layoutParams);
                }

                adItem.putParam(StringDecoder.decode(new byte[]{}, 185), width + "");
                adItem.putParam(StringDecoder.decode(new byte[]{}, 143), height + "");
                adItem.putParam(StringDecoder2.decode(new byte[]{}, 212), x + "");
                adItem.putParam(StringDecoder.decode(new byte[]{}, 48), y + "");

                if (TextUtils.equals(ad_type, StringDecoder.decode(new byte[]{}, 241))
                        || TextUtils.equals(ad_type, StringDecoder.decode(new byte[]{}, 108))) {
                    int default_margin = DensityUtil.toPx(getContext(), 5);
                    activityInited.setPadding(default_margin, default_margin, default_margin, default_margin);
                    activityInited.setBackgroundResource(R.drawable.su2);
                    defaultPayType.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams layoutParams = initFinished.getLayoutParams();
                if (!AdViewUtils.isTablet(AppContextHolder.getInstance().getActivity())) {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                    initFinished.setAspectRatio(1.0f);
                    initFinished.setRatioMode(0);
                } else {
                    layoutParams.width = LayoutParams.MATCH_PARENT;
                }
                initFinished.setLayoutParams(layoutParams);
            }
            this.setLayoutParams(params);
            return true;
        } catch (Exception e) {
            adItem.reportError(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 118), "", "");
            Logger.logError(scheduleFinish, StringDecoder2.decode(new byte[]{}, 225) + adItem.getSlotId() + StringDecoder.decode(new byte[]{}, 137), e);
        }

        return false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        FrameLayout.LayoutParams params;
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        initFinished.addView(iv, params);

    }

    public final void bindListeners() {
        if (init != null) {
            init.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (defaultPayType != null) {
            defaultPayType.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (logEvent != null) {
            logEvent.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.log(scheduleFinish, StringDecoder2.decode(new byte[]{}, 182));
                    return true;
                }
            });
        }

        if (lastFeeInfo != null) {
            lastFeeInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(scheduleFinish, StringDecoder2.decode(new byte[]{}, 40));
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

    public final void setImageSize(float dp) {

        if (dp <= 10) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lastFeeInfo.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            lastFeeInfo.setLayoutParams(layoutParams);
        }
        lastFeeInfo.getLayoutParams().width = DensityUtil.toPx(AppContextHolder.getInstance().getApplication(), dp);
        lastFeeInfo.getLayoutParams().height = DensityUtil.toPx(AppContextHolder.getInstance().getApplication(), dp);
        lastFeeInfo.requestLayout();
    }

    @Override
    public String getShowTag() {
        return adItem.getValue();
    }

}
