/*
 * Opens a URL with an ACTION_VIEW intent started from the application context that
 * AppContextHolder keeps.
 */
package app.stats.report;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a link in the app that handles it. */
public final class ReportSupport {
    private ReportSupport() {}

    public static void openUrl(String url) {
        Context context = AppContextHolder.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets a non-Activity context start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
