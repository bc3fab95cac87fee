/*
 * Defines the contract an analytics backend fulfils. It covers one-time setup from a Context,
 * hooks for Activity lifecycle stages and activity results, and events carrying nothing, one
 * string value or a parameter map. It also covers two forms of payment record, and subclasses must
 * implement every abstract method.
 */
package app.core.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsApi {
  public AnalyticsApi() {
  }

  public abstract boolean init(Context context);

  public abstract void onResume(Activity activity);

  public abstract void onCreate(Activity activity);

  public abstract void onPause(Activity activity);

  public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

  public abstract void event(Context context, String eventId);

  public abstract void event(Context context, String eventId, String value);

  public abstract void event(Context context, String eventId, HashMap<String, String> params);

  public abstract void pay(double amount, double value, int type);

  public abstract void pay(double amount, String item, int count, double price, int type);

  public abstract void onDestroy(Activity activity);

  /**
   * Does nothing unless a subclass overrides it, so implementers may leave it out.
   */
  public void trackEvent(Context context, String eventId, HashMap<String, String> params) {
  }
}
