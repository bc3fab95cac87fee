package com.config;

import app.asset.crypto.loader.MmkvStore;

/** Values the server has set for this install, kept in MmkvStore under their keys. */
public final class ConfigUtil {
    private ConfigUtil() {}

    /** The server value for key, or "" when the server has set none. */
    public static String resolveConfig(String key) {
        return MmkvStore.getString(key, "");
    }

    /** The server value for key, or null when the server has set none. */
    public static String getValue(String key) {
        return MmkvStore.getString(key, null);
    }
}
