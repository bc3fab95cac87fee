package app.stats.report;

import android.app.Application;
import android.content.Context;

import app.asset.crypto.loader.MmkvStore;

/** The program's start: ReportApplication hands it the application, and it starts each part in turn. */
public final class AppInitializer {
    private AppInitializer() {}

    public static void attach(Application application, Context base) {
        AppContextHolder.attach(application);
    }

    public static void init(Application application) {
        MmkvStore.init(application);
    }
}
