/*
 * Serves as the base for ad adapters: it holds one optional sub-agent per ad format, plus an init
 * agent and a message agent, and turns each AdItem command into a call on one of them by matching
 * the item's action string. loadAD holds dispatch back until the init agent is enabled and any
 * configured wait has passed, then hands off to routeAd. openAD, closeAD and clearTimeOutAd
 * dispatch right away. A null sub-agent makes its actions silent no-ops, while an action that no
 * branch matches is returned to the item through reportError.
 */
package ad.agent.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.agent.core.agents.BaseAgent;
import ad.agent.core.agents.BaseBannerAgent;
import ad.agent.core.agents.BaseInitAgent;
import ad.agent.core.agents.BaseInterstitialAgent;
import ad.agent.core.agents.BaseMsgAgent;
import ad.agent.core.agents.BaseRewardVideoAgent;
import ad.agent.core.agents.BaseSplashAgent;
import app.card.layout.CardPresenter;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * 抽象的广告Agent
 */
public abstract class BaseAdAgent {
    //横幅
    public BaseBannerAgent baseBannerAgent;
    //初始化
    public BaseInitAgent baseInitAgent;
    //插屏
    public BaseInterstitialAgent baseInterstitialAgent;
    //消息回调
    public BaseMsgAgent baseMsgAgent;
    //激励视频
    public BaseRewardVideoAgent baseRewardVideoAgent;
    //开屏
    public BaseSplashAgent baseSplashAgent;
    /**
     * Set in a field initializer, so getLogTag runs during construction; an override runs before
     * its own class's fields are initialized. Without an override, every subclass logs under this
     * base class's simple name.
     */
    public String TAG = getLogTag();
    //加载广告前的等待间隔（秒）
    private int delayLoadAdTime = 0;

    public abstract String getName();

    public abstract void checkAD(AdItem adItem);

