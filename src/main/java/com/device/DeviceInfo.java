/*
 * Reads device and install facts: ids from Settings.Secure and DeviceIdManager, system state from
 * the Wi-Fi, audio and battery services, and values kept in MmkvStore under the keys below. The
 * stored-value getters return "" (the switch, 1) until something writes them; within this class
 * only getOrCreateHashId and putJsonValue write. The service readers take their context from
 * AppContextHolder, so it must be ready before they are called. It also opens a store page and
 * AES-encrypts payloads.
 */
package com.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.asset.crypto.loader.ByteHex;
import app.asset.crypto.loader.MainHandler;
import app.asset.crypto.loader.MmkvStore;
import app.config.AppSettings;
import app.deviceid.DeviceIdManager;
import app.stats.report.AppContextHolder;
import com.ixtavio.cmn.an.crypt.HashTool;

/** Identifiers of this device and install, kept in MmkvStore once made. */
public final class DeviceInfo {
    /**
     * MmkvStore keys; only the switch key is public, so code outside the package can read or set
     * it directly.
     */
    static final String KEY_HASH_ID = "device_hash_id";
    static final String KEY_FLAG_B = "device_flag_b";
    public static final String KEY_SWITCH_STATE = "device_ad_switch";
    static final String KEY_ID_E = "device_id_e";
    static final String KEY_KEY_F = "device_key_f";
    static final String KEY_KEY_J = "device_key_j";
    static final String KEY_REGION = "device_region";
    static final String KEY_OAID = "device_oaid";
    static final String KEY_JSON = "device_json";

    private DeviceInfo() {}

    public static String getDeviceUniqueId() {
        Context context = AppContextHolder.getInstance().getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; it becomes "" so callers only need to test for emptiness.
        return id == null ? "" : id;
    }

    /** An MD5 hash of the device id (of a random id when there is none), made once and then kept. */
    public static String getOrCreateHashId() {
        String hashId = MmkvStore.getString(KEY_HASH_ID, "");
        if (TextUtils.isEmpty(hashId)) {
            String source = getDeviceUniqueId();
            // Without an ANDROID_ID a random UUID is hashed; storing the result on the next line
            // keeps that id from changing on later calls.
            hashId = HashTool.hashString(TextUtils.isEmpty(source) ? UUID.randomUUID().toString() : source);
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

    public static String getStoredIdE() {
        return MmkvStore.getString(KEY_ID_E, "");
    }

    public static String getStoredKeyF() {
        return MmkvStore.getString(KEY_KEY_F, "");
    }

    public static String getStoredKeyJ() {
        return MmkvStore.getString(KEY_KEY_J, "");
    }

    public static String getStoredRegion() {
        return MmkvStore.getString(KEY_REGION, "");
    }

    public static String getOrCreateOaidValue() {
        // Only reads the stored value; it is "" until other code stores one.
        return MmkvStore.getString(KEY_OAID, "");
    }

    /** The SSAID: the ANDROID_ID the system gives this app. */
    public static String getSsaidValue() {
        return getDeviceUniqueId();
    }

    public static String getCachedDeviceCode() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public static String getChannelId() {
        return AppSettings.getInstance().getChannelCode();
    }

    public static void putJsonValue(String key, String value) {
        try {
            // Reads the stored object (an empty one when absent), sets key and writes it all back;
            // a stored string that does not parse resets the store to "{}", dropping the new value
            // and every earlier one.
            JSONObject json = new JSONObject(MmkvStore.getString(KEY_JSON, "{}"));
            json.put(key, value);
            MmkvStore.putString(KEY_JSON, json.toString());
        } catch (JSONException e) {
            MmkvStore.putString(KEY_JSON, "{}");
        }
    }

    /** Asks DeviceIdManager for the device id again once its wait (1.5 s after the first ask) is over. */
    public static void scheduleRetryCheck() {
        // Runs on the main thread 2000 ms after scheduling; the return of getDeviceId is dropped,
        // only the call itself matters.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceIdManager.getInstance().getDeviceId();
            }
        }, 2000L);
    }

    public static long getElapsedRealtime() {
        // Milliseconds since boot, counting deep sleep and unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    public static String getWifiSsid() {
        Context context = AppContextHolder.getInstance().getContext();
        // WifiManager is taken from the application context; no connection info or a null SSID
        // gives "".
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) AppContextHolder.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        // -1 when no AudioManager is available; otherwise the music stream's current volume index.
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The battery level in percent, -1 when unknown. */
    public static int getBatteryLevel() {
        Intent battery = batteryStatus();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    /** The battery temperature in tenths of a degree Celsius, -1 when unknown. */
    public static int getBatteryTemperature() {
        Intent battery = batteryStatus();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
    }

    private static Intent batteryStatus() {
        // A null receiver returns the sticky battery broadcast without registering anything; null
        // when none is held.
        return AppContextHolder.getInstance().getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static String getVariant() {
        // The build type, such as "user" or "userdebug"; "" when unset.
        return Build.TYPE == null ? "" : Build.TYPE;
    }

    public static String getPackageName() {
        return AppContextHolder.getInstance().getContext().getPackageName();
    }

    public static String getCountryCode() {
        // Country of the default locale, "" when the locale has none.
        return Locale.getDefault().getCountry();
    }

    public static boolean openBrandStoreDetail(Activity activity, String pkg) {
        // A null activity or empty package gives false without trying to launch.
        if (activity == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // Started from the activity, so no new-task flag is needed; false when no app handles
            // market: links.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static String encryptPayload(String key, String payload) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the MD5 of key as HashTool's hex string turned back to bytes by
            // ByteHex.decode; with ECB and PKCS5 padding a 5-byte payload fills one 16-byte block,
            // giving 32 hex characters.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteHex.decode(HashTool.hashString(key)), "AES"));
            return ByteHex.encode(cipher.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Any cipher failure is rethrown unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
