/*
 * Stores analytics events and keyed entries in a local SQLite file and posts them in batches.
 * initHelpers must run first; until then saves are dropped, countRecords gives 0 and uploads do
 * nothing. reportEvent posts a single event on a TaskExecutor thread and stores it only when that
 * post fails. uploadRecords and uploadAll queue upload on the same executor. upload shares the
 * instance lock with the save methods, so rows are read, posted and deleted without a save
 * slipping in between.
 */
package app.data.core.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppSettings;
import app.core.net.sdk.task.TaskExecutor;
import com.cyretro.unity.Logger;

/**
 * The analytics agent's records in SQLite: events, kept in order, and key-value entries, one per key. Uploads
 * post them as one JSON array [{"name": .., "body": {..}}] to uploadUrl (the settings value agentUploadUrl) and
 * drop what the server took (2xx); with no URL they stay queued.
 */
public final class EventUploader {
    /**
     * Opened at schema version 1 by initHelpers.
     */
    public static final String DB_NAME = "agent_events.db";
    /**
     * Read only in initHelpers; a later change in AppSettings reaches uploads only after another
     * initHelpers call or a direct write to uploadUrl.
     */
    public static final String KEY_UPLOAD_URL = "agentUploadUrl";
    private static final String TAG = "EventUploader";
    private static final EventUploader INSTANCE = new EventUploader();

    /**
     * Empty means no endpoint. upload then returns at once, and post returns false, so reportEvent
     * stores the event instead.
     */
    public volatile String uploadUrl = "";
    /**
     * Null until initHelpers; every method that touches the database checks it first.
     */
    private SQLiteOpenHelper helper;

    private EventUploader() {}

    public static EventUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Calling this again builds a new helper and reads the URL setting again.
     */
    public synchronized void initHelpers(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT ids only grow, which upload relies on: it reads in id order and
                // deletes every row with id <= the last one it sent.
                db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, body TEXT)");
                // The name primary key together with CONFLICT_REPLACE keeps one row per key, and
                // the latest save wins.
                db.execSQL("CREATE TABLE entries (name TEXT PRIMARY KEY, body TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        uploadUrl = AppSettings.getInstance().getStringOr(KEY_UPLOAD_URL, "");
    }

    public synchronized void saveEvent(String name, String body) {
        // CONFLICT_NONE: each call adds a new row, so duplicates are kept and all of them are
        // sent.
        save("events", name, body, SQLiteDatabase.CONFLICT_NONE);
    }

    public synchronized void saveKeyValue(String name, String body) {
        save("entries", name, body, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void save(String table, String name, String body, int conflict) {
        // The record is lost rather than queued for later.
        if (helper == null) {
            Logger.warn(TAG, "not started, dropped " + name);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("body", body);
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, conflict);
    }

    public synchronized int countRecords() {
        // Counts events only; entries are not included.
        return helper == null ? 0 : (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "events");
    }

    /** Sends one event at once; kept as a record when the send fails. */
    public void reportEvent(final String name, Map<String, Object> data) {
        // The map is copied into JSON here, on the caller's thread, before the task is queued.
        final JSONObject body = new JSONObject(data);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same array shape as upload uses, with one element. False covers no URL,
                    // an IOException and a non-2xx reply; in each case the event waits for the
                    // next upload. A JSONException skips both the send and the save.
                    if (!post(new JSONArray().put(new JSONObject().put("name", name).put("body", body)))) {
                        saveEvent(name, body.toString());
                    }
                } catch (JSONException e) {
                    Logger.warn(TAG, "cannot send " + name, e);
                }
            }
        });
    }

    public void uploadRecords() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Events only; entries stay stored.
                upload(false);
            }
        });
    }

    public void uploadAll() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                upload(true);
            }
        });
    }

    /**
     * Holds the lock across the network call, so saves from other threads wait until the post and
     * the deletes are done.
     */
    private synchronized void upload(boolean withEntries) {
        if (helper == null || TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            JSONArray batch = new JSONArray();
            // Stays -1 when there are no events, and the delete of id <= -1 then matches nothing
            // while entries may still be sent.
            long lastId = -1;
            try (Cursor cursor = db.rawQuery("SELECT id, name, body FROM events ORDER BY id", null)) {
                while (cursor.moveToNext()) {
                    lastId = cursor.getLong(0);
                    // A body that is not valid JSON throws here and ends the whole upload, so
                    // nothing is sent or deleted, and that row stays in place for later uploads.
                    batch.put(new JSONObject().put("name", cursor.getString(1)).put("body", new JSONObject(cursor.getString(2))));
                }
            }
            // Only entries that went into this batch are deleted afterwards.
            List<String> entryNames = new ArrayList<>();
            if (withEntries) {
                try (Cursor cursor = db.rawQuery("SELECT name, body FROM entries", null)) {
                    while (cursor.moveToNext()) {
                        entryNames.add(cursor.getString(0));
                        batch.put(new JSONObject().put("name", cursor.getString(0)).put("body", new JSONObject(cursor.getString(1))));
                    }
                }
            }
            // An empty batch sends no request, and a failed post keeps every row.
            if (batch.length() == 0 || !post(batch)) {
                return;
            }
            // For example, if ids 3, 5 and 9 were sent, lastId is 9 and those three rows go.
            db.delete("events", "id <= ?", new String[]{String.valueOf(lastId)});
            for (String name : entryNames) {
                db.delete("entries", "name = ?", new String[]{name});
            }
        } catch (JSONException e) {
            Logger.warn(TAG, "unreadable record", e);
        }
    }

    private boolean post(JSONArray batch) {
        // Read once so the emptiness check and the connection use the same value even if another
        // thread changes the field.
        String url = uploadUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Ten seconds each for connecting and for reading the reply.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Any status outside 200–299 counts as a failure, so the records are kept.
            return code >= 200 && code < 300;
        } catch (IOException e) {
            // Also reached for a malformed URL, because MalformedURLException is an IOException.
            Logger.warn(TAG, "upload failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
