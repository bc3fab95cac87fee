/*
 * Works out which vendor system build the device runs and its version string, and caches the
 * result for all later calls. getRomInfo lowercases Build.BRAND and Build.MANUFACTURER and tests
 * them against the name lists in a fixed order with containsAny. The first list that matches
 * supplies the name, and a version is read through getSystemProperty. getSystemProperty moves down
 * a chain of sources while its value is still empty, and keeps a reflective Method that it finds
 * on first use and shares under the class lock.
 */
package app.rom;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecryptor;

/**
 * ROM类型检测工具
 */
public final class RomDetector {

    /**
     * Set on the first getRomInfo call and then returned as is, so the device is only inspected
     * once per process.
     */
    public static RomInfo cachedInfo;
    /**
     * Stays null while the reflective lookup fails, so each getSystemProperty call tries that
     * lookup again until it succeeds.
     */
    public static Method cachedGetMethod;

    /**
     * ROM名称列表，与品牌或厂商名比对
     */
    public static final String[] romNamesA = new String[]{ };
    public static final String[] romNamesB = new String[]{ };
    public static final String[] romNamesC = new String[]{ };
    public static final String[] romNamesD = new String[]{ };
    public static final String[] romNamesE = new String[]{ };
    public static final String[] romNamesF = new String[]{ };
    /**
     * When a list matches, getRomInfo stores its first entry as romName, so the canonical name of
     * a list must stay at index 0.
     */
    public static final String[] romNamesG = new String[]{ StringDecoder.configMap(new byte[]{}, 152) };
    public static final String[] romNamesH = new String[]{ };
    public static final String[] romNamesI = new String[]{ };
    public static final String[] romNamesJ = new String[]{ };
    public static final String[] romNamesK = new String[]{ };
    public static final String[] romNamesL = new String[]{ };
    public static final String[] romNamesM = new String[]{ };
    public static final String[] romNamesN = new String[]{ };
    public static final String[] romNamesO = new String[]{ };
    public static final String[] romNamesP = new String[]{ };
    public static final String[] romNamesQ = new String[]{ };
    public static final String[] romNamesR = new String[]{ StringDecoder.configMap(new byte[]{}, 150) };
    public static final String[] romNamesS = new String[]{ };
    public static final String[] romNamesT = new String[]{ };

