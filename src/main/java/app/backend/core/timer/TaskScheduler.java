/*
 * One Runnable uploads and then posts itself again through MainHandler, so uploads repeat every
 * UPLOAD_INTERVAL_MS until it is removed.
 */
package app.backend.core.timer;

import app.asset.crypto.loader.MainHandler;
import app.data.core.db.helper.EventUploader;

/** Uploads the analytics agent's records every minute until cancelled. */
public final class TaskScheduler {
    public static final long UPLOAD_INTERVAL_MS = 60_000L;
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            EventUploader.getInstance().uploadRecords();
            MainHandler.postDelayed(this, UPLOAD_INTERVAL_MS);
        }
    };

    private TaskScheduler() {}

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void scheduleTasks() {
        // Cancels any pending post before posting again; the first upload comes one full interval
        // after this call.
        cancelTimer();
        MainHandler.postDelayed(upload, UPLOAD_INTERVAL_MS);
    }

    public void cancelTimer() {
        MainHandler.getHandler().removeCallbacks(upload);
    }
}
