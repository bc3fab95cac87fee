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
    AdManager2.getInstance();
  }

  @Override
  public void onActivityResume(Activity activity) {
    AdManager2.getInstance().activityOnResume(activity);
  }

  @Override
  public void onAttachBaseContext(Application application, Context context) {
    AdManager2.getInstance().applicationAttachBaseContext(application, context);
  }

  @Override
  public void onActivityDestroy(Activity activity) {
    AdManager2.getInstance().activityOnDestroy(activity);
  }

  @Override
  public void onApplicationCreate(Application application) {
    AdManager2.getInstance().applicationOnCreate(application);
  }

  @Override
  public void onActivityCreate(Activity activity) {
    AdManager2.getInstance().activityOnCreate(activity);
  }

  @Override
  public void onInit(Context context) {
    AdManager2.getInstance().init();
  }

  @Override
  public void onActivityPause(Activity activity) {
    AdManager2.getInstance().activityOnPause(activity);
  }
}
