package app.backend.core.timer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.asset.crypto.loader.MmkvStore;
import app.backend.core.task.CloudConfigManager;
import app.data.core.db.helper.EventUploader;
import com.cyretro.unity.Logger;

/**
 * The analytics agent's session bookkeeping: the events posted before it started (taken over at the start),
 * the events of this session, and the session-time report.
 */
public final class PendingEventStore {
    public static final String SESSION_EVENT = "session_time";
    private static final PendingEventStore INSTANCE = new PendingEventStore();

    private int sessionEvents = 0;
    private String lastEvent = "";

    private PendingEventStore() {}

    public static PendingEventStore getInstance() {
        return INSTANCE;
    }

    /** Moves the events kept before the start (CloudConfigManager.saveSessionData) into the records. */
    public void loadFromPrefs() {
        try {
            JSONArray pending = new JSONArray(MmkvStore.getString(CloudConfigManager.KEY_SESSION, "[]"));
            for (int i = 0; i < pending.length(); i++) {
                JSONObject event = pending.getJSONObject(i);
                EventUploader.getInstance().saveEvent(event.getString("name"), event.getJSONObject("params").toString());
            }
        } catch (JSONException e) {
            Logger.warn("PendingEventStore", "unreadable pending events", e);
        }
        MmkvStore.remove(CloudConfigManager.KEY_SESSION);
    }

    public synchronized void onEventPosted(String eventName, Map<String, Object> params) {
        sessionEvents++;
        lastEvent = eventName;
    }

    /** Reports a span of time on screen with the events posted since the last report. */
    public void reportSessionTime(int durationMillis) {
        HashMap<String, Object> params = new HashMap<>();
        synchronized (this) {
            params.put("duration", durationMillis);
            params.put("events", sessionEvents);
            params.put("last_event", lastEvent);
            sessionEvents = 0;
        }
        AgentCore.getInstance().postEvent(SESSION_EVENT, params);
    }

    public HashMap<String, Object> buildEventMap(int statusCode, String userId, String channel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", statusCode);
        map.put("user_id", userId);
        map.put("channel", channel);
        return map;
    }
}
