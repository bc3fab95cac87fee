package com.cdo.oaps.ad.compatible.base.launcher;

import android.util.Log;

/**
 * Stand-in for OPPO OAPS's log switch (shipped with the ad
 * SDK), an ad service that is not rebuilt: it logs the switch it is given.
 */
public final class OapsLog {
    private OapsLog() {
    }

    public static void setDebug(boolean enabled) {
        Log.i("OapsLog", "debug " + enabled);
    }
}
