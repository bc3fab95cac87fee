package app.util;

import app.stats.report.AppContextHolder;

/** The app's state as the anti-addiction poll sees it. */
public final class AppUtils {
    private AppUtils() {}

    /** True while the app still has an activity open; the poll stops once none is. */
    public static boolean checkLimit() {
        return AppContextHolder.getInstance().getTopActivity() != null;
    }
}
