package app.stats.report;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Map;

import org.json.JSONObject;

import app.config.AppSettings;
import app.core.net.sdk.task.TaskExecutor;
import app.net.client.http.model.HttpClient;
import app.net.client.http.model.HttpResponse;

/**
 * The unified uploader of the event logs com.event.EventReporter hands it: each is posted as a JSON object of
 * its event type and data, in order and in the background, to the settings value statsUploadUrl; with no URL,
 * or when a post is not taken (2xx), it stays queued for the next one.
 */
public final class StatsUploader {
    public static final String KEY_UPLOAD_URL = "statsUploadUrl";
    private static final StatsUploader SHARED = new StatsUploader();

    private final ArrayDeque<String> queue = new ArrayDeque<>();

    private StatsUploader() {}

    public static StatsUploader getShared() {
        return SHARED;
    }

    public void enqueue(int eventType, String data) {
        synchronized (queue) {
            queue.add(new JSONObject(Map.of("type", eventType, "data", data == null ? "" : data)).toString());
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private void upload() {
        String url = AppSettings.getInstance().getStringOr(KEY_UPLOAD_URL, "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        synchronized (queue) {
            while (!queue.isEmpty()) {
                HttpResponse response = new HttpClient().post(url, queue.peek());
                if (response.getCode() < 200 || response.getCode() >= 300) {
                    return;
                }
                queue.poll();
            }
        }
    }
}
