/*
 * Every method only records the call; none sends events or keeps session data as Umeng's agent
 * does.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent, which cannot be had here: it
 * records each call it is given, logs it and keeps it in {@link #calls} (method name first, then the
 * arguments) for a test to read.
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Holds only LEGACY_MANUAL, unlike Umeng's PageMode, which also has AUTO, MANUAL and
     * LEGACY_AUTO.
     */
    public enum PageMode {
        LEGACY_MANUAL
    }

    private MobclickAgent() {
    }

    private static void record(Object... call) {
        List<Object> entry = Arrays.asList(call);
        Log.i(TAG, entry.toString());
        calls.add(entry);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode", mode);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("onEventValue", eventId, params, value);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd", pageName);
    }

    public static void onProfileSignIn(String id) {
        record("onProfileSignIn", id);
    }

    public static void onProfileSignIn(String provider, String id) {
        record("onProfileSignIn", provider, id);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }
}
