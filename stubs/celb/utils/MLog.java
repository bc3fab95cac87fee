package celb.utils;

import android.util.Log;

/**
 * Stand-in for the celb ad library's log, an ad service that is not rebuilt: writes to
 * android.util.Log.
 */
public final class MLog {
    private MLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
