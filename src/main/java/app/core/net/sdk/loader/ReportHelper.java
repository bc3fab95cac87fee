package app.core.net.sdk.loader;

import android.content.Context;

import ad.agent.base.AdConfig;

/** Reports about the game's ad positions, kept with the ad layer's tracked events. */
public final class ReportHelper {
    private ReportHelper() {
    }

    public static void reportIsHasAdEvent(Context context, int adId) {
        AdConfig.getInstance().track("has_ad " + adId);
    }
}
