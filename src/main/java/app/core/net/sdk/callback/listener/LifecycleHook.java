package app.core.net.sdk.callback.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The application and activity lifecycle as the start hands it on (app.core.net.LifecycleModule answers it). */
public interface LifecycleHook {
    void onPrepare();

    void onAttachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void onInit(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
