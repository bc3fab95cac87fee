package ad.sdk.core.config;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;

import com.cyretro.unity.Logger;

/**
 * A native ad as the ad layer hands it to a card: its ids and types, the style the card is laid out in, its
 * parameters; what happens to it is logged.
 */
public class AdItem {
    private static final String TAG = "AdItem";

    public enum Action {SHOW, CLICK}

    public int id = -1;
    public String adId = "";
    public String slotId = "";
    public String adType = "";
    public String showType = "";
    public int openType;
    public int cardStyle;
    /** -1: not tracked by the ad layer, reported through {@link #report} instead. */
    public int priority;
    public String orientation = "";
    public String channel = "";
    public String value = "";
    public String sceneId = "";
    public String deviceModel = Build.MODEL;
    public final HashMap<String, String> params = new HashMap<>();
    /** The router's item this one shows, told of a failure too. */
    public ad.agent.base.AdItem host;

    public static void report(String key, Action action, String sceneId) {
        Logger.log(TAG, "report " + key + " " + action + " " + sceneId);
    }

    public int getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAdType() {
        return adType;
    }

    public String getShowType() {
        return showType;
    }

    public int getOpenType() {
        return openType;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public int getPriority() {
        return priority;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getChannel() {
        return channel;
    }

    public String getValue() {
        return value;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    /** The parameter as a number, -1 when it is missing or not a number. */
    public int getInt(String key) {
        String v = params.get(key);
        if (TextUtils.isEmpty(v)) {
            return -1;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void updateFrom(AdItem other) {
        params.putAll(other.params);
    }

    public void reportError(String code, String message) {
        reportError(code, message, "", "");
    }

    public void reportError(String code, String message, String extra, String detail) {
        Logger.warn(TAG, "ad " + id + " error " + code + ": " + message + " " + extra + " " + detail);
        if (host != null) {
            host.reportError(code, message, extra, detail);
        }
    }

    public void markClicked() {
    }

    public void onComplete() {
    }

    public void reload() {
    }
}
