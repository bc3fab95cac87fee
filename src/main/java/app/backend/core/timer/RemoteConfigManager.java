/*
 * refreshConfig rebuilds three lookup tables from the rules text in AppSettings, and the locked
 * queries answer from them; recordEvent saves an event with its upload type through EventUploader.
 * Until the first refresh, every query finds nothing.
 */
package app.backend.core.timer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppSettings;
import app.data.core.db.helper.EventUploader;
import com.cyretro.unity.Logger;

/**
 * The analytics agent's event rules, the settings value agent_event_rules (JSON), read again on refreshConfig():
 * {"realtime": [events reported at once], "blocked": [events], "types": {event: upload type}}.
 */
public final class RemoteConfigManager {
    public static final String KEY_RULES = "agent_event_rules";
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private final HashSet<String> realtime = new HashSet<>();
    private final HashSet<String> blocked = new HashSet<>();
    private final HashMap<String, Integer> types = new HashMap<>();

    private RemoteConfigManager() {}

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The tables are cleared before parsing, so a JSONException partway keeps only what was added
     * before it, e.g. realtime filled and blocked empty; a missing setting gives empty rules.
     */
    public synchronized void refreshConfig() {
        realtime.clear();
        blocked.clear();
        types.clear();
        try {
            JSONObject rules = new JSONObject(AppSettings.getInstance().getStringOr(KEY_RULES, "{}"));
            addAll(rules.optJSONArray("realtime"), realtime);
            addAll(rules.optJSONArray("blocked"), blocked);
            JSONObject typeMap = rules.optJSONObject("types");
            if (typeMap != null) {
                for (Iterator<String> names = typeMap.keys(); names.hasNext(); ) {
                    String name = names.next();
                    types.put(name, typeMap.getInt(name));
                }
            }
        } catch (JSONException e) {
            Logger.warn("RemoteConfigManager", "unreadable event rules", e);
        }
    }

    public synchronized boolean isRealtime(String eventName) {
        return realtime.contains(eventName);
    }

    public synchronized boolean isBlocked(String eventName) {
        return blocked.contains(eventName);
    }

    /**
     * -1 when the rules give the event no type.
     */
    public synchronized int getUrlType(String eventName) {
        Integer type = types.get(eventName);
        return type == null ? -1 : type;
    }

    /**
     * Works on a copy, so the caller's map is unchanged; url_type replaces any key of that name,
     * and the record is saved as JSON text.
     */
    public void recordEvent(int urlType, String eventName, Map<String, Object> data) {
        HashMap<String, Object> record = data == null ? new HashMap<String, Object>() : new HashMap<>(data);
        record.put("url_type", urlType);
        EventUploader.getInstance().saveEvent(eventName, new JSONObject(record).toString());
    }

    /**
     * A null array, from an absent key, adds nothing.
     */
    private static void addAll(JSONArray names, HashSet<String> into) throws JSONException {
        for (int i = 0; names != null && i < names.length(); i++) {
            into.add(names.getString(i));
        }
    }
}
