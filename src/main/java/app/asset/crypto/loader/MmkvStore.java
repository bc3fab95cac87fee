/*
 * A static key-value store backed by one MMKV instance, opened by ID in mode 2 through getMMKV.
 * Every typed getter and setter fetches that instance on each call. init must run before any other
 * call. It initializes MMKV only when no root directory is set, migrates older data once, and then
 * starts the shared AppUsageTimer.
 */
package app.asset.crypto.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.common.text.codec.strings.StringDecoder;

public final class MmkvStore {
    private static final String storeId = StringDecoder.decode(new byte[]{}, 29);
    /**
     * Guards only the MMKV setup and migration; init starts the timer on every call.
     */
    private static boolean initialized;

    private MmkvStore() {}

    // One-time migration of legacy values into this store; skipped once it has run.
    private static void migrateFromSharedPreferences(Context context) {
        // A non-zero int under this first key also counts as already migrated, so the flag is not
        // the only guard.
        if (getInt(StringDecoder.decode(new byte[]{},62), 0) != 0 || getBoolean(StringDecoder.decode(new byte[]{},145), false)) {
            return;
        }
        // When the default instance holds 0 under this key, only one int is copied; otherwise the
        // whole preferences file is imported.
        if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{},154), 0) == 0) {
            int legacyValue = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{},238), 0);
            putInt(StringDecoder.decode(new byte[]{},136), legacyValue);
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{},147), 0);
            getMMKV().importFromSharedPreferences(sharedPreferences);
        }
        // The flag is written last, so an interrupted migration is retried on the next init.
        putBoolean(StringDecoder.decode(new byte[]{},145), true);
    }

    // Undoes the chained XOR of each byte with its predecessor, then XORs the first byte with the key.
    private static byte[] xorDecode(byte[] encryptedData, Integer key) {
        // Runs from the end so each predecessor is still encoded when used: [5, 6, 3] with key 1
        // gives [5, 6, 5], then [5, 3, 5], then [4, 3, 5].
        for (int i = encryptedData.length - 1; i > 0; i--) {
            encryptedData[i] ^= encryptedData[i - 1];
        }
        encryptedData[0] ^= key.byteValue();
        return encryptedData;
    }
    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            // A root directory that is already set means MMKV was initialized before, so that
            // setup is kept.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateFromSharedPreferences(context);
        }
        AppUsageTimer.shared().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        // remove and clear act only on this store's instance, not on the default MMKV instance
        // read during migration.
        getMMKV().remove(key);
    }
}
