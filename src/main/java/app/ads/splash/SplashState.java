package app.ads.splash;

import app.remote.catalog.Catalog;

/** The splash limits' state: their log tag and the catalog of limits in force (none until one is handed in). */
public final class SplashState {
    public static String dismissOnBack = "SplashState";
    public static Catalog visible;

    private SplashState() {
    }
}
