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
    public boolean init(Context paramContext) {
        return true;
    }

    @Override
    public void onCreate(Activity paramActivity) {
    }

    @Override
    public void onResume(Activity paramActivity) {
    }

    @Override
    public void onPause(Activity paramActivity) {
    }

    @Override
    public void onDestroy(Activity paramActivity) {
    }

    @Override
    public void onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
    }

    @Override
    public void event(Context context, String key) {
        this.event(context, key, "");
    }

    @Override
    public void event(Context context, String key, String name) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(name)) {
                map.put(key, name);
            }
            this.event(context, key, map);
        } catch (Throwable ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String key, HashMap<String, String> paramHashMap) {
        AgentCore.getInstance().sendEvent(key, paramHashMap);
    }

    @Override
    public void pay(double paramDouble1, double paramDouble2, int paramInt) {
    }

    @Override
    public void pay(double paramDouble1, String paramString, int paramInt1, double paramDouble2, int paramInt2) {
    }
}
