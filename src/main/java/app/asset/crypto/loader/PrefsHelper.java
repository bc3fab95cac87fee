package app.asset.crypto.loader;

import android.content.Context;
import android.text.TextUtils;

/** Values kept in MmkvStore under a name and an optional sub-key (empty for none). */
public final class PrefsHelper {
    private PrefsHelper() {}

    public static void init(Context context) {
        MmkvStore.init(context);
    }

    private static String key(String name, String sub) {
        return TextUtils.isEmpty(sub) ? name : name + "/" + sub;
    }

    public static boolean hasKey(String name, String sub) {
        return MmkvStore.contains(key(name, sub));
    }

    public static boolean getBoolean(String name, String sub, boolean def) {
        return MmkvStore.getBoolean(key(name, sub), def);
    }

    public static int getInt(String name, String sub, int def) {
        return MmkvStore.getInt(key(name, sub), def);
    }

    public static long getLong(String name, String sub, long def) {
        return MmkvStore.getLong(key(name, sub), def);
    }

    public static String getString(String name, String sub, String def) {
        return MmkvStore.getString(key(name, sub), def);
    }

    public static void putLong(String name, String sub, long value) {
        MmkvStore.putLong(key(name, sub), value);
    }

    public static void putInt(String name, String sub, int value) {
        MmkvStore.putInt(key(name, sub), value);
    }

    public static void putString(String name, String sub, String value) {
        MmkvStore.putString(key(name, sub), value);
    }

    public static void putBoolean(String name, String sub, boolean value) {
        MmkvStore.putBoolean(key(name, sub), value);
    }
}
