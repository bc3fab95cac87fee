package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Reyun's tracking SDK, which cannot be had here: it records
 * each call it is given, logs it and keeps it in {@link #calls} (method name first, then the arguments) for a
 * test to read. Its device id is made once, at init. There is no attribution server: the listener hears only
 * the answers a test passes to {@link #deliverAttribution}.
 */
public final class Tracking {
    private static final String TAG = "Tracking";

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    private static String deviceId = "";
    private static IAttributionQueryListener attributionListener;

    private Tracking() {
    }

    private static void record(Object... call) {
        List<Object> entry = Arrays.asList(call);
        Log.i(TAG, entry.toString());
        calls.add(entry);
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static synchronized void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        record("initWithKeyAndChannelId", appKey, channelId);
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
        }
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        record("setPayment", transactionId, paymentType, currency, amount);
    }

    public static void setEvent(String eventName, Map<String, String> params) {
        record("setEvent", eventName, params);
    }

    public static synchronized void setAttributionQueryListener(IAttributionQueryListener listener) {
        record("setAttributionQueryListener");
        attributionListener = listener;
    }

    public static void exitSdk() {
        record("exitSdk");
    }

    public static boolean deliverAttribution(int status, String result) {
        IAttributionQueryListener listener;
        synchronized (Tracking.class) {
            listener = attributionListener;
        }
        if (listener == null) {
            return false;
        }
        listener.onComplete(status, result);
        return true;
    }
}
