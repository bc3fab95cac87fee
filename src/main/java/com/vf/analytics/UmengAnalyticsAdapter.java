/*
 * Forwards a host tracker plugin's callbacks to the Umeng analytics and game SDKs.
 * applicationOnCreate pre-initialises Umeng with a value read through SettingsReader and the
 * channel id, and init later runs AnalyticsReporter.init once and sets the inited flag. That flag
 * gates only the resume, pause and destroy forwards; page, profile, level, pay and event calls go
 * straight to the SDK. The string and id-only event overloads end in the map-based event, which
 * merges common parameters, logs, may turn one parameter into an integer and sends the result
 * through onEventObject.
 */
package com.vf.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.core.core.TrackerPlugin;
import app.stats.umeng.report.AnalyticsReporter;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.SettingsReader;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;

public class UmengAnalyticsAdapter extends TrackerPlugin {
    public static final String TAG = null;
    private boolean inited = false;

    /**
     * Returns a two-slot array holding the general device id and the MAC; both slots stay null
     * when context is null, and any slot not yet filled stays null if a lookup throws.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        return deviceInfo;
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void applicationOnCreate(Application app) {
        // Runs at application creation, before init; the first argument is read through
        // SettingsReader using a key decoded at runtime.
        UMConfigure.preInit(app, SettingsReader.readMetaData(app, StringDecoder.decode(new byte[]{}, 49)), DeviceInfo.getChannelId());
    }

    @Override
    public void setDebugMode(boolean enable) {
    }

    @Override
    public boolean init(Context context) {
        // Guards AnalyticsReporter.init so it runs only on the first call; later calls skip it but
        // still set the flag and return true.
        if (!this.inited) {
            AnalyticsReporter.init(context);
        }

        this.inited = true;
        return true;
    }


    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle calls made before init are dropped, not queued.
        if (this.inited) {
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (this.inited) {
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (this.inited) {
            // Every activity destroy calls MobclickAgent.onKillProcess while inited.
            MobclickAgent.onKillProcess(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        HashMap<String, String> map = new HashMap<>();
        // The single value is stored under the event id itself as its key, then sent through the
        // map-based overload.
        map.put(eventId, value);
        this.event(context, eventId, map);
    }

    @Override
    public void profileSignIn(String ID) {
        MobclickAgent.onProfileSignIn(ID);
    }

    @Override
    public void profileSignIn(String provider, String ID) {
        MobclickAgent.onProfileSignIn(provider, ID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String shopId) {
        // shopId is accepted but not passed on; failLevel below does the same.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String shopId) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, convertPayType(source));
    }

    @Override
    public void pay(double money, String item, int amount, double price, int source) {
        UMGameAgent.pay(money, item, amount, price, convertPayType(source));
    }

    @Override
    public void buy(String item, int amount, double price) {
        UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void event(Context context, String eventId) {
        // Hands a null map to the map overload, so buildCommonParams receives null here.
        this.event(context, eventId, (HashMap) null);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // From here on only the map returned by buildCommonParams is logged and sent.
        HashMap copy = AnalyticsReporter.buildCommonParams(map);
        Logger.log(TextDecoder.decode(new byte[]{}, 80),
                StringDecoder.decode(new byte[]{}, 193) + eventId
                + TextDecoder.decode(new byte[]{}, 92) + copy);
        // Only for one specific event id, and only if the decoded key is present, the value is
        // re-stored as an Integer; a non-String value fails the cast before anything is removed,
        // while a null or non-numeric string makes parseInt throw after the remove, and either way
        // the Throwable is printed and the event is still sent.
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 137))
                && copy.containsKey(TextDecoder.decode(new byte[]{}, 238))) {
            // Replace the string parameter with its integer value
            try {
                String value = (String) copy.get(TextDecoder.decode(new byte[]{}, 238));
                copy.remove(TextDecoder.decode(new byte[]{}, 238));
                copy.put(TextDecoder.decode(new byte[]{}, 238), Integer.parseInt(value));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty parameter map is sent as null rather than as an empty map.
        if (copy.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, copy);
        }

    }

    // Maps the game's pay source to a Umeng pay type, falling back to 1
    private static int convertPayType(int source) {
        // Sources 1 to 29 map to 21 to 49 (5 gives 25), and sources 100 to 149 map to 50 to 99
        // (120 gives 70); anything else, such as 0 or 50, keeps the default of 1.
        int type = 1;
        if (source >= 1 && source <= 29) {
            type = 20 + source;
        } else if (source >= 100 && source < 150) {
            type = source + 50 - 100;
        }

        // Both branches already yield values from 21 to 99, so this check only passes through what
        // they produce or the default.
        if (type > 0 && type < 100) {
            return type;
        } else {
            return 1;
        }
    }

    @Override
    public void bonus(double coin, int source) {
        // Unlike pay, the source is passed to the SDK without convertPayType.
        UMGameAgent.bonus(coin, source);
    }

    @Override
    public void bonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void use(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }
}
