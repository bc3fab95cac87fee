package app.stats.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.asset.crypto.loader.MmkvStore;
import app.backend.core.timer.AgentCore;
import app.config.remote3.AppSettings;

/** The program's start: ReportApplication hands it the application, and it starts each part in turn. */
public final class AppInitializer {
    private AppInitializer() {}

    public static void attach(Application application, Context base) {
        AppContextHolder.attach(application);
    }

    public static void init(Application application) {
        MmkvStore.init(application);
        AppSettings.getInstance().loadConfig(application);
        AgentCore.getInstance().attachApplication(application);
        AgentCore.getInstance().initialize(application);
    }

    public static void onResume(Activity activity) {
        AgentCore.getInstance().last(activity);
    }

    public static void onPause(Activity activity) {
        AgentCore.getInstance().go(activity);
    }
}
