/*
 * Every method only records the call; nothing is sent to Umeng as UMGameAgent would send it.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Umeng's game analytics agent, which cannot be had
 * here: it records each call it is given, logs it and keeps it in {@link #calls} (method name first, then
 * the arguments) for a test to read.
 */
public final class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());

    private UMGameAgent() {
    }

    private static void record(Object... call) {
        List<Object> entry = Arrays.asList(call);
        Log.i(TAG, entry.toString());
        calls.add(entry);
    }

    public static void init(Context context) {
        record("init", context.getPackageName());
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int amount, double price, int source) {
        record("pay", money, item, amount, price, source);
    }

    public static void buy(String item, int amount, double price) {
        record("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        record("use", item, amount, price);
    }

    public static void bonus(double coin, int source) {
        record("bonus", coin, source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        record("bonus", item, amount, price, source);
    }
}
