package app.core.net.service.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.asset.crypto.loader.MmkvStore;
import app.core.net.sdk.callback.listener.CountStore;
import com.selledor.login.GameLoginManager;
import com.cyretro.unity.Logger;

/**
 * Per player (ssoid): the amount paid this month (cents) and the time played today (ms), kept in MmkvStore.
 * As the pay limit's count store it counts the signed-in player's paid orders.
 */
public final class PlayTimeStats implements CountStore {
    private static final String TAG = "PlayTimeStats";
    private static final PlayTimeStats INSTANCE = new PlayTimeStats();

    private PlayTimeStats() {
    }

    public static PlayTimeStats getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        MmkvStore.init(context);
    }

    private static String key(String kind, String ssoid, String pattern) {
        return kind + "/" + ssoid + "/" + new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public int getThisMonthAmount(String ssoid) {
        return MmkvStore.getInt(key("pay_month", ssoid, "yyyyMM"), 0);
    }

    /** Adds a payment's amount to this month's total. */
    public void saveThisMonthAmount(String ssoid, int amount) {
        MmkvStore.putInt(key("pay_month", ssoid, "yyyyMM"), getThisMonthAmount(ssoid) + amount);
    }

    public long getTotalGameTimeToday(String ssoid) {
        return MmkvStore.getLong(key("play_day", ssoid, "yyyyMMdd"), 0L);
    }

    @Override
    public void reportCycle(int cycle) {
        saveThisMonthAmount(GameLoginManager.mUserSsoid, cycle);
    }

    @Override
    public int currentUsage() {
        return getThisMonthAmount(GameLoginManager.mUserSsoid);
    }

    /** Adds a stretch of play to today's total. */
    public void saveTotalGameTimeToday(String ssoid, long millis) {
        MmkvStore.putLong(key("play_day", ssoid, "yyyyMMdd"), getTotalGameTimeToday(ssoid) + millis);
    }

    /** The page the store's proxy activity shows: its saved state's or intent's plugin extra, "" if none. */
    public static String getOppoPluginActivityName(Bundle savedInstanceState, Intent intent) {
        String name = savedInstanceState == null ? null : savedInstanceState.getString(StringKeys.KEY_PLUGIN_ACTIVITY);
        if (name == null && intent != null) {
            name = intent.getStringExtra(StringKeys.KEY_PLUGIN_ACTIVITY);
        }
        return name == null ? "" : name;
    }

    /** Keeps Android P's warning dialog about hidden API use from showing (marks it shown). */
    public static void closeAndroidPDialog() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current.invoke(null), true);
        } catch (Throwable e) {
            Logger.log(TAG, "no hidden API warning to close: " + e);
        }
    }
}
