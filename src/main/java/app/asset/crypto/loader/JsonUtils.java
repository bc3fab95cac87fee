package app.asset.crypto.loader;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {}

    public static String optString(JSONObject object, String key, String defaultValue) {
        return object.isNull(key) ? defaultValue : object.optString(key, defaultValue);
    }

    public static int optInt(JSONObject object, String key, int defaultValue) {
        return object.optInt(key, defaultValue);
    }
}
