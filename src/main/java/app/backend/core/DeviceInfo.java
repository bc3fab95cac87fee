/*
 * A single shared instance holds a map that refresh() fills from Build constants and the display
 * size of AppContextHolder's context; it stays empty until refresh() runs. getFields() hands out a
 * copy, so callers such as buildReportParams can add keys without altering the shared map. Both
 * methods lock the instance.
 */
package app.backend.core;

import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;

import app.stats.report.AppContextHolder;

/** The device fields the analytics agent adds to its launch reports, read again on refresh(). */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private final HashMap<String, Object> fields = new HashMap<>();

    private DeviceInfo() {}

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public synchronized void refresh() {
        fields.put("brand", Build.BRAND);
        fields.put("model", Build.MODEL);
        fields.put("os_version", Build.VERSION.RELEASE);
        fields.put("sdk_int", Build.VERSION.SDK_INT);
        DisplayMetrics metrics = AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics();
        fields.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
    }

    public synchronized HashMap<String, Object> getFields() {
        return new HashMap<>(fields);
    }
}
