package com.telvirix;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.agent.base.AdItem;

/**
 * Stand-in for the game engine's native ad bridge (JNI into the game's native
 * library), a host that is not rebuilt. It keeps what it is told in {@link #calls} (events, statuses, clicks,
 * skipped shows, cache clears); it is ready once init has run; a payload passes through as it is (the native
 * encryption is not rebuilt), and a fallback payload is the tag (under the key the ad manager reads it by) and
 * the numbers as JSON.
 */
public final class NativeBridge {
    public static final List<String> calls = new ArrayList<>();
    private static boolean ready;

    private NativeBridge() {
    }

    public static void init() {
        ready = true;
        calls.add("init");
    }

    public static boolean isReady() {
        return ready;
    }

    public static void recordEvent(String event) {
        calls.add("event " + event);
    }

    public static void markSkipped() {
        calls.add("skipped");
    }

    public static String encodePayload(String tag) {
        return tag;
    }

    public static boolean checkAllowed(String tag, String config) {
        return !TextUtils.isEmpty(config);
    }

    public static String encrypt(String payload) {
        return payload;
    }

    public static String buildFallback(String tag, int x, int y, int width, int height, int flag) throws JSONException {
        return new JSONObject().put(AdItem.KEY_TAG, tag).put("x", x).put("y", y).put("width", width).put("height", height)
                .put("flag", flag).toString();
    }

    public static void recordStatus(int adId, int status) {
        calls.add("status " + adId + " " + status);
    }

    public static void reportClick(int adId) {
        calls.add("click " + adId);
    }

    public static boolean canShow(String tag) {
        return ready && !TextUtils.isEmpty(tag);
    }

    public static void clearCache() {
        calls.add("clear");
    }
}
