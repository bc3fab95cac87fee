package app.asset.crypto.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** The application's manifest meta-data, the division the screens use for aspect ratios, and the store's start. */
public final class SettingsReader {
    private SettingsReader() {}

    public static void init(Context context) {
        MmkvStore.init(context);
    }

    public static double divide(int dividend, int divisor, int scale) {
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The manifest meta-data value named key, or "" when there is none. */
    public static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
