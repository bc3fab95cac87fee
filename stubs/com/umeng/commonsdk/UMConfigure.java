package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng's common set-up, which cannot be had here: it
 * records each call it is given (app key, channel, device type, switches), logs it and keeps it in
 * {@link #calls} (method name first, then the arguments) for a test to read.
 */
public final class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    private UMConfigure() {
    }

    private static void record(Object... call) {
        List<Object> entry = Arrays.asList(call);
        Log.i(TAG, entry.toString());
        calls.add(entry);
    }

    public static void preInit(Context context, String appKey, String channel) {
        record("preInit", appKey, channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init", appKey, channel, deviceType, pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        record("setLogEnabled", enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        record("setProcessEvent", enabled);
    }
}
