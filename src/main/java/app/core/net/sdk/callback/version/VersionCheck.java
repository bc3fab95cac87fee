/*
 * Detects an app update by comparing the version code and name from the package manager with the
 * pair persist() last wrote to PrefsHelper. readVersionCode caches both values in static fields
 * after its first successful lookup, so later calls skip the package manager. hasVersionChanged
 * reports a change until persist has run at least once.
 */
package app.core.net.sdk.callback.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.asset.crypto.loader.PrefsHelper;

public class VersionCheck {
    /**
     * -1 marks both "not read yet" and a failed lookup, so after a failure the next call tries
     * again.
     */
    public static long versionCode = -1L;
    public static String versionName = "";

    // Stores the current version code and version name.
    public static void persist(Context context) {
        long curVersion = readVersionCode(context);
        PrefsHelper.putLong(StringDecoder2.decode(new byte[]{}, 165), "", curVersion);
        PrefsHelper.putString(StringDecoder.decode(new byte[]{}, 211), "", versionName);
    }

    public static long readVersionCode(Context context) {
        if (versionCode == -1L) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists from API 28; older devices use the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = info.getLongVersionCode();
                } else {
                    versionCode = info.versionCode;
                }
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1L;
            }
        }
        return versionCode;
    }

    // True unless both keys exist and the stored version code and name match the current ones.
    public static boolean hasVersionChanged(Context context) {
        boolean isFirstStart = PrefsHelper.hasKey(StringDecoder2.decode(new byte[]{}, 165), "")
                && PrefsHelper.hasKey(StringDecoder.decode(new byte[]{}, 211), "");
        if (isFirstStart) {
            // This call must come before the name comparison below, because it is what fills
            // versionName. If the lookup failed, versionName keeps its previous value.
            long curVersion = readVersionCode(context);
            long saveVersion = PrefsHelper.getLong(StringDecoder2.decode(new byte[]{}, 165), "", -1L);
            String saveName = PrefsHelper.getString(StringDecoder.decode(new byte[]{}, 211), "", "");
            return curVersion != saveVersion || !versionName.equals(saveName);
        }
        return true;
    }
}
