package com.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Locale;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.asset.crypto.loader.ByteHex;
import app.asset.crypto.loader.MmkvStore;
import app.config.remote3.AppSettings;
import app.stats.report.AppContextHolder;

/** Identifiers of this device and install, kept in MmkvStore once made. */
public final class DeviceInfo {
    static final String KEY_HASH_ID = "device_hash_id";
    static final String KEY_FLAG_B = "device_flag_b";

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

    /** The system's build variant (user, userdebug, eng). */
    public static String getVariant() {
        return Build.TYPE == null ? "" : Build.TYPE;
    }

    /** The channel this build is published on (the settings' channel code). */
    public static String getChannelId() {
        return AppSettings.getInstance().getChannelCode();
    }

    public static String getPackageName() {
        return AppContextHolder.getInstance().getContext().getPackageName();
    }

    /** The country of the device's locale. */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** The device's SSAID (ANDROID_ID). */
    public static String getSsaidValue() {
        return getDeviceUniqueId();
    }

    /** Opens the app store's detail page of pkg; false when there is no activity, package or store. */
    public static boolean openBrandStoreDetail(Activity activity, String pkg) {
        if (activity == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** payload encrypted with AES under the MD5 of key, as hex. */
    public static String encryptPayload(String key, String payload) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteHex.decode(md5(key)), "AES"));
            return ByteHex.call(cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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