    public String getLogTag() {
        return BaseAdAgent.class.getSimpleName();
    }

    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }

    /**
     * The base version does no work and always reports success.
     */
    public boolean init(Activity activity) {  //广告激活
        return true;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * 处理Back键
     *
     * @return 是否拦截Back键，默认返回false
     */
    public boolean onBackPressed() {

        return false;
    }

    /**
     * 加载广告
     */
    public void loadAD(final AdItem adItem) {
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 27) + adItem.getAction());
        String action = adItem.getAction();
        // Captured once per call. A null init agent means there is nothing to wait for, so only a
        // present agent whose enabled flag is still false holds the load back.
        final boolean initPending = baseInitAgent != null && !baseInitAgent.enabled;
        // Example: with init done and delayLoadAdTime set to 3, the runnable routes after 3 * 1000
        // = 3000 ms; while init is pending, the wait is a fixed 2000 ms whatever the interval.
        if (initPending || delayLoadAdTime != 0) {//初始化未完成或者等待间隔时间未结束
            Logger.log(TAG, adItem.getDetail() + StringDecoder2.decode(new byte[]{}, 100) + adItem.getAction());
            MainHandler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            // after the init wait, load again (the interval may follow); after the interval, route
                            if (initPending) {
                                // Re-entering loadAD re-reads both the flag and the interval, so
                                // the item is retried every 2000 ms while init stays disabled, and
                                // the interval check is applied only once init is enabled.
                                loadAD(adItem);
                            } else {
                                // The action used here was read when the load was scheduled, not
                                // when the runnable fires.
                                routeAd(action, adItem);
                            }
                        }
                    },
                    initPending ? 2000L : (delayLoadAdTime * 1000));
        } else {//路由AD
            routeAd( action, adItem);
        }
    }

    /**
     * Maps a load-stage action to exactly one sub-agent call: banner and reward video are shown,
     * interstitial and splash are loaded, one action reloads the interstitial, and the rest go to
     * the message agent's callbacks. Two distinct action values both lead to onRetry. The action
     * must be non-null, because equals is called on it.
     */
    private void routeAd( String action,  AdItem adItem) {
        if (action.equals(StringDecoder.decode(new byte[]{}, 227))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onLoad(adItem);
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 137))) {
            if (baseBannerAgent != null)
                baseBannerAgent.show(adItem);
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 1))) {
            if (baseInterstitialAgent != null)
                baseInterstitialAgent.load(adItem);
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 19))) {
            if (baseSplashAgent != null)
                baseSplashAgent.load(adItem);
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 55))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onInit(adItem);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 36))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onShow(adItem);
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 237))
                || action.equals(StringDecoder2.decode(new byte[]{}, 61))) {
            if (baseMsgAgent != null)
                baseMsgAgent.onRetry(adItem);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 161))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.show(adItem);
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 33))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onClose(adItem);
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 96))) {
            if (baseInterstitialAgent != null)
                baseInterstitialAgent.reload(adItem);
        } else {
            // The first argument is an empty string; the second is the decoded message.
            adItem.reportError("", StringDecoder.decode(new byte[]{}, 184));
        }
    }

    /**
     * 打开广告
     *
     * @param item 打开广告的指令
     * @param host 宿主
     */
    public void openAD(AdItem item, AdHost host) {
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 171) + item.getAction());
        String action = item.getAction();
        // Accepting this action with no handling keeps it from reaching the reportError fallback
        // below.
        if (action.equals(StringDecoder.decode(new byte[]{}, 18))) {
            // 不做处理
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 31))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.open(item, host);
            }
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 44))) {
            if (baseInterstitialAgent != null) {
                baseInterstitialAgent.open(item);
            }
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 11))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.open(item, host);
            }
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 174))) {
            // Unlike the other open branches, this one loads the reward video; showing it goes
            // through routeAd, via loadAD.
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.load(item);
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 244))) {
            if (baseInterstitialAgent != null) {
                baseInterstitialAgent.show(item);
            }
        } else {
            item.reportError("", StringDecoder.decode(new byte[]{}, 137));
        }
    }

    /**
     * The default offers no native ad, so callers must handle a null presenter.
     */
    public CardPresenter getNativeAd(final AdItem adItem) {

        return null;
    }

    /**
     * The default is empty, so the item is neither loaded nor shown unless a subclass overrides
     * this.
     */
    public void loadAndShowAD(AdItem adItem) {

    }
    public void loadAdSource(ConfigMap item){
        // Config is forwarded only while an init agent exists and is not yet enabled; once it is
        // enabled, later calls do nothing. The callback is an empty anonymous implementation, so
        // this method does not react to the outcome.
        if (baseInitAgent != null && !baseInitAgent.enabled) {
           baseInitAgent.loadConfig(item, new BaseInitAgent.Callback() {
           });
        }
    }

    public void closeAD(AdItem adItem) {
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 255) + adItem.getAction());
        String action = adItem.getAction();
        // Splash close takes no item, unlike the other close calls, and one interstitial action
        // dismisses the ad rather than closing it.
        if (action.equals(StringDecoder.decode(new byte[]{}, 215))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.close(adItem);
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 10))) {
            if (baseInterstitialAgent != null) {
                baseInterstitialAgent.close(adItem);
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 238))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.close();
            }
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 195))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.close(adItem);
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 168))) {
            if (baseInterstitialAgent != null) {
                baseInterstitialAgent.dismiss(adItem);
            }
        } else {
            adItem.reportError("", StringDecoder2.decode(new byte[]{}, 155));
        }
    }

    /**
     * 清理超时的广告
     */
    public void clearTimeOutAd(AdItem item) {
        Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 202) + item.getAction());
        String action = item.getAction();
        // Each matching branch either returns early on a null sub-agent or assigns this variable,
        // so it is definitely assigned when onTimeout is reached.
        BaseAgent baseAgent;
        if (action.equals(StringDecoder.decode(new byte[]{}, 244))) {
            if (baseBannerAgent == null)
                return;
            baseAgent = baseBannerAgent;
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 56))) {
            if (baseInterstitialAgent == null)
                return;
            baseAgent = baseInterstitialAgent;
        } else if (action.equals(StringDecoder2.decode(new byte[]{}, 93))) {
            if (baseInterstitialAgent == null)
                return;
            baseAgent = baseInterstitialAgent;
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 81))) {
            if (baseSplashAgent == null)
                return;
            baseAgent = baseSplashAgent;
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 99))) {
            if (baseRewardVideoAgent == null)
                return;
            baseAgent = baseRewardVideoAgent;
        } else if (action.equals(StringDecoder.decode(new byte[]{}, 33))
                || action.equals(StringDecoder.decode(new byte[]{}, 42))
                || action.equals(StringDecoder.decode(new byte[]{}, 153))
                || action.equals(StringDecoder.decode(new byte[]{}, 113))
                || action.equals(StringDecoder.decode(new byte[]{}, 251))
                || action.equals(StringDecoder2.decode(new byte[]{}, 158))
                || action.equals(StringDecoder.decode(new byte[]{}, 206))
                || action.equals(StringDecoder.decode(new byte[]{}, 142))) {
            if (baseMsgAgent == null)
                return;
            baseAgent = baseMsgAgent;
        } else {
            // An unknown action is reported, and the early return skips onTimeout.
            item.reportError("", StringDecoder.decode(new byte[]{}, 128));
            return;
        }
        baseAgent.onTimeout(item);
    }

    /**
     * 用于某些需要等待间隔时间
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        // No range check is made. Zero turns the wait off, and any nonzero value sends every later
        // loadAD call down the delayed path. Nothing in this class resets it, so it stays in force
        // until it is set back to 0.
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void openSplash(String action, String url, String jsonStr, String imgPath) {
        if (baseSplashAgent != null) {
            // The splash agent is given the init agent as it stands at call time, which may be
            // null, just before it shows.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.show(action, url, jsonStr, imgPath);
        } else {
            // With no AdItem to report to, a missing splash agent is only logged.
            Logger.logError(TAG, StringDecoder.decode(new byte[]{}, 240));
        }
    }
}
