/*
 * Adapts Umeng reporting to the AnalyticsApi contract. init logs and starts AnalyticsReporter, the
 * two pay methods forward straight to UMGameAgent, and the lifecycle hooks and the two simpler
 * event overloads do nothing. The map-based event does the real work. It picks a label from the
 * event name, copies the caller's data with some values turned into integers, and adds device
 * identifiers. AnalyticsReporter then rebuilds the map, and MobclickAgent receives one or two
 * events depending on whether a label was found.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.core.net.AnalyticsApi;
import com.cyretro.unity.Logger;
import app.stats.umeng.report.AnalyticsReporter;
import app.common.text.codec.strings.StringPool;
import app.common.text.codec.strings.StringVault;

public class UmengAnalytics extends AnalyticsApi {
    private static final String tag = null;

    @Override
    public boolean init(Context context) {
        // The message is logged before the reporter is touched, so it appears even if
        // AnalyticsReporter.init throws.
        Logger.log(StringVault.decode(new byte[]{}, 244), StringPool.decode(new byte[]{}, 45));
        AnalyticsReporter.init(context);

        // Returns true unconditionally, so a failed setup is never reported through this result.
        return true;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void event(Context context, String name) {

    }

    @Override
    public void event(Context context, String name, String label) {

    }

    /**
     * 充值打点（游戏场景）
     */
    @Override
    public void pay(double money, double diamond, int autoDiamond) {
        // Arguments pass through unchanged, with no validation or rounding here.
        UMGameAgent.pay(money, diamond, autoDiamond);
    }

    /**
     * 充值打点（游戏场景），带货币类型
     */
    @Override
    public void pay(double money, String currencyType, int coinAmount, double channel, int app) {
        UMGameAgent.pay(money, currencyType, coinAmount, channel, app);
    }

    /**
     * 上报事件, 附带设备参数
     */
    @Override
    public void event(Context context, String name, HashMap<String, String> data) {
        // Stays empty unless the name matches one of the six names below, and that emptiness later
        // decides which send path runs.
        String label = "";
        Logger.log(StringVault.decode(new byte[]{}, 80), StringPool.decode(new byte[]{}, 235) + name);

        HashMap params = new HashMap<>();
        // name must be non-null because equals is called on it directly. The first match wins, and
        // later names are not checked.
        if (name.equals(StringPool.decode(new byte[]{}, 101))) {
            label = StringVault.decode(new byte[]{}, 64);
        } else if (name.equals(StringPool.decode(new byte[]{}, 3))) {
            label = StringVault.decode(new byte[]{}, 87);
        } else if (name.equals(StringPool.decode(new byte[]{}, 49))) {
            label = StringPool.decode(new byte[]{}, 112);
        } else if (name.equals(StringVault.decode(new byte[]{}, 234))) {
            label = StringVault.decode(new byte[]{}, 200);
        } else if (name.equals(StringPool.decode(new byte[]{}, 158))) {
            label = StringPool.decode(new byte[]{}, 144);
        } else if (name.equals(StringVault.decode(new byte[]{}, 246))) {
            label = StringPool.decode(new byte[]{}, 228);
        }

        // data must be non-null. Its entries are copied into params rather than sent as given.
        for (String key : data.keySet()) {
            // One decoded key is left out of the copy entirely.
            if (StringPool.decode(new byte[]{}, 188).equals(key)) {
                continue;
            }
            String value = data.get(key);
            // 数值型参数尽量按整数上报
            if (key.contains(StringVault.decode(new byte[]{}, 192)) && !TextUtils.isEmpty(value)) {
                // A value such as "42" is stored as the Integer 42. A value such as "4.5" or "abc"
                // makes Integer.valueOf throw, so the original string is kept.
                try {
                    params.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    params.put(key, value);
                }
            } else {
                params.put(key, value);
            }
        }
        // Device identifiers are added after the copy, so they overwrite any caller entry that
        // uses the same keys.
        params.put(StringPool.decode(new byte[]{}, 93), DeviceInfo.getSsaidValue());
        params.put(StringVault.decode(new byte[]{}, 63), DeviceInfo.getDeviceUniqueId());
        params.put(StringPool.decode(new byte[]{}, 196), DeviceInfo.getCachedDeviceCode());
        // These two identifiers are added only when non-empty. getOrCreateOaidValue is called
        // twice, once to test the value and once to store it.
        if (!TextUtils.isEmpty(DeviceInfo.getOrCreateOaidValue())) {
            params.put(StringPool.decode(new byte[]{}, 180), DeviceInfo.getOrCreateOaidValue());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredKeyJ())) {
            params.put(StringVault.decode(new byte[]{}, 90), DeviceInfo.getStoredKeyJ());
        }

        Logger.log(StringVault.decode(new byte[]{}, 42), StringPool.decode(new byte[]{}, 121) + name + StringVault.decode(new byte[]{}, 248) + label + StringVault.decode(new byte[]{}, 114) + params.toString());
        // The outgoing map is whatever buildEventParams returns from params, not params itself.
        HashMap realParams = AnalyticsReporter.buildEventParams(params);
        if (label.length() > 0) {
            // For three specific names an extra event is sent first. Its id is built from a
            // prefix, one value taken from data, a separator and the label.
            if (name.equals(StringPool.decode(new byte[]{}, 111)) || name.equals(StringVault.decode(new byte[]{}, 196)) || name.equals(StringVault.decode(new byte[]{}, 51))) {
                MobclickAgent.onEventObject(context, StringVault.decode(new byte[]{}, 14) + data.get(StringVault.decode(new byte[]{}, 66)) + StringPool.decode(new byte[]{}, 126) + label, realParams);
            }

            // The value text in the second event id comes from data, except that a label
            // containing a certain substring always uses a fixed string instead.
            String valueStr = data.get(StringVault.decode(new byte[]{}, 80));
            if (label.contains(StringVault.decode(new byte[]{}, 23))) {
                valueStr = StringVault.decode(new byte[]{}, 53);
            }

            // Every labelled event ends here, so when the check above also matched, one call
            // produces two MobclickAgent events.
            MobclickAgent.onEventObject(context, StringPool.decode(new byte[]{}, 147) + data.get(StringVault.decode(new byte[]{}, 227)) + StringPool.decode(new byte[]{}, 200) + valueStr + StringVault.decode(new byte[]{}, 251) + label, realParams);
        } else {
            // Without a label, the event goes out under its original name.
            MobclickAgent.onEventObject(context, name, realParams);
        }
    }
}
