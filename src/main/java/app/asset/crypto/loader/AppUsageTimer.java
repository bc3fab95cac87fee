package app.asset.crypto.loader;

import android.os.SystemClock;

/** Time the app has been in use since the store started it. */
public final class AppUsageTimer {
    private static final AppUsageTimer SHARED = new AppUsageTimer();

    private long startMillis = SystemClock.elapsedRealtime();

    private AppUsageTimer() {}

    public static AppUsageTimer shared() {
        return SHARED;
    }

    public void init() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public long getElapsedMillis() {
        return SystemClock.elapsedRealtime() - startMillis;
    }

    public int getElapsedSeconds() {
        return (int) (getElapsedMillis() / 1000);
    }
}
