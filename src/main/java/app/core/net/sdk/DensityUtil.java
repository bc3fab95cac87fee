/*
 * Converts dp to pixels by screen density, rounding by adding 0.5 before truncating. At density
 * 2.625, 10dp gives 26.75, which becomes 26; dp() returns the same as toPx.
 */
package app.core.net.sdk;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {}

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return toPx(context, dp);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
