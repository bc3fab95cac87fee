/*
 * Implements neither SharedPreferences nor its Editor, unlike MMKV, which implements both.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for the MMKV key-value store, whose native library a desktop JVM cannot load: each store is a
 * SharedPreferences file named after its id, with the members this program calls.
 */
public final class MMKV {
    private static Context appContext;
    private static String rootDir;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", 1);
    }

    /**
     * The mode argument is ignored here, unlike MMKV, which honours its multi-process mode.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("MMKV is not initialized");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv." + id, Context.MODE_PRIVATE));
    }

    public int importFromSharedPreferences(SharedPreferences source) {
        Map<String, ?> all = source.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            // String sets are skipped here, unlike MMKV, which imports them too; they still count
            // in the returned size.
            if (value instanceof Integer) editor.putInt(entry.getKey(), (Integer) value);
            else if (value instanceof Long) editor.putLong(entry.getKey(), (Long) value);
            else if (value instanceof Float) editor.putFloat(entry.getKey(), (Float) value);
            else if (value instanceof Boolean) editor.putBoolean(entry.getKey(), (Boolean) value);
            else if (value instanceof String) editor.putString(entry.getKey(), (String) value);
        }
        editor.commit();
        return all.size();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public MMKV putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
        return this;
    }

    public MMKV putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
        return this;
    }

    public MMKV putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).commit();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
        return this;
    }

    public MMKV putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
        return this;
    }
}
