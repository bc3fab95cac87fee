package app.stats.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** Holds the application and the activity on top, tracked through the activity lifecycle callbacks. */
public final class AppContextHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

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

    public Activity getTopActivity() {
        return topActivity;
    }

    /** The context events are reported with. */
    public Context getEventId() {
        return application;
    }

    /** Signs the player out: forgets the account credentials kept for this session. */
    public void logout() {
        app.core.net.service.auth.SettingsHolder.getInstance().attach(null);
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
