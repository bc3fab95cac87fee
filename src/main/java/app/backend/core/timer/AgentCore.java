/*
 * Collects analytics events, times foreground sessions and passes events to an uploader, handing
 * most of the work to singleton managers. In postEvent, interceptEvent may consume an event.
 * Otherwise, two specific event names get config parameters merged in, fillCommonFields stamps
 * shared fields, and the event is either parked as session data (before initialize has succeeded),
 * reported in real time, or saved locally. Once 30 or more records are stored, a batch upload is
 * triggered. onResume and markPause set startTime, and onPause turns the elapsed server time into
 * a session-time report and clears startTime.
 */
package app.backend.core.timer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.asset.crypto.loader.Clock;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MmkvStore;
import app.backend.core.DeviceInfo;
import app.backend.core.task.CloudConfigManager;
import app.data.core.db.helper.EventUploader;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class AgentCore {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    public static AgentCore instance;
    /**
     * Server-clock start of the session being timed, in milliseconds; 0 means no session is
     * running, which onResume and markPause check before setting it and onPause restores after
     * reporting.
     */
    public long startTime = 0;
    public Context context;
    /**
     * Becomes true only at the end of a fully successful initialize; while false, postEvent stores
     * events through saveSessionData instead of passing them on for upload.
     */
    public boolean initialized = false;
    public long pauseTime = 0L;

    public static AgentCore getInstance() {
        if (instance == null) {
            instance = new AgentCore();
        }
        return instance;
    }

    /**
     * Sends the event straight through EventUploader only when the remote config marks its name as
     * realtime; returning false tells postEvent to save it locally instead.
     */
    public final boolean tryReportRealtime(String eventName, Map<String, Object> data) {
        if (!RemoteConfigManager.getInstance().isRealtime(eventName)) return false;
        EventUploader.getInstance().reportEvent(eventName, data);
        return true;
    }

    public void setRemoteConfig(Map<String, Object> map) {
        CloudConfigManager.getInstance().storeRemoteConfig(map);
    }

    public void loadConfig() {
        CloudConfigManager.getInstance().loadRemoteConfig();
    }

    public void onResume(Activity activity) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 202) + activity.getLocalClassName());
        // Only IBase activities start timing, and only when no session is running, so repeated
        // resumes do not move the start forward.
        if ((activity instanceof IBase) && this.startTime == 0L) {
            this.startTime = Clock.getInstance().getServerDate().getTime();
        }
    }

    public void markPause() {
        this.pauseTime = Clock.getInstance().getServerDate().getTime();
        // Starts a session if none is running, so a later onPause has a start to measure from.
        if (this.startTime == 0L) {
            this.startTime = Clock.getInstance().getServerDate().getTime();
        }
    }

    public void reportEvent(String eventName, HashMap<String, Object> map) {
        EventUploader.getInstance().reportEvent(eventName, map);
    }

    public void recordFirstLaunch() {
        long firstLaunch = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 188), 0);
        // The stored value defaults to 0, so the current server time is written only when nothing
        // has been stored yet.
        if (firstLaunch == 0) {
            MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 1), Clock.getInstance().getServerDate().getTime());
        }
    }

    // Returns true when the event has been handled here and must not be posted further.
    public boolean interceptEvent(String eventName, Map<String, Object> data) {
        // A version code of 0 swallows every event here, before any other check.
        if (CloudConfigManager.getInstance().getVersionCode() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 105));
            return true;
        }
        String channel = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 31), "");
        // When the stored channel equals a fixed value, events not reported as blocked are
        // consumed; blocked events fall through to the URL-type check.
        if (StringDecoder.decode(new byte[]{}, 131).equals(channel)) {
            if (!RemoteConfigManager.getInstance().isBlocked(eventName)) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 15), eventName + StringDecoder.decode(new byte[]{}, 5) + channel + StringDecoder2.decode(new byte[]{}, 212));
                return true;
            }
        }
        int index = RemoteConfigManager.getInstance().getUrlType(eventName);
        // Any URL type other than -1 routes the event to recordEvent under that index instead of
        // the normal pipeline.
        if (index != -1) {
            Logger.log(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 49) + eventName + StringDecoder.decode(new byte[]{}, 231) + data);
            RemoteConfigManager.getInstance().recordEvent(index, eventName, data);
            return true;
        }
        return false;
    }

    public void onPause(Activity activity) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 181) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.log(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 89) + this.startTime);
            // Locks the same object as the synchronized postEvent, so startTime is read and
            // cleared as one step.
            synchronized (this) {
                if (this.startTime > 0) {
                    long current = Clock.getInstance().getServerDate().getTime();
                    // Example: start 1000 and current 61000 give 60000 ms reported; a zero or
                    // negative result is dropped, but startTime is still reset.
                    int duration = (int) (current - this.startTime);
                    this.startTime = 0;
                    if (duration > 0) {
                        PendingEventStore.getInstance().reportSessionTime(duration);
                    }
                }
            }
            // Runs on every IBase pause, even when no duration was reported.
            EventUploader.getInstance().uploadRecords();
        }
    }

    public void cancelUploadTimer() {
        TaskScheduler.getInstance().cancelTimer();
    }

    public void sendEvent(String eventId, HashMap<String, String> data) {
        CloudConfigManager.getInstance().sendEvent(eventId, data);
    }

    // Picks one of two values depending on whether a day has passed since the stored timestamp.
    public String valueForDayPassed() {
        long time = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 217), 0);
        // 86400000 ms is 24 hours; with no stored timestamp the default 0 makes the difference
        // large, so the first branch is taken.
        if (Clock.getInstance().getServerDate().getTime() - time >= 86400000L) {
            return StringDecoder.decode(new byte[]{}, 195);
        } else {
            return StringDecoder.decode(new byte[]{}, 97);
        }
    }

    public void saveJson(String tableName, HashMap<String, Object> map) {
        // Saves the map as a JSON string under the table name, then starts a full upload right
        // away.
        EventUploader.getInstance().saveKeyValue(tableName, new JSONObject(map).toString());
        EventUploader.getInstance().uploadAll();
    }

    public void initialize(Context context) {
        // After a success later calls return at once; after a failure initialized stays false, so
        // the next call reruns every step.
        if (this.initialized) return;
        Logger.log(StringDecoder.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 245));
        this.context = context;
        try {
            // Steps run in this order, and a throwable from any of them skips the rest, including
            // setting initialized.
            loadConfig();
            CloudConfigManager.getInstance().setIntPref(StringDecoder2.decode(new byte[]{}, 146), 0);
            RemoteConfigManager.getInstance().refreshConfig();
            Clock.getInstance().syncTime();
            EventUploader.getInstance().initHelpers(context);
            DeviceInfo.getInstance().refresh();
            PendingEventStore.getInstance().loadFromPrefs();
            TaskScheduler.getInstance().scheduleTasks();
            CloudConfigManager.getInstance().loadLocalConfig();
            CloudConfigManager.getInstance().applyRemoteConfig();
            EventUploader.getInstance().uploadAll();
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 59) + e);
        }
    }

    public void fillCommonFields(String eventName, Map<String, Object> params) {
        // Every event gets its name, server time, a random UUID, two persistent counters each
        // advanced by 1 per call, a clock-sync flag of 1 or 0, a stored string and elapsed
        // realtime.
        params.put(StringDecoder2.decode(new byte[]{}, 144), eventName);
        params.put(StringDecoder2.decode(new byte[]{}, 57), Clock.getInstance().getServerDate().getTime());
        params.put(StringDecoder2.decode(new byte[]{}, 27), UUID.randomUUID().toString());
        params.put(StringDecoder.decode(new byte[]{}, 248), CloudConfigManager.getInstance().incrementCounter(StringDecoder2.decode(new byte[]{}, 46), 1));
        params.put(StringDecoder2.decode(new byte[]{}, 191), CloudConfigManager.getInstance().incrementCounter(StringDecoder.decode(new byte[]{}, 229), 1));
        params.put(StringDecoder2.decode(new byte[]{}, 12), Clock.getInstance().synced ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 228), MmkvStore.getString(StringDecoder.decode(new byte[]{}, 45), ""));
        params.put(StringDecoder.decode(new byte[]{}, 137), Clock.getInstance().getElapsedRealtime());
        HashMap<String, String> remoteConfig = CloudConfigManager.getInstance().remoteConfig;
        // Remote config entries are merged last, so a key equal to one of the fields above
        // overwrites it.
        if (remoteConfig != null && remoteConfig.size() > 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 95) + remoteConfig);
            params.putAll(remoteConfig);
        }
    }

    public synchronized void postEvent(String eventName, Map<String, Object> params) {
        try {
            // Runs before the null check below, so interceptEvent can receive null params.
            if (interceptEvent(eventName, params)) {
                return;
            }
            if (params == null) params = new HashMap<>();

            // Parameters for these two event names are merged before fillCommonFields, so a common
            // field wins on a key clash.
            if (StringDecoder.decode(new byte[]{}, 130).equals(eventName) || StringDecoder.decode(new byte[]{}, 95).equals(eventName)) {
                Map<String, Object> configParams = CloudConfigManager.getInstance().buildReportParams(eventName, 0);
                params.putAll(configParams);
            }

            fillCommonFields(eventName, params);

            // Before initialization the fully stamped event is kept as session data and goes no
            // further.
            if (!initialized) {
                CloudConfigManager.getInstance().saveSessionData(eventName, params);
                return;
            }
            PendingEventStore.getInstance().onEventPosted(eventName, params);

            // An event sent in real time is not also saved locally.
            if (!tryReportRealtime(eventName, params)) {
                JSONObject json = new JSONObject(params);
                EventUploader.getInstance().saveEvent(eventName, json.toString());
            }

            int count = EventUploader.getInstance().countRecords();
            // Example: if saving this event brings the store to 30 records, uploadRecords runs;
            // with fewer, records wait for a later trigger such as onPause.
            if (count >= 30) {
                EventUploader.getInstance().uploadRecords();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logError(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 88) + e);
        }
    }

    public void reportStatus(int statusCode, String userId, String channel) {
        // The status, user id and channel become event parameters, which then go through the full
        // postEvent path, including interception.
        HashMap<String, Object> eventParams = PendingEventStore.getInstance().buildEventMap(statusCode, userId, channel);
        postEvent(StringDecoder.decode(new byte[]{}, 176), eventParams);
    }

    public void setLocalConfig(String json) {
        CloudConfigManager.getInstance().parseLocalConfig(json);
    }

    public void attachApplication(Application application) {
        CloudConfigManager.getInstance().loadRemoteMaps();
    }

    public void saveValue(String value) {
        MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 72), value);
    }
}
