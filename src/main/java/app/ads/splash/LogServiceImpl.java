package app.ads.splash;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.core.net.sdk.callback.listener.AdSwitchConfig;

/**
 * The ad-switch service that com.welnofen.modules.ModuleRegistry registers: it answers from the splash limits
 * (StringDecryptor beside it).
 */
public class LogServiceImpl implements AdSwitchConfig {
    @Override
    public boolean isSwitchOn(String status) {
        return StringDecryptor.isSpecialKey(status);
    }

    @Override
    public void showAd(WeakReference<Activity> activityReference, int count, String channel, String messageType) {
        StringDecryptor.scheduleFinish(activityReference, count, channel, messageType);
    }

    @Override
    public boolean isReady() {
        return StringDecryptor.initConfig();
    }

    @Override
    public boolean canLoad(boolean isSwitch, String adFormat, String value) {
        return StringDecryptor.canShow(isSwitch, adFormat, value);
    }

    @Override
    public void reportError(int value, String isSwitch, String code) {
        StringDecryptor.reportEvent(value, isSwitch);
    }

    @Override
    public JSONObject getConfig(String key, boolean flag) {
        return StringDecryptor.buildJson(key, flag);
    }

    @Override
    public void release() {
    }

    @Override
    public void onResult(int code, String errMsg) {
    }
}
