/*
 * Collects device identifiers and timing values into parameter maps and sends them as Umeng
 * analytics events. Call init once with a Context before anything else: it configures the Umeng
 * SDKs, records initTime and registers a crash client through reflection. The report methods build
 * a map through buildParams (timing fields plus buildCommonParams), and sendEvent then merges the
 * device fields again through buildEventParams. Events are only sent when AppContextHolder
 * supplies a non-null context; otherwise they are logged and dropped.
 */
package app.stats.umeng.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.stats.report.AppContextHolder;
import app.stats.report.StatReporter;
import app.core.net.sdk.AdSdkConfigHolder;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.SettingsReader;
import app.crash.umeng.UmengCrashClient;

/**
 * 统计上报入口。
 */
public class AnalyticsReporter {
    /**
     * Set by init and used by buildParams to measure milliseconds since initialization.
     */
    private static long initTime;
    /**
     * Overwritten by reportEventName only when the event name matches its decoded constant.
     */
    private static String wifiSsid = "";
    /**
     * Set before any SDK call, so a second init returns at once even if the first is still running
     * or failed partway.
     */
    private static boolean initialized = false;
    public static final String marketType = StringDecoder2.decode(new byte[]{}, 155);

    /**
     * 通过反射向 CrashSDK 注册崩溃回调客户端。
     */
    private static void registerCrashClient() {
        // The CrashSDK class and its static method are resolved by name at runtime, so a missing
        // class or method raises an exception caught below instead of failing at link time.
        try {
            ICrashClient client = new UmengCrashClient();
            Class<?> crashSdkClass = Class.forName(StringDecoder2.decode(new byte[]{}, 215));
            java.lang.reflect.Method m = crashSdkClass.getMethod(
                    StringDecoder2.decode(new byte[]{}, 224),
                    ICrashClient.class);
            // The receiver is null because the resolved method is invoked as a static method that
            // takes the single ICrashClient argument.
            m.invoke(null, client);
            Logger.log(StringDecoder2.decode(new byte[]{}, 107),
                    StringDecoder2.decode(new byte[]{}, 77));
        } catch (Throwable e) {
            // Any Throwable is caught and logged, so a failed registration never breaks init.
            e.printStackTrace();
            String tag = StringDecoder.decode(new byte[]{}, 166);
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 191));
            sb.append(e);
            Logger.log(tag, sb.toString());
        }
    }

    /**
     * 初始化统计SDK。
     *
     * @param context 应用上下文
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        // Must be set before any report call, since buildParams subtracts it from the current
        // time.
        initTime = System.currentTimeMillis();
        // 初始化游戏统计SDK
        UMGameAgent.init(context);
        // 在此处调用基础组件包提供的初始化函数
        // 参数：上下文，友盟 appkey，渠道名称，设备类型（UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机），Push 推送业务的 secret
        String appKey = SettingsReader.readMetaData(context, StringDecoder.decode(new byte[]{}, 177));
        String appSecret = SettingsReader.readMetaData(context, StringDecoder.decode(new byte[]{}, 251));
        // The app key and push secret come from manifest metadata, while the channel comes from
        // DeviceInfo.
        String channelName = DeviceInfo.getChannelId();
        Logger.log(StringDecoder2.decode(new byte[]{}, 6),
                StringDecoder.decode(new byte[]{}, 150) + channelName);
        UMConfigure.init(context, appKey, channelName, UMConfigure.DEVICE_TYPE_PHONE, appSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // 选用LEGACY_MANUAL页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // 注册 CrashSDK 客户端
        registerCrashClient();
    }

    /**
     * The timing field goes up to 40 seconds. With seconds 0 and a start 65 s ago, 65 > 40 stores
     * 40 and "40" and adds one extra entry. With seconds 12, it stores 12 and "12" under the other
     * branch's keys.
     */
    private static HashMap<String, Object> buildParams(String eventName, int seconds) {
        HashMap<String, Object> hashMap = buildCommonParams(null);
        // Clamped to 0 so a clock moved backwards never yields a negative elapsed time.
        int sinceInit = (int) ((System.currentTimeMillis() - initTime));
        if (sinceInit < 0) {
            sinceInit = 0;
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 2), sinceInit);
        // 未指定时长时按启动以来的秒数计算
        int elapsedSeconds = seconds == 0 ? (int) ((System.currentTimeMillis() - StatReporter.getStartTime())
                / 1000) : seconds;
        if (elapsedSeconds > 40) {
            hashMap.put(StringDecoder2.decode(new byte[]{}, 241), 40);
            hashMap.put(StringDecoder.decode(new byte[]{}, 115), "" + 40);
            hashMap.put(StringDecoder.decode(new byte[]{}, 22),
                    StringDecoder2.decode(new byte[]{}, 191));
        } else {
            hashMap.put(StringDecoder.decode(new byte[]{}, 4),
                    elapsedSeconds);
            hashMap.put(StringDecoder.decode(new byte[]{}, 37),
                    elapsedSeconds + "");
        }
        return hashMap;
    }

    /**
     * Always writes to logcat, and additionally forwards the message to the ad SDK callback
     * provider when one is set.
     */
    public static void reportDebug(String msg) {
        String tag = StringDecoder.decode(new byte[]{}, 61);
        StringBuilder sb = new StringBuilder(StringDecoder2.decode(new byte[]{}, 147));
        sb.append(msg);
        Log.d(tag, sb.toString());
        if (AdSdkConfigHolder.callbackProvider != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 126), msg);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 22),
                    StringDecoder.decode(new byte[]{}, 149));
            AdSdkConfigHolder.callbackProvider.report(StringDecoder.decode(new byte[]{}, 56),
                    hashMap);
        }
    }

    /**
     * Identifier fields are written first and the caller's entries last, so a caller key equal to
     * an identifier key replaces it.
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 22),
                DeviceInfo.getDeviceUniqueId());
        // TextUtils.isEmpty treats null and "" alike, so absent OAID or stored-key values add no
        // entry at all.
        if (!TextUtils.isEmpty(DeviceInfo.getOrCreateOaidValue())) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 202),
                    DeviceInfo.getOrCreateOaidValue());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredKeyJ())) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 28),
                    DeviceInfo.getStoredKeyJ());
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 241),
                DeviceInfo.getSsaidValue());
        if (map != null) {
            for (String key : map.keySet()) {
                hashMap.put(key, map.get(key));
            }
        }
        return hashMap;
    }

    /**
     * A non-null map goes out as event attributes through onEventObject, while a null map sends a
     * bare event with onEvent.
     */
    public static void sendEvent(String eventName, Map<String, Object> map) {
        Log.i(StringDecoder.decode(new byte[]{}, 198),
                StringDecoder.decode(new byte[]{}, 210) + eventName + StringDecoder.decode(new byte[]{}, 180)
                        + map);
        Context appContext = AppContextHolder.getInstance().getAppContext();
        // Without an application context the event is only logged and never reaches the SDK.
        if (appContext != null) {
            if (map != null) {
                MobclickAgent.onEventObject(appContext, eventName, buildEventParams(map));
            } else {
                MobclickAgent.onEvent(appContext, eventName);
            }
        }
    }

    /**
     * Same merge order as buildCommonParams, but the key strings and value types differ; caller
     * entries override the identifier fields.
     */
    public static HashMap<String, Object> buildEventParams(Map<String, Object> map) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 57),
                DeviceInfo.getDeviceUniqueId());
        if (!TextUtils.isEmpty(DeviceInfo.getOrCreateOaidValue())) {
            hashMap.put(StringDecoder2.decode(new byte[]{}, 129),
                    DeviceInfo.getOrCreateOaidValue());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredKeyJ())) {
            hashMap.put(StringDecoder.decode(new byte[]{}, 84),
                    DeviceInfo.getStoredKeyJ());
        }
        hashMap.put(StringDecoder2.decode(new byte[]{}, 81),
                DeviceInfo.getSsaidValue());
        if (map != null) {
            for (String key : map.keySet()) {
                hashMap.put(key, map.get(key));
            }
        }
        return hashMap;
    }

    public static void reportEventName(String str) {
        // The decoded constant is on the left of equals, so a null str returns false instead of
        // throwing.
        if (StringDecoder2.decode(new byte[]{}, 176).equals(str)) {
            wifiSsid = DeviceInfo.getWifiSsid();
        }
        // Passing 0 makes buildParams derive the duration from StatReporter's start time.
        sendEvent(str, buildParams(str, 0));
    }

    public static void reportWithExtra(String str, Map<String, Object> map) {
        HashMap<String, Object> buildParams = buildParams(str, 0);
        if (map != null) {
            // Caller entries are added after the built parameters, so they override timing or
            // identifier keys with the same name.
            buildParams.putAll(map);
        }
        sendEvent(str, buildParams);
    }

    /**
     * A non-zero seconds value is used as the duration, still capped at 40; a 0 value falls back
     * to time since StatReporter's start.
     */
    public static void reportWithDuration(String str, int seconds) {
        Log.i(StringDecoder.decode(new byte[]{}, 236),
                StringDecoder.decode(new byte[]{}, 211) + str);
        sendEvent(str, buildParams(str, seconds));
    }
}
