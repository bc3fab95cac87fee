package app.asset.crypto.loader;

import android.os.SystemClock;

/** Time the app has been in use since the store first started it. */
public final class AppUsageTimer {
    private static final AppUsageTimer SHARED = new AppUsageTimer();

    private long startMillis = SystemClock.elapsedRealtime();
    private boolean started;

    private AppUsageTimer() {}

    public static AppUsageTimer shared() {
        return SHARED;
    }

    public synchronized void init() {
        if (!started) {
            startMillis = SystemClock.elapsedRealtime();
            started = true;
        }
    }

    public long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - startMillis;
    }

    public int getElapsedSeconds() {
        return (int) (getElapsedMillis() / 1000);
    }
}
