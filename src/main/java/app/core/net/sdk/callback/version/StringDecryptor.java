package app.core.net.sdk.callback.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.asset.crypto.loader.PrefsHelper;

public class StringDecryptor {
    public static long enabled = -1L;
    public static String marketType = "";

    // Stores the current version code and version name.
    public static void persist(Context context) {
        long curVersion = readVersionCode(context);
        PrefsHelper.putLong(StringDecoder2.decode(new byte[]{}, 165), "", curVersion);
        PrefsHelper.putString(StringDecoder.decode(new byte[]{}, 211), "", marketType);
    }

    public static long readVersionCode(Context context) {
        if (enabled == -1L) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    enabled = info.getLongVersionCode();
                } else {
                    enabled = info.versionCode;
                }
                marketType = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                enabled = -1L;
            }
        }
        return enabled;
    }

    // True unless both keys exist and the stored version code and name match the current ones.
    public static boolean hasVersionChanged(Context context) {
        boolean isFirstStart = PrefsHelper.hasKey(StringDecoder2.decode(new byte[]{}, 165), "")
                && PrefsHelper.hasKey(StringDecoder.decode(new byte[]{}, 211), "");
        if (isFirstStart) {
            long curVersion = readVersionCode(context);
            long saveVersion = PrefsHelper.getLong(StringDecoder2.decode(new byte[]{}, 165), "", -1L);
            String saveMarket = PrefsHelper.getString(StringDecoder.decode(new byte[]{}, 211), "", "");
            return curVersion != saveVersion || !marketType.equals(saveMarket);
        }
        return true;
    }
}
