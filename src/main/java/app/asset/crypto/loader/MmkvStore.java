package app.asset.crypto.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.common.text.codec.strings.StringDecoder;

public final class MmkvStore {
    private static final String storeId = StringDecoder.decode(new byte[]{}, 29);
    private static boolean initialized;

    private MmkvStore() {}

    // One-time migration of legacy values into this store; skipped once it has run.
    private static void migrateFromSharedPreferences(Context context) {
        if (getInt(StringDecoder.decode(new byte[]{},62), 0) != 0 || getBoolean(StringDecoder.decode(new byte[]{},145), false)) {
            return;
        }
        if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{},154), 0) == 0) {
            int legacyValue = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{},238), 0);
            putInt(StringDecoder.decode(new byte[]{},136), legacyValue);
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{},147), 0);
            getMMKV().importFromSharedPreferences(sharedPreferences);
        }
        putBoolean(StringDecoder.decode(new byte[]{},145), true);
    }

    // Undoes the chained XOR of each byte with its predecessor, then XORs the first byte with the key.
    private static byte[] xorDecode(byte[] encryptedData, Integer key) {
        for (int i = encryptedData.length - 1; i > 0; i--) {
            encryptedData[i] ^= encryptedData[i - 1];
        }
        encryptedData[0] ^= key.byteValue();
        return encryptedData;
    }
    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateFromSharedPreferences(context);
        }
        AppUsageTimer.shared().init();
        initialized = true;
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }
}
