/*
 * Sends analytics events to AnalyticsHub, either by an explicit name or as level milestones that
 * fire once per level, in increasing order. Every send path goes through sendInternal, which
 * copies the parameters into a fresh HashMap, logs the event name and hands the event to
 * AnalyticsHub. The static level and startTime fields hold the progress shared by all callers
 * within one process. A flag kept in MmkvStore makes one extra event survive across runs.
 * reportAsync instead posts an empty body to a URL on TaskExecutor and returns the response text
 * through ReportCallback.
 */
package app.stats.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import app.asset.crypto.loader.AppUsageTimer;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MmkvStore;
import app.core.net.AnalyticsHub;
import app.core.net.sdk.task.TaskExecutor;
import app.net.client.http.model.HttpClient;
import app.net.client.http.model.HttpResponse;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public final class StatReporter {
    /**
     * Starts at -1, so any level of 0 or above is accepted on the first call.
     */
    public static int level = -1;
    public static long startTime;

    public static void reportLevel(int newLevel) {
        // Only strictly higher levels pass. After reportLevel(2), calls with 1 or 2 return here. A
        // jump from 1 to 3 skips level 2's event permanently.
        if (newLevel <= level) {
            return;
        }
        level = newLevel;
        // The first accepted call fixes the time origin that every later diff is measured from.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String event;
        switch (level) {
            case 1:
                event = StringDecoder.decode(new byte[]{}, 247);
                break;
            case 2:
                event = StringDecoder2.decode(new byte[]{}, 116);
                break;
            case 3:
                event = StringDecoder2.decode(new byte[]{}, 114);
                break;
            // Level 0 or levels above 3 still raise level, and may set startTime, but leave the
            // event empty, so nothing is sent.
            default:
                event = "";
                break;
        }
        if (event.length() > 0) {
            Map<String, String> params = new ArrayMap<>(1);

            params.put(StringDecoder2.decode(new byte[]{}, 210), Build.CPU_ABI);

            // elapsed time since the first level, capped at 10 minutes and rounded down to 100 ms
            long now = System.currentTimeMillis();
            long diff = now - startTime;
            if (diff > 1000 * 60 * 10) {
                diff = 1000 * 60 * 10;
            } else if (diff < 0) {
                diff = -1;
            } else {
                // For example, 12,345 ms becomes 12,300. 700,000 ms exceeds the 600,000 cap and is
                // sent as 600,000. A clock set backwards gives -1.
                diff = (diff / 100) * 100;
            }
            params.put(StringDecoder2.decode(new byte[]{}, 23), diff + "");

            // When the event equals this decoded name, a second event is sent first, sharing the
            // same params map.
            if (event.equals(StringDecoder.decode(new byte[]{}, 3))) {
                send(StringDecoder2.decode(new byte[]{}, 52), params);
            }
            send(event, params);

            // one-time extra event, guarded by a stored flag
            if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 42))) {
                if (MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 172), 0) == 0) {
                    Map<String, String> usageParams = new HashMap();
                    usageParams.put(StringDecoder2.decode(new byte[]{}, 38), AppUsageTimer.shared().getElapsedMillis() + "");
                    // The flag is written before the send, so the extra event goes out at most
                    // once for as long as the stored value stays 1.
                    MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 172), 1);
                    send(StringDecoder.decode(new byte[]{}, 243), usageParams);
                }
            }
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void send(String eventId, Map<String, String> params) {
        sendInternal(eventId, params, false);
    }

    /**
     * Copies the parameters, logs the event name and passes the event to the tracker.
     */
    public static void sendInternal(String event, Map<String, String> params, boolean sync) {
        HashMap<String, String> events = new HashMap();
        // A null params map gives an empty map instead of passing null on to the tracker.
        if (params != null) {
            for (String key : params.keySet()) {
                events.put(key, params.get(key));
            }
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 131) + event);

        AnalyticsHub.getInstance().event(event, events);
    }

    public static void reportAsync(final String url, final ReportCallback listener) {
        Logger.log(StringDecoder.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 255) + url);
        // The request runs inside a Runnable handed to TaskExecutor. reportAsync therefore returns
        // without waiting, and the callback runs wherever that Runnable runs.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String empty = "";
                HttpResponse response = new HttpClient().post(url, empty);
                // Only status 200 counts as success. Any other code, including other 2xx codes,
                // gives the callback an empty string.
                if (response.getCode() == 200) {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 33) + new String(response.getBody()));
                    if (listener != null) {
                        // new String(byte[]) decodes the body with the platform default charset.
                        listener.onResult(new String(response.getBody()));
                    }
                } else {
                    if (listener != null) {
                        listener.onResult(empty);
                    }
                    Logger.log(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 161));
                }
            }
        });
    }

    public static void reportSingle(String key) {
        // The key serves as the event name, the parameter name and the parameter value.
        reportPair(key, key);
    }

    public static void reportPair(String key, String value) {
        // Builds the event's only parameter, mapping key to value, under an event also named by
        // key.
        Map<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        send(key, params);
    }

    public interface ReportCallback {
        void onResult(String answer);
    }
}
