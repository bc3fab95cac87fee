/*
 * Declares switch, readiness and load checks, ad display, error and result reporting, config
 * lookup and release, all left abstract.
 */
package app.core.net.sdk.callback.listener;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public interface AdSwitchConfig {
    boolean isSwitchOn(String type);

    /**
     * The activity arrives as a WeakReference, so get() may return null once it is collected.
     */
    void showAd(WeakReference<Activity> activityReference, int adId, String type, String format);

    boolean isReady();

    boolean canLoad(boolean specialFormat, String type, String format);

    void reportError(int count, String type, String code);

    JSONObject getConfig(String type, boolean specialFormat);

    void release();

    void onResult(int code, String errMsg);
}
