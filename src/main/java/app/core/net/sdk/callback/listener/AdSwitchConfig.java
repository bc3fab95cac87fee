package app.core.net.sdk.callback.listener;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public interface AdSwitchConfig {
    boolean isSwitchOn(String status);

    void showAd(WeakReference<Activity> activityReference, int count, String channel, String messageType);

    boolean isReady();

    boolean canLoad(boolean isSwitch, String adFormat, String value);

    void reportError(int value, String isSwitch, String code);

    JSONObject getConfig(String key, boolean flag);

    void release();

    void onResult(int code, String errMsg);
}
