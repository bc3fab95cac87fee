package app.ads.splash;

import app.remote.catalog.Catalog;

/** The splash limits' state: their log tag and the catalog of limits in force (the shipped ad config's, from the start). */
public final class SplashState {
    public static String TAG = "SplashState";
    public static Catalog catalog;

    private SplashState() {
    }
}
