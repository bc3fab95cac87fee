package app.ads.banner;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Reads the ad network's config JSON. */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    /** The top-level values of a JSON object as strings, or null when the text is not one. */
    public static HashMap<String, String> parseJsonMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
