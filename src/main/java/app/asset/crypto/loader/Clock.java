package app.asset.crypto.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Date;

import app.config.AppSettings;
import app.core.net.sdk.task.TaskExecutor;

/**
 * The analytics clock: the wall time taken at the last sync, carried forward on the monotonic
 * elapsed-realtime clock, so a later change of the device clock does not move event times.
 * A sync asks the SNTP server the settings name (timeServer), off the main thread; with none named it asks none.
 */
public final class Clock {
    public static final String KEY_TIME_SERVER = "timeServer";
    private static final Clock INSTANCE = new Clock();

    public volatile boolean synced = false;
    private long baseTime = System.currentTimeMillis();
    private long baseElapsed = SystemClock.elapsedRealtime();

    private Clock() {}

    public static Clock getInstance() {
        return INSTANCE;
    }

    public void syncTime() {
        final String host = AppSettings.getInstance().getStringOr(KEY_TIME_SERVER, "");
        if (TextUtils.isEmpty(host)) {
            return;
        }
        TaskExecutor.getInstance().execute(() -> {
            SntpClient server = new SntpClient();
            if (server.queryServer(host, 5000)) {
                synchronized (this) {
                    baseTime = server.getNtpTime();
                    baseElapsed = server.getNtpTimeReference();
                    synced = true;
                }
            }
        });
    }

    public synchronized Date getServerDate() {
        return new Date(baseTime + SystemClock.elapsedRealtime() - baseElapsed);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
