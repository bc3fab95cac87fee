/*
 * Static getters for device identifiers and build properties. The getters that need a context take
 * it from the AppContextHolder singleton and read values through DeviceUtils or the package
 * manager, returning "" when there is no context or the value is null. The getters for Build
 * fields, the system property and the MAC return what the platform or helper gives without mapping
 * it to "".
 */
package com.sysinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import app.asset.crypto.loader.DeviceUtils;
import app.rom.RomDetector;
import app.stats.report.AppContextHolder;

/** The hardware sources DeviceIdManager derives the device id from, each "" when it cannot be read. */
public final class DeviceInfo {
    /**
     * Only static methods, so no instance can be made.
     */
    private DeviceInfo() {}

    /**
     * May return null before the holder has been given a context, which is why each caller checks
     * it first.
     */
    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    public static String getOrCreateDeviceId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String androidId = DeviceUtils.getAndroidId(context);
        // A null Android id from DeviceUtils becomes "", so callers never receive null from here.
        return androidId == null ? "" : androidId;
    }

    public static String getOrCreateImei() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String imei = DeviceUtils.getDeviceId(context);
        // Same null-to-empty mapping as the Android id.
        return imei == null ? "" : imei;
    }

    /**
     * Needs no context; the DeviceUtils result is passed through as it is.
     */
    public static String getOrCreateWifiMac() {
        return DeviceUtils.getMacAddress();
    }

    // The time the app was first installed on this device.
    public static String getInstallSalt() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // firstInstallTime is in epoch milliseconds and is returned as its decimal string; a
            // value of 0 or less gives "".
            return installed > 0 ? String.valueOf(installed) : "";
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always be found, but the checked exception still has to
            // be caught and is mapped to "".
            return "";
        }
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * Build.SERIAL is deprecated on newer platforms, so the warning is suppressed; the field is
     * returned as the platform gives it.
     */
    @SuppressWarnings("deprecation")
    public static String getSerialFromProperties() {
        return Build.SERIAL;
    }

    public static String getSystemPropertyValue(String key) {
        // Delegates to RomDetector; the result is returned without a null check.
        return RomDetector.getSystemProperty(key);
    }

    // The wall-clock time the device booted.
    public static long getBootTimeOffset() {
        // Now minus the time since boot, sleep included. Example: now 1,000,000 ms and elapsed
        // 400,000 ms gives 600,000. The result moves if the user changes the wall clock.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
