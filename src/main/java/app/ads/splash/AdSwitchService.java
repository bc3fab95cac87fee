package app.ads.splash;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.asset.crypto.loader.AssetLoader;
import app.core.net.sdk.callback.listener.AdSwitchConfig;
import app.remote.catalog.Catalog;

/**
 * The ad-switch service that com.welnofen.modules.ModuleRegistry registers: it answers from the splash limits
 * (SplashLimits beside it) and the ad config the program ships.
 */
public class AdSwitchService implements AdSwitchConfig {
    /** The shipped ad config: the splash limits' catalog and, under each tag (or kind), its ad. */
    public static JSONObject ads = new JSONObject();

    /** Reads the shipped ad config and hands its catalog to the splash limits. */
    public static void load(Context context) {
        try {
            ads = new JSONObject(AssetLoader.loadEncryptedString(context, "ads.json"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        SplashState.catalog = new Catalog(ads);
    }

    @Override
    public boolean isSwitchOn(String type) {
        return SplashLimits.isSpecialKey(type);
    }

    @Override
    public void showAd(WeakReference<Activity> activityReference, int adId, String type, String format) {
        SplashLimits.scheduleFinish(activityReference, adId, type, format);
    }

    @Override
    public boolean isReady() {
        return SplashLimits.initConfig();
    }

    @Override
    public boolean canLoad(boolean specialFormat, String type, String format) {
        return SplashLimits.canShow(specialFormat, type, format);
    }

    @Override
    public void reportError(int count, String type, String code) {
        SplashLimits.reportEvent(count, type);
    }

    /** The splash limits' config for the type, with the shipped config's ad for it. */
    @Override
    public JSONObject getConfig(String type, boolean specialFormat) {
        JSONObject json = SplashLimits.buildJson(type, specialFormat);
        JSONObject ad = ads.optJSONObject(type);
        if (json != null && ad != null) {
            for (Iterator<String> names = ad.keys(); names.hasNext(); ) {
                String name = names.next();
                try {
                    json.put(name, ad.get(name));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return json;
    }

    @Override
    public void release() {
    }

    @Override
    public void onResult(int code, String errMsg) {
    }
}