	/**
     * 获取ROM信息
     */
    public static synchronized RomInfo getRomInfo() {

        // The method is synchronized, so only one caller builds the result and every later caller
        // gets the same shared instance.
        if (cachedInfo != null) return cachedInfo;

        cachedInfo = new RomInfo();

        String brand;
        try {
            String b = Build.BRAND;
            // Lowercasing here means list entries only match if they are stored in lower case; an
            // empty brand or a Throwable from Build falls back to a decoded default.
            brand = TextUtils.isEmpty(b) ? StringDecryptor.timer(new byte[]{}, 15) : b.toLowerCase();
        } catch (Throwable e) {
            brand = StringDecryptor.timer(new byte[]{}, 15);
        }
        String manufacturer;
        try {
            String m = Build.MANUFACTURER;
            manufacturer = TextUtils.isEmpty(m) ? StringDecoder.configMap(new byte[]{}, 125) : m.toLowerCase();
        } catch (Throwable e) {
            manufacturer = StringDecoder.configMap(new byte[]{}, 125);
        }

        // Branches are tried top to bottom and the first match wins, so a name that is a substring
        // of another list's brand must come after it. An empty list never matches, because
        // containsAny finds nothing to test.
        if (containsAny(brand, manufacturer, romNamesA)) {

            cachedInfo.romName = romNamesA[0];
            String miVersion = getSystemProperty(StringDecryptor.timer(new byte[]{}, 11));
            // 取分隔符后的部分作为版本号，没有分隔符时使用整个值
            String[] verParts = miVersion.split(StringDecryptor.timer(new byte[]{}, 8));
            // One separator gives two parts and the second becomes the version; with no separator,
            // or an empty value, split returns one element and the whole value is kept.
            cachedInfo.romVersion = verParts.length > 1 ? verParts[1] : miVersion;
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesB)) {

            cachedInfo.romName = romNamesB[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.configMap(new byte[]{}, 148));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesC)) {

            cachedInfo.romName = romNamesC[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.configMap(new byte[]{}, 11));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesD)) {

            cachedInfo.romName = romNamesD[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.configMap(new byte[]{}, 96));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesE)) {

            cachedInfo.romName = romNamesE[0];
            cachedInfo.romVersion = getSystemProperty(StringDecryptor.timer(new byte[]{}, 62));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesF)) {

            cachedInfo.romName = romNamesF[0];
            cachedInfo.romVersion = getSystemProperty(StringDecryptor.timer(new byte[]{}, 97));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesG)) {

            cachedInfo.romName = romNamesG[0];
            cachedInfo.romVersion = getSystemProperty(StringDecoder.configMap(new byte[]{}, 197));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesH)) {

            cachedInfo.romName = romNamesH[0];
            cachedInfo.romVersion = getSystemProperty(StringDecryptor.timer(new byte[]{}, 208));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesI)) {

            cachedInfo.romName = romNamesI[0];
            cachedInfo.romVersion = getSystemProperty(StringDecryptor.timer(new byte[]{}, 152));
            return cachedInfo;

        } else if (containsAny(brand, manufacturer, romNamesJ)) {

            cachedInfo.romName = romNamesJ[0];
        } else if (containsAny(brand, manufacturer, romNamesK)) {

            cachedInfo.romName = romNamesK[0];
        } else if (containsAny(brand, manufacturer, romNamesL)) {

            cachedInfo.romName = romNamesL[0];
        } else if (containsAny(brand, manufacturer, romNamesM)) {

            cachedInfo.romName = romNamesM[0];
        } else if (containsAny(brand, manufacturer, romNamesN)) {

            cachedInfo.romName = romNamesN[0];
        } else if (containsAny(brand, manufacturer, romNamesO)) {

            cachedInfo.romName = romNamesO[0];
        } else if (containsAny(brand, manufacturer, romNamesP)) {

            cachedInfo.romName = romNamesP[0];
        } else if (containsAny(brand, manufacturer, romNamesQ)) {

            cachedInfo.romName = romNamesQ[0];
        } else if (containsAny(brand, manufacturer, romNamesR)) {

            cachedInfo.romName = romNamesR[0];
        } else if (containsAny(brand, manufacturer, romNamesS)) {

            cachedInfo.romName = romNamesS[0];
        } else if (containsAny(brand, manufacturer, romNamesT)) {

            cachedInfo.romName = romNamesT[0];
        } else {

            // With no list matching, the lowercased manufacturer (or its decoded default) becomes
            // the name.
            cachedInfo.romName = manufacturer;
        }

        // An empty key makes getSystemProperty return "" at once, so every branch that reaches
        // this line ends with an empty romVersion.
        cachedInfo.romVersion = getSystemProperty("");
        return cachedInfo;
    }

    public static boolean isRomMatch() {
        return romNamesB[0].equals(getRomInfo().romName);
    }

    /**
     * getRomInfo hands out one cached instance and its fields are public, so writing to them
     * changes what every later caller sees.
     */
    public static class RomInfo {
        public String romName;
        public String romVersion;

        @Override
        public String toString() {
            // In Java string concatenation a null romName or romVersion appears as the text
            // "null".
            return StringDecoder.configMap(new byte[]{}, 237) + romName + StringDecryptor.timer(new byte[]{}, 227) + romVersion + StringDecoder.configMap(new byte[]{}, 98)  ;
        }
    }

    /**
     * A name counts as found if it is a plain substring of either argument, and both arguments
     * must be non-null. Example: brand "abcx" matches the name "bc".
     */
    public static boolean containsAny(String brand, String manufacturer, String... names) {
        for (String n : names)
            if (brand.contains(n) || manufacturer.contains(n))
                return true;
        return false;
    }

    /**
     * 获取系统属性
     */
    public static String getSystemProperty(String key) {

        // An empty or null key short-circuits before any reflection, process or file access.
        if (TextUtils.isEmpty(key)) return "";

        String value = "";

        // 通过反射查找并缓存 Build 中的属性读取方法
        synchronized (RomDetector.class) {
            // The lookup runs under the class lock, so concurrent callers do not race to set
            // cachedGetMethod.
            if (cachedGetMethod == null) {
                Method acquired = null;
                String candidateName = StringDecoder.configMap(new byte[]{}, 7);
                try {
                    acquired = Build.class.getDeclaredMethod(candidateName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (acquired != null) {
                    // getDeclaredMethod can return a non-public method, so access is enabled
                    // before it is cached and invoked.
                    acquired.setAccessible(true);
                    cachedGetMethod = acquired;
                }
            }
        }

        try {
            if (cachedGetMethod != null) {
                // A null receiver works because the method is invoked as static. Any exception, or
                // a null or empty result, drops through to the next source.
                value = (String) cachedGetMethod.invoke(null, key);
                if (!TextUtils.isEmpty(value)) return value;
            }
        } catch (Exception ignore) {
        }

        if (!TextUtils.isEmpty(key) && TextUtils.isEmpty(value)) {
            BufferedReader in = null;
            java.lang.Process exec = null;
            try {
                // Starts a process whose command is a decoded prefix followed by the key, and only
                // the first line of its output is used.
                exec = Runtime.getRuntime().exec(StringDecryptor.timer(new byte[]{}, 132) + key);
                in = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
                String line = in.readLine();
                if ((line != null)) {
                    value = line;
                }
            } catch (IOException ignore) {
            } finally {
                if ((in != null)) {
                    try {
                        in.close();
                    } catch (IOException ignore) {
                    }
                }
                // The process is destroyed in finally, so it does not outlive the call even when
                // reading fails.
                if (exec != null) {
                    exec.destroy();
                }
            }
        }

        // 若仍失败，尝试从系统目录读取属性文件
        if (TextUtils.isEmpty(value)) {
            // The reflective call can leave value null, so it is reset here and a failed file open
            // then leaves "" instead of null.
            value = "";
            try (FileInputStream propFile = new FileInputStream(new File(Environment.getRootDirectory(), 
                    StringDecryptor.timer(new byte[]{}, 65)))) {
                Properties prop = new Properties();
                prop.load(propFile);
                // The default "" means a missing key reads as empty rather than null.
                value = prop.getProperty(key, "");
            } catch (Exception ignore) {
            }
            if (TextUtils.isEmpty(value)) {
                // This last reflective source is only tried on API levels below 28.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        Class<?> clazz = Class.forName(StringDecoder.configMap(new byte[]{}, 161));
                        Method get = clazz.getMethod(StringDecoder.configMap(new byte[]{}, 207), new Class[]{ String.class, String.class });
                        // For a static method, Method.invoke ignores the receiver, so passing
                        // clazz has the same effect as null.
                        value = (String) get.invoke(clazz, key, "");
                    } catch (Exception ignored) {
                        value = "";
                    }
                }
            }
        }

        // Build.DISPLAY replaces the value when it is empty or equals a decoded sentinel, and only
        // when DISPLAY itself is non-empty.
        if (TextUtils.isEmpty(value) || value.equals(StringDecoder.configMap(new byte[]{}, 0))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) value = display.toLowerCase();
            } catch (Throwable e) {
            }
        }
        // Last fallback: a value that is still empty becomes a decoded default, so callers never
        // receive null.
        if (TextUtils.isEmpty(value)) value = StringDecryptor.timer(new byte[]{}, 175);
        return value;
    }
}
