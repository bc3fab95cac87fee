package app.stats.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evsarix.ads.AdServiceMapHolder;
import com.evsarix.map.ServiceMapHolder;
import com.welnofen.modules.ModuleRegistry;

import app.asset.crypto.loader.MmkvStore;
import app.deviceid.DeviceIdManager;
import app.backend.core.timer.AgentCore;
import app.config.remote3.AppSettings;

/** The program's start: ReportApplication hands it the application, and it starts each part in turn. */
public final class AppInitializer {
    private AppInitializer() {}

    public static void attach(Application application, Context base) {
        AppContextHolder.attach(application);
        // The service locator that app.core.net.sdk.callback.ComponentRegistry resolves its fields through.
        app.core.net.sdk.callback.AppContextHolder.baseActivity = new app.core.net.sdk.callback.AppContextHolder(
                new ModuleRegistry(), new com.welnofen.components.ComponentRegistry(),
                new ServiceMapHolder(), new AdServiceMapHolder());
        ad.agent.base.manager.AdManager2.getInstance().applicationAttachBaseContext(application, base);
    }

    public static void init(Application application) {
        MmkvStore.init(application);
        // The first call starts the device id's wait; later calls derive and keep it.
        DeviceIdManager.getInstance().getDeviceId();
        AppSettings.getInstance().loadConfig(application);
        AgentCore.getInstance().attachApplication(application);
        AgentCore.getInstance().initialize(application);
        // The ad manager: its activity block list and started-activity count, the back-to-foreground ad.
        ad.agent.base.manager.AdManager2.getInstance().applicationOnCreate(application);
    }

    public static void onResume(Activity activity) {
        AgentCore.getInstance().last(activity);
        ad.agent.base.manager.AdManager2.getInstance().activityOnResume(activity);
    }

    public static void onPause(Activity activity) {
        AgentCore.getInstance().go(activity);
        ad.agent.base.manager.AdManager2.getInstance().activityOnPause(activity);
    }
}
