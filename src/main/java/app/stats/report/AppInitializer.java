package app.stats.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evsarix.ads.AdServiceMapHolder;
import com.evsarix.map.ServiceMapHolder;
import com.torletor.hub.AgentManager;
import com.welnofen.modules.ModuleRegistry;
import com.wx.tvc.TrackerManager;

import ads.nativead.binder.MobAdPlatform;
import app.ads.splash.AdSwitchService;
import app.asset.crypto.loader.MmkvStore;
import app.core.net.AnalyticsHub;
import app.core.net.sdk.callback.listener.LifecycleHook;
import app.deviceid.DeviceIdManager;
import app.backend.core.timer.AgentCore;
import app.config.AppSettings;

/** The program's start: ReportApplication hands it the application, and it starts each part in turn. */
public final class AppInitializer {
    private AppInitializer() {}

    public static void attach(Application application, Context base) {
        AppContextHolder.attach(application);
        // The service locator that app.core.net.sdk.callback.ComponentRegistry resolves its fields through.
        app.core.net.sdk.callback.ServiceLocator.instance = new app.core.net.sdk.callback.ServiceLocator(
                new ModuleRegistry(), new com.welnofen.components.ComponentRegistry(),
                new ServiceMapHolder(), new AdServiceMapHolder());
        ad.agent.base.manager.AdManager.getInstance().applicationAttachBaseContext(application, base);
        // The analytics plugins (app.core.net.LifecycleModule) and the tracker hub.
        lifecycle().onPrepare();
        lifecycle().onAttachBaseContext(application, base);
        TrackerManager.getInstance().applicationAttachBaseContext(application, base);
    }

    public static void init(Application application) {
        MmkvStore.init(application);
        // The pay module: its pay config names the pay SDKs (the store's sign-in among them); they keep their
        // flags in MmkvStore, so they are attached once it is open.
        app.core.pay.manager.PayManager.getInstance().applicationAttachBaseContext(application, application.getBaseContext());
        // The first call starts the device id's wait; later calls derive and keep it.
        DeviceIdManager.getInstance().getDeviceId();
        AppSettings.getInstance().loadConfig(application);
        // The ad config (the splash limits' catalog, each tag's ad) and the game's ad provider.
        AdSwitchService.load(application);
        ads.StringDecryptor.adListeners = new MobAdPlatform();
        AgentCore.getInstance().attachApplication(application);
        AgentCore.getInstance().initialize(application);
        // The ad manager: its activity block list and started-activity count, the back-to-foreground ad.
        ad.agent.base.manager.AdManager.getInstance().applicationOnCreate(application);
        TrackerManager.getInstance().applicationOnCreate(application);
        lifecycle().onApplicationCreate(application);
        lifecycle().onInit(application);
        app.core.pay.manager.PayManager.getInstance().applicationOnCreate(application);
    }

    public static void onCreate(Activity activity) {
        lifecycle().onActivityCreate(activity);
        TrackerManager.getInstance().activityOnCreate(activity);
        AgentManager.getInstance().activityOnCreate(activity);
        // The pay module creates and inits its pay channels on the first one.
        app.core.pay.manager.PayManager.getInstance().activityOnCreate(activity);
        ad.agent.base.manager.AdManager.getInstance().activityOnCreate(activity);
        // The game's ad facade: loads every kind of ad shortly after.
        ads.StringDecryptor.init(activity);
    }

    public static void onResume(Activity activity) {
        AgentCore.getInstance().onResume(activity);
        ad.agent.base.manager.AdManager.getInstance().activityOnResume(activity);
        lifecycle().onActivityResume(activity);
        TrackerManager.getInstance().activityOnResume(activity);
        AgentManager.getInstance().activityOnResume(activity);
        app.core.pay.manager.PayManager.getInstance().activityOnResume(activity);
    }

    public static void onPause(Activity activity) {
        AgentCore.getInstance().onPause(activity);
        ad.agent.base.manager.AdManager.getInstance().activityOnPause(activity);
        lifecycle().onActivityPause(activity);
        TrackerManager.getInstance().activityOnPause(activity);
        AgentManager.getInstance().activityOnPause(activity);
        app.core.pay.manager.PayManager.getInstance().activityOnPause(activity);
    }

    public static void onDestroy(Activity activity) {
        lifecycle().onActivityDestroy(activity);
        TrackerManager.getInstance().activityOnDestroy(activity);
        AgentManager.getInstance().activityOnDestroy(activity);
        app.core.pay.manager.PayManager.getInstance().activityOnDestroy(activity);
        ad.agent.base.manager.AdManager.getInstance().onDestroy(activity);
    }

    public static void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AnalyticsHub.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        TrackerManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        app.core.pay.manager.PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        AgentManager.getInstance().activityOnNewIntent(activity, intent);
        app.core.pay.manager.PayManager.getInstance().activityOnNewIntent(intent);
    }

    private static LifecycleHook lifecycle() {
        return app.core.net.sdk.callback.ServiceLocator.instance.lookup(LifecycleHook.class);
    }
}
