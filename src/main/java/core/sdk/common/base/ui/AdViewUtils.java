/*
 * Two static helpers for ad views: one removes a view from its parent, the other tells tablets
 * from phones by the activity's screen size class.
 */
package core.sdk.common.base.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

public final class AdViewUtils {
    private AdViewUtils() {
    }

    public static void detach(View view) {
        // A null view, or a view with no parent or a non-ViewGroup parent, is left alone, so
        // detach can be called on a view that is not attached.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isTablet(Activity activity) {
        // The mask keeps only the size bits. LARGE and XLARGE count as tablet; SMALL and NORMAL do
        // not.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
