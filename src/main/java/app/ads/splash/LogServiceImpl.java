package app.ads.splash;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.core.net.sdk.callback.listener.AdSwitchConfig;

/**
 * The ad-switch service that com.welnofen.modules.ModuleRegistry registers. The splash limits it answers from
 * (StringDecryptor beside it) are not in the build yet, so every switch answers off and nothing is shown.
 */
public class LogServiceImpl implements AdSwitchConfig {
    @Override
    public boolean isSwitchOn(String status) {
        return false;
    }

    @Override
    public void showAd(WeakReference<Activity> activityReference, int count, String channel, String messageType) {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean canLoad(boolean isSwitch, String adFormat, String value) {
        return false;
    }

    @Override
    public void reportError(int value, String isSwitch, String code) {
    }

    @Override
    public JSONObject getConfig(String key, boolean flag) {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public void onResult(int code, String errMsg) {
    }
}
