/*
 * Keeps two private string maps, remote and local, each persisted as a JSON object in MmkvStore,
 * and rebuilds the public remoteConfig from them after every load or update. Events kept before
 * the agent starts are appended to a JSON array under KEY_SESSION, which PendingEventStore reads
 * and then removes. Most methods lock the single instance; getVersionCode, sendEvent, setIntPref
 * and buildReportParams do not.
 */
package app.backend.core.task;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.banner.RemoteConfig;
import app.asset.crypto.loader.MmkvStore;
import app.backend.core.DeviceInfo;
import app.backend.core.timer.AgentCore;
import app.stats.report.AppContextHolder;
import com.cyretro.unity.Logger;

/**
 * The analytics agent's settings, kept in MmkvStore: the params added to every event (remote ones reported to
 * it, local ones the game sets as JSON; remote wins), counters and int prefs, and the events posted before the
 * agent started, which PendingEventStore takes over at the start.
 */
public final class CloudConfigManager {
    public static final String KEY_REMOTE = "agent_remote_config";
    public static final String KEY_LOCAL = "agent_local_config";
    public static final String KEY_SESSION = "agent_session_events";
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();

    /**
     * Replaced by a new map on each applyRemoteConfig instead of being changed in place, so a map
     * a reader already holds stays as it was.
     */
    public HashMap<String, String> remoteConfig = new HashMap<>();
    private final HashMap<String, String> remote = new HashMap<>();
    private final HashMap<String, String> local = new HashMap<>();

    private CloudConfigManager() {}

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadRemoteConfig() {
        read(KEY_REMOTE, remote);
        applyRemoteConfig();
    }

    public synchronized void loadLocalConfig() {
        read(KEY_LOCAL, local);
        applyRemoteConfig();
    }

    /**
     * Each load ends in applyRemoteConfig, so remoteConfig reflects both maps once the second has
     * been read.
     */
    public synchronized void loadRemoteMaps() {
        loadRemoteConfig();
        loadLocalConfig();
    }

    /**
     * Adds to the remote map rather than replacing it; values go through String.valueOf, so 3
     * becomes "3" and null becomes "null", and the whole map is written back.
     */
    public synchronized void storeRemoteConfig(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            remote.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MmkvStore.putString(KEY_REMOTE, new JSONObject(remote).toString());
        applyRemoteConfig();
    }

    /**
     * JSON that does not parse is logged and changes nothing; otherwise the local map is replaced
     * whole and the raw string stored.
     */
    public synchronized void parseLocalConfig(String json) {
        HashMap<String, String> map = RemoteConfig.parseJsonMap(json);
        if (map == null) {
            Logger.warn("CloudConfigManager", "local config is not JSON: " + json);
            return;
        }
        local.clear();
        local.putAll(map);
        MmkvStore.putString(KEY_LOCAL, json);
        applyRemoteConfig();
    }

    /**
     * Example: local {a=1, b=2} and remote {b=9} give {a=1, b=9}.
     */
    public synchronized void applyRemoteConfig() {
        HashMap<String, String> merged = new HashMap<>(local);
        merged.putAll(remote);
        remoteConfig = merged;
    }

    public int getVersionCode() {
        Context context = AppContextHolder.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void sendEvent(String eventId, HashMap<String, String> data) {
        AgentCore.getInstance().postEvent(eventId, data == null ? null : new HashMap<String, Object>(data));
    }

    public void setIntPref(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * A missing key counts from 0: step 2 gives 2, then step 3 gives 5; the lock keeps concurrent
     * calls here from losing a step.
     */
    public synchronized int incrementCounter(String key, int step) {
        int value = MmkvStore.getInt(key, 0) + step;
        MmkvStore.putInt(key, value);
        return value;
    }

    /**
     * Starts from DeviceInfo's copy, so the added keys stay out of DeviceInfo and replace any
     * device field of the same name.
     */
    public Map<String, Object> buildReportParams(String eventName, int reportType) {
        HashMap<String, Object> params = DeviceInfo.getInstance().getFields();
        params.put("version_code", getVersionCode());
        params.put("report_type", reportType);
        return params;
    }

    /**
     * Read, append, write under the lock; if the stored text is not a JSON array, the event is
     * logged and not kept.
     */
    public synchronized void saveSessionData(String eventName, Map<String, Object> params) {
        try {
            JSONArray pending = new JSONArray(MmkvStore.getString(KEY_SESSION, "[]"));
            pending.put(new JSONObject().put("name", eventName).put("params", new JSONObject(params)));
            MmkvStore.putString(KEY_SESSION, pending.toString());
        } catch (JSONException e) {
            Logger.warn("CloudConfigManager", "cannot keep " + eventName, e);
        }
    }

    /**
     * Clears the target first, so an unreadable stored value leaves it empty; a missing key reads
     * as "{}".
     */
    private static void read(String key, HashMap<String, String> into) {
        into.clear();
        HashMap<String, String> map = RemoteConfig.parseJsonMap(MmkvStore.getString(key, "{}"));
        if (map == null) {
            Logger.warn("CloudConfigManager", "unreadable " + key);
        } else {
            into.putAll(map);
        }
    }
}
