/*
 * Bridges host lifecycle hooks to the AnalyticsHub singleton: every LifecycleHook callback
 * forwards its arguments to the matching AnalyticsHub method. The @ServiceImpl annotation marks
 * the class as a service implementation.
 */
package app.core.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.net.sdk.callback.listener.LifecycleHook;

@ServiceImpl
public class LifecycleModule implements LifecycleHook {
  public LifecycleModule() {
  }

  @Override
  public void onPrepare() {
    // Only fetches the singleton, so AnalyticsHub is built during the prepare stage before the
    // other hooks use it.
    AnalyticsHub.getInstance();
  }

  @Override
  public void onActivityResume(Activity activity) {
    AnalyticsHub.getInstance().activityOnResume(activity);
  }

  @Override
  public void onAttachBaseContext(Application application, Context context) {
    AnalyticsHub.getInstance().applicationAttachBaseContext(application, context);
  }

  @Override
  public void onActivityDestroy(Activity activity) {
    AnalyticsHub.getInstance().activityOnDestroy(activity);
  }

  @Override
  public void onApplicationCreate(Application application) {
    AnalyticsHub.getInstance().applicationOnCreate(application);
  }

  @Override
  public void onActivityCreate(Activity activity) {
    AnalyticsHub.getInstance().activityOnCreate(activity);
  }

  @Override
  public void onInit(Context context) {
    // The Context is not passed on; AnalyticsHub.init takes no arguments.
    AnalyticsHub.getInstance().init();
  }

  @Override
  public void onActivityPause(Activity activity) {
    AnalyticsHub.getInstance().activityOnPause(activity);
  }
}
