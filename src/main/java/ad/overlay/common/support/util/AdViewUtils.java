package ad.overlay.common.support.util;

import android.app.Activity;
import android.content.res.Configuration;

public final class AdViewUtils {
    private AdViewUtils() {}

    /** A large or extra-large screen. */
    public static boolean isTablet(Activity activity) {
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
