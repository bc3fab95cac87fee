package app.asset.crypto.loader;

import android.os.SystemClock;

import java.util.Date;

/**
 * The analytics clock: the wall time taken at the last sync, carried forward on the monotonic
 * elapsed-realtime clock, so a later change of the device clock does not move event times.
 */
public final class Clock {
    private static final Clock INSTANCE = new Clock();

    public boolean synced = false;
    private long baseTime = System.currentTimeMillis();
    private long baseElapsed = SystemClock.elapsedRealtime();

    private Clock() {}

    public static Clock getInstance() {
        return INSTANCE;
    }

    public synchronized void syncTime() {
        baseTime = System.currentTimeMillis();
        baseElapsed = SystemClock.elapsedRealtime();
        synced = true;
    }

    public synchronized Date getServerDate() {
        return new Date(baseTime + SystemClock.elapsedRealtime() - baseElapsed);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
