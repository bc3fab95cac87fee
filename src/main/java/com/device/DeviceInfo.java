package com.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import app.asset.crypto.loader.MmkvStore;
import app.stats.report.AppContextHolder;

/** Identifiers of this device and install, kept in MmkvStore once made. */
public final class DeviceInfo {
    static final String KEY_HASH_ID = "device_hash_id";
    static final String KEY_FLAG_B = "device_flag_b";
    /** The device's ad switch: 0 is off. */
    public static final String KEY_SWITCH_STATE = "device_ad_switch";

    private DeviceInfo() {}

    /** The device's ANDROID_ID, or "" when the system gives none. */
    public static String getDeviceUniqueId() {
        Context context = AppContextHolder.getInstance().getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** An MD5 hash of the device id (of a random id when there is none), made once and then kept. */
    public static String getOrCreateHashId() {
        String hashId = MmkvStore.getString(KEY_HASH_ID, "");
        if (TextUtils.isEmpty(hashId)) {
            String source = getDeviceUniqueId();
            hashId = md5(TextUtils.isEmpty(source) ? UUID.randomUUID().toString() : source);
            MmkvStore.putString(KEY_HASH_ID, hashId);
        }
        return hashId;
    }

    public static String getStoredFlagB() {
        return MmkvStore.getString(KEY_FLAG_B, "");
    }

    /** The device's ad switch (0 off), on until it is switched off. */
    public static int getSwitchState() {
        return MmkvStore.getInt(KEY_SWITCH_STATE, 1);
    }

    /** The system's build variant (user, userdebug, eng). */
    public static String getVariant() {
        return Build.TYPE == null ? "" : Build.TYPE;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
