package app.stats.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

import app.ads.base.sdk.context.SdkStatus;
import app.asset.crypto.loader.MmkvStore;
import app.config.AppSettings;

/** Holds the application and the activity on top, tracked through the activity lifecycle callbacks. */
public final class AppContextHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /** Ads kept ready for a later show, by id (the ad router's cache store fills it; AdGate.isCached reads it). */
    public static final ConcurrentHashMap<String, Object> cacheMap = new ConcurrentHashMap<>();

    /** A listener for SDK setting changes (SplashLimits' splash switch hands one over). */
    public interface Callback {
        void onResult(SdkKeys key, SdkStatus status);
    }

    private Application application;
    private Activity topActivity;

    private AppContextHolder() {}

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    static void attach(Application application) {
        if (INSTANCE.application != application) {
            INSTANCE.application = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public boolean isReady() {
        return application != null;
    }

    public Context getAppContext() {
        return application;
    }

    /** The application's package name. */
    public String getName() {
        return application.getPackageName();
    }

    public AppSettings getSettings() {
        return AppSettings.getInstance();
    }

    public boolean isReportEnabled() {
        return AppSettings.getInstance().isReporter();
    }

    /** Keeps value under key; with keepExisting != 0 a value already kept stays. */
    public void saveValue(String key, String value, int keepExisting) {
        if (keepExisting != 0 && MmkvStore.contains(key)) {
            return;
        }
        MmkvStore.putString(key, value);
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    /** Signs the player out: forgets the account credentials kept for this session. */
    public void logout() {
        app.core.net.service.auth.CredentialsHolder.getInstance().attach(null);
    }

    public Activity getActivity() {
        return topActivity;
    }

    public void setCallback(Callback callback) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
