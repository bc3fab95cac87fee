/*
 * Drives a splash ad through the ad SDK: showSplash picks the host Activity, lets its window draw
 * into the display cutout on Android P and later, and hands off to loadAd. loadAd builds a bottom
 * branding area, arms a 9-second watchdog and creates the portrait or landscape ad with this
 * object as listener. The SDK callbacks report show, click, failure and dismissal to the AdItem
 * tracker, or, when its state is -1, through static AdItem.report with the saved position id. The
 * failure, timeout and dismiss paths end in destroy, which releases the ad and restores the saved
 * cutout mode.
 */
package ads.nativead.binder;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.yx.qyzbt.nearme.gamecenter.R;

import ad.agent.base.AdConfig;
import ad.agent.base.AdHost;
import ad.agent.base.AdItem;
import app.ads.gate.AdGate;
import com.cyretro.unity.Logger;
import app.stats.report.AppContextHolder;
import app.config.AppSettings;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * 开屏广告控制器
 * 负责开屏广告（OPPO 联盟）的加载、展示和生命周期管理
 */
public class SplashAdController implements ISplashAdListener {

    /**
     * Only one of the two ad fields is set per load, chosen by screen orientation; destroy nulls
     * both so the next load builds a fresh instance.
     */
    public SplashAd splashAd = null;
    public LandSplashAd landSplashAd = null;
    public String positionId;
    /**
     * Cutout mode the window had before showSplash changed it; destroy writes it back onto
     * cutoutActivity.
     */
    public int savedCutoutMode;
    public Activity cutoutActivity;
    public String appName = "";
    public String versionName = "";
    /**
     * Guards destroy so it does its work once per load; only loadAd clears it.
     */
    public boolean destroyed;
    public Runnable timeoutRunnable;
    public Handler handler = new Handler();
    public AdItem adTracker = null;
    /**
     * True after a click, so dismissal leaves destroy to checkFinished; it is also set after
     * dismissal so a later checkFinished call destroys.
     */
    public boolean adFinished = false;
    /**
     * Stays true until the ad is shown or dismissed; the watchdog fails the load only while it is
     * true, and destroy calls prepareClose only once it is false.
     */
    public boolean waitingForAd = true;

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
        Logger.log(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 50));
        AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 155), adTracker);
        // A tracker state of -1 routes the event through static AdItem.report keyed by positionId
        // instead of the tracker's own handlers; the other callbacks and destroy use the same
        // split.
        if (adTracker.getState() != -1) {
            adTracker.handleClick();
        } else {
            AdItem.report(StringDecoder2.decode(new byte[]{}, 179), AdItem.Event.CLICK, positionId);
        }
        // Marking the ad finished here stops onAdDismissed from destroying at once, leaving
        // teardown to checkFinished.
        adFinished = true;
    }

    @Override
    public void onAdFailed(String errorMessage) {

    }

    @Override
    public void onAdDismissed() {
        Logger.log(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 80));

        AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 241), adTracker);

        // 如果广告还没有完成，则主动销毁
        if (!adFinished) {
            // Clearing the flag first makes destroy call prepareClose before close; e.g. a
            // dismissal with no prior click runs waitingForAd false, then destroy, prepareClose
            // and close.
            waitingForAd = false;
            destroy();
        }

        // On the clicked path destroy has not run yet, so the flag lets a later checkFinished
        // perform it.
        adFinished = true;
    }

    @Override
    public void onAdFailed(int errorCode, String errorMessage) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 168) + errorCode + StringDecoder.decode(new byte[]{}, 112) + errorMessage);

        AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 109), adTracker);

        if (adTracker.getState() != -1) {
            adTracker.reportError(String.valueOf(errorCode), errorMessage);
        } else {
            AdItem.report(StringDecoder2.decode(new byte[]{}, 69), AdItem.Event.LOAD_FAILED, positionId);
        }

        // Failure ends the load at once; destroy also cancels the pending watchdog so it cannot
        // report a second failure.
        destroy();
    }

    @Override
    public void onAdShow(String s) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 202) + s);

        AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 134), adTracker);

        // Marks the ad as shown so the watchdog no longer treats it as a failed load.
        waitingForAd = false;
        if (adTracker.getState() != -1) {
            adTracker.handleShow();
            adTracker.handleExposure();
        } else {
            AdItem.report(StringDecoder2.decode(new byte[]{}, 155), AdItem.Event.SHOW, positionId);
            AdItem.report(StringDecoder2.decode(new byte[]{}, 64), AdItem.Event.EXPOSURE, positionId);
        }
    }

    /**
     * 加载并显示开屏广告
     *
     * @param activity  当前 Activity
     * @param adTracker 广告追踪对象
     */
    public final void loadAd(Activity activity, AdItem adTracker) {
        // Stored first because the watchdog and all callbacks read the tracker from this field.
        this.adTracker = adTracker;

        // 自定义底部区域
        View bottomArea = LayoutInflater.from(activity).inflate(R.layout.cmb, null);
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            int label = packageInfo.applicationInfo.labelRes;

            // Name and version are fetched only while empty, so values from an earlier load are
            // reused; labelRes is resolved against the activity's resources.
            if (TextUtils.isEmpty(appName)) {
                appName = activity.getResources().getString(label);
            }
            if (TextUtils.isEmpty(versionName)) {
                versionName = packageInfo.versionName;
            }

            TextView tvAppName = bottomArea.findViewById(R.id.fyj);
            TextView tvVersionName = bottomArea.findViewById(R.id.bbx);
            ImageView ivAppIcon = bottomArea.findViewById(R.id.n6a);
            tvAppName.setText(appName);
            tvVersionName.setText(versionName);
            ivAppIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the bottom area is still passed to the SDK, with these views left
            // as the layout defines them.
            e.printStackTrace();
        }

        // 设置开屏参数
        SplashAdParams params = new SplashAdParams.Builder()
            .setFetchTimeout(10000L)
            .setBottomArea(bottomArea)
            .build();

        // 9 秒超时后销毁广告
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // 广告仍未展示（waitingForAd=true）时按加载失败处理并销毁
                if (waitingForAd) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 138));
                    if (SplashAdController.this.adTracker.getState() != -1) {
                        SplashAdController.this.adTracker.reportError(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 252));
                    } else {
                        AdItem.report(StringDecoder.decode(new byte[]{}, 212), AdItem.Event.LOAD_FAILED, positionId);
                    }
                    destroy();
                }
            }
        };

        // Both flags are reset before the watchdog is armed, so a controller destroyed by an
        // earlier load can run destroy again.
        destroyed = false;
        waitingForAd = true;
        // The 9000 ms watchdog fires before the 10000 ms fetch timeout given to the SDK, so a slow
        // fetch is reported and torn down here first.
        handler.postDelayed(timeoutRunnable, 9000L);
        AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 199), adTracker);

        // 加载广告
        if (AppSettings.getInstance().getScreenOrientation() == 1) {
            // Orientation value 1 selects the portrait ad and any other value the landscape one;
            // an existing instance is not replaced.
            if (splashAd == null) {
                splashAd = new SplashAd(activity, adTracker.getPositionId(), this, params);
            }
        } else {
            if (landSplashAd == null) {
                landSplashAd = new LandSplashAd(activity, adTracker.getPositionId(), this, params);
            }
        }
    }

    /**
     * 外部调用入口：显示开屏广告
     *
     * @param adTracker 广告追踪对象
     * @param adHost    宿主 Activity 持有者
     */
    public void showSplash(AdItem adTracker, AdHost adHost) {
        // Cleared for each show so a finished state from the previous ad cannot make checkFinished
        // destroy early.
        adFinished = false;

        // With no tracker nothing is loaded and destroy is called at once.
        if (adTracker == null) {
            destroy();
            return;
        }

        Activity activity;
        // Falls back to the top Activity from the shared application holder when no host is given.
        if (adHost != null) {
            activity = adHost.getActivity();
        } else {
            activity = AppContextHolder.getInstance().getTopActivity();
        }

        // Android P 及以上需要设置刘海屏适配模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // The old mode and the Activity are saved together so destroy restores that same
            // window even if another Activity is on top by then.
            savedCutoutMode = attributes.layoutInDisplayCutoutMode;
            cutoutActivity = activity;
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(attributes);
        }

        // Kept for the static report path used when the tracker's state is -1.
        this.positionId = adTracker.getPositionId();
        AdConfig.getInstance().track(StringDecoder.decode(new byte[]{}, 178));

        loadAd(activity, adTracker);
    }

    /**
     * 检查广告是否已完成，若完成则销毁控制器
     */
    public void checkFinished() {
        // Tears down only after a click or dismissal; destroy's own guard makes repeated calls
        // return early.
        if (adFinished) {
            destroy();
        }
    }

    /**
     * 彻底销毁开屏广告组件
     */
    public final void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;

        // Cancelling the watchdog keeps it from reporting a failure after the ad has already
        // ended.
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }

        // Tracker close and dismiss reports happen only when an ad object was created, so a
        // destroy with no ad reports nothing.
        if (landSplashAd != null || splashAd != null) {
            if (adTracker.getState() != -1) {
                // prepareClose is called only for an ad that was shown or dismissed.
                if (!waitingForAd) {
                    adTracker.prepareClose();
                }
                adTracker.close();
            } else {
                AdItem.report(StringDecoder2.decode(new byte[]{}, 3), AdItem.Event.DISMISS, positionId);
            }
        }

        if (landSplashAd != null) {
            try {
                // SDK teardown errors are swallowed so the fields are still cleared and the cutout
                // mode is still restored.
                landSplashAd.destroyAd();
            } catch (Exception ignored) {
            }
            landSplashAd = null;
        }

        if (splashAd != null) {
            try {
                splashAd.destroyAd();
            } catch (Exception ignored) {
            }
            splashAd = null;
        }

        // 恢复刘海屏模式（在 showSplash 改过的那个 Activity 上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cutoutActivity != null) {
            Activity currentActivity = cutoutActivity;
            // Clearing the reference before restoring means the mode is written back once and the
            // Activity is not held after teardown.
            cutoutActivity = null;
            WindowManager.LayoutParams attributes = currentActivity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = savedCutoutMode;
            currentActivity.getWindow().setAttributes(attributes);
        }
    }
}
