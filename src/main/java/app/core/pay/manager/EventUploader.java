package app.core.pay.manager;

import android.content.Context;

import app.asset.crypto.loader.PrefsHelper;

/**
 * The pay module's records: the order ids already handled, kept per record name in MmkvStore, and the upload of
 * the program's queued event records (app.data.core.db.helper.EventUploader) when the game comes back or idles.
 */
public final class EventUploader {
    private static final EventUploader INSTANCE = new EventUploader();

    private boolean uploaded;

    private EventUploader() {
    }

    public static EventUploader getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        PrefsHelper.init(context);
    }

    public boolean hasRecord(String name, String id) {
        return PrefsHelper.hasKey(name, id);
    }

    public void saveRecord(String name, String id) {
        PrefsHelper.putBoolean(name, id, true);
    }

    /** Uploads the queued event records once until the check is reset. */
    public synchronized void tryUpload() {
        if (!uploaded) {
            uploaded = true;
            app.data.core.db.helper.EventUploader.getInstance().uploadRecords();
        }
    }

    /** The game goes idle: everything queued, entries too, is uploaded. */
    public void onIdle() {
        app.data.core.db.helper.EventUploader.getInstance().uploadAll();
    }

    public synchronized void resetCheck() {
        uploaded = false;
    }
}
