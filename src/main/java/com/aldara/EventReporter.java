/*
 * Forwards analytics events to the AgentCore singleton, while init, the activity lifecycle hooks
 * and both pay callbacks do nothing. The two shorter event overloads funnel into the map overload.
 * A key alone becomes an empty name, and a non-empty name is stored in a map under the key itself.
 */
package com.aldara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.core.net.AnalyticsApi;
import app.backend.core.timer.AgentCore;

public class EventReporter extends AnalyticsApi {

    @Override
    public boolean init(Context context) {
        // Always reports success, since no setup happens here.
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void event(Context context, String key) {
        this.event(context, key, "");
    }

    @Override
    public void event(Context context, String key, String name) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // A null or empty name sends an empty map; for example, event(ctx, "level", "") sends
            // "level" with {}.
            if (!TextUtils.isEmpty(name)) {
                map.put(key, name);
            }
            this.event(context, key, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String key, HashMap<String, String> params) {
        AgentCore.getInstance().sendEvent(key, params);
    }

    @Override
    public void pay(double amount, double value, int type) {
    }

    @Override
    public void pay(double amount, String item, int count, double price, int type) {
    }
}
