package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

import app.asset.crypto.loader.MmkvStore;
import app.stats.report.AppContextHolder;

/** The app's launch record and its end. */
public final class AppUtils {
    public static final String KEY_FIRST_LAUNCH = "first_launch_time";

    private AppUtils() {
    }

    /** Records the time of the first launch (once); true when the app has started (its context is ready). */
    public static boolean recordFirstLaunch() {
        if (!AppContextHolder.getInstance().isReady()) {
            return false;
        }
        if (MmkvStore.getLong(KEY_FIRST_LAUNCH, 0L) == 0L) {
            MmkvStore.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        return true;
    }

    /** Whether the game still runs: an activity of the app is alive. */
    public static boolean isGameRunning() {
        return AppContextHolder.getInstance().getTopActivity() != null;
    }

    /** Ends the game: finishes the activity's task and kills the app's processes, this one last. */
    public static void killAppProcesses(Activity activity) {
        activity.finishAffinity();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                }
            }
        }
        Process.killProcess(Process.myPid());
    }
}
