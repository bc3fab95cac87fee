/*
 * Connects the app's analytics layer to the Tracking SDK. init registers an attribution listener
 * and a lifecycle hook that passes each state change to sendEvent. sendEvent starts the SDK
 * through initSdk if needed, then sends the event on. Depending on the event name, sendEvent
 * registers the SDK device id as the account, reports a payment from a stored amount, drops the
 * event, or forwards it. Attribution results are parsed into MMKV values, AppContextHolder values
 * and the shared paramsCache map, which is then sent to TrackerManager. initSdk also starts a
 * background task that caches the SDK device id in MMKV.
 */
package com.adapter.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.wx.tvc.TrackerManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.core.net.cache.module.LifecycleHandler;
import app.core.net.AnalyticsManager;
import app.core.net.AnalyticsApi;
import app.asset.crypto.loader.MmkvStore;
import app.asset.crypto.loader.AttributionKeys;
import com.cyretro.unity.Logger;
import app.stats.report.AppContextHolder;
import app.config.AppSettings;
import app.asset.crypto.loader.SettingsReader;
import app.core.net.sdk.task.TaskExecutor;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class TrackingAdapter extends AnalyticsApi {

    public static final String PLACEHOLDER_KEY = null;
    public static final String PLACEHOLDER_TOKEN = null;

    /**
     * Filled by the attribution callback and sent whole to TrackerManager; entries persist across
     * callbacks, so a later result adds to or overwrites earlier keys rather than starting from an
     * empty map.
     */
    private HashMap<String, String> paramsCache = new HashMap<>();
    /**
     * Lets initSdk run at most once per instance; it is set before the SDK init call, so an init
     * that throws is not attempted again.
     */
    private boolean sdkInitDone = false;
    /**
     * Guards only the one-time part of init; listener registration above it still runs on every
     * init call.
     */
    private boolean initialized = false;
    

    /**
     * Reports a payment to the SDK; the transaction id is the current time plus 455 ms, so two
     * calls in the same millisecond share an id.
     */
    private void reportPayment()
    {
        long val = System.currentTimeMillis() + 455L;
        String cen = StringDecoder.decode(new byte[]{}, 0);

        long fen = MmkvStore.getLong(cen, 0L);

        // A positive stored value is divided by 200000, so 400000 reports 2.0; a missing key reads
        // as 0 and, like any value of 0 or less, reports 1.0.
        float yuan = fen > 0 ? fen / 200000.0F : 1.0f;
        String msg = StringDecoder.decode(new byte[]{}, 62) + fen + StringDecoder2.decode(new byte[]{}, 39) + StringDecoder.decode(new byte[]{}, 205) + yuan;
        Logger.log(StringDecoder2.decode(new byte[]{}, 152), msg);
        Tracking.setPayment(String.valueOf(val), StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 227), yuan);
    }

    /**
     * Called from init before its initialized check, so every init call registers the callback
     * again.
     */
    private void registerAttributionListener()
    {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener()
        {
            @Override
            public void onComplete(int status, String resultDetail)
            {
                String TAG = StringDecoder.decode(new byte[]{}, 93);
                try
                {
                    Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 169) + resultDetail + StringDecoder.decode(new byte[]{}, 10) + status);
                    // An empty result is not parsed; fixed default values are written to
                    // paramsCache, MMKV and AppContextHolder instead.
                    if (TextUtils.isEmpty(resultDetail))
                    {
                        getParams(TrackingAdapter.this).put(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 154));
                        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 82), 1);
                        AppContextHolder.getInstance().saveValue(StringDecoder.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 44), 1);
                    }
                    else
                    {
                        // Any failure while parsing or reading the nested object ends in the catch
                        // below, which reports the error text instead of the fields.
                        JSONObject json = new JSONObject(resultDetail);
                        JSONObject dataObj = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 149));
                        String gameUid = dataObj.optString(StringDecoder2.decode(new byte[]{}, 83));
                        String serverId = dataObj.optString(StringDecoder2.decode(new byte[]{}, 122));
                        String nvkInfo = dataObj.optString(StringDecoder2.decode(new byte[]{}, 230));
                        String query = dataObj.optString(StringDecoder2.decode(new byte[]{}, 49));
                        String ad_name = dataObj.optString(StringDecoder.decode(new byte[]{}, 186));
                        String network = dataObj.optString(StringDecoder.decode(new byte[]{}, 213));
                        // Set before any field is checked, so it records that a parsed result
                        // arrived even when every field is empty.
                        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 190), 1);
                        // Either id alone is enough; both are then saved and copied into
                        // paramsCache, so one of them may be empty.
                        if (!TextUtils.isEmpty(gameUid) || !TextUtils.isEmpty(serverId))
                        {
                            AppContextHolder.getInstance().saveValue(gameUid, serverId, 0);
                            getParams(TrackingAdapter.this).put(StringDecoder.decode(new byte[]{}, 44), gameUid);
                            getParams(TrackingAdapter.this).put(StringDecoder.decode(new byte[]{}, 108), serverId);
                        }
                        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 71), network))
                        {
                            AppContextHolder.getInstance().saveValue(StringDecoder2.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 132), 0);
                        }
                        // Each of the three attribution strings is stored in its own
                        // AttributionKeys slot only when isValidValue accepts it, so an empty or
                        // rejected value leaves any earlier stored value in place.
                        if (isValidValueStatic(TrackingAdapter.this, nvkInfo))
                        {
                            MmkvStore.putString(AttributionKeys.KEY_FIRST, nvkInfo);
                        }
                        if (isValidValueStatic(TrackingAdapter.this, query))
                        {
                            MmkvStore.putString(AttributionKeys.KEY_SECOND, query);
                        }
                        if (isValidValueStatic(TrackingAdapter.this, ad_name))
                        {
                            MmkvStore.putString(AttributionKeys.KEY_THIRD, ad_name);
                        }
                        // The whole nested object is also sent as text, so the report carries
                        // fields that were not extracted above.
                        getParams(TrackingAdapter.this).put(StringDecoder.decode(new byte[]{}, 170), dataObj.toString());
                    }
                    // Both branches end here and send the accumulated map under one event name;
                    // the catch sends the same map, with the error text added, under another.
                    TrackerManager.getInstance().event(AppContextHolder.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 38), getParams(TrackingAdapter.this));
                    return;
                }
                catch (Throwable ex)
                {
                    ex.printStackTrace();
                    getParams(TrackingAdapter.this).put(StringDecoder2.decode(new byte[]{}, 102), ex.toString());
                    TrackerManager.getInstance().event(AppContextHolder.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 97), getParams(TrackingAdapter.this));
                    String err = StringDecoder.decode(new byte[]{}, 108) + ex;
                    Logger.log(StringDecoder.decode(new byte[]{}, 161), err);
                }
            }
        });
    }

    /**
     * Gives the attribution callback access to the private isValidValue through an explicit
     * instance.
     */
    public static boolean isValidValueStatic(TrackingAdapter trackingAdapter, String value)
    {
        return trackingAdapter.isValidValue(value);
    }

    /**
     * Returns true for a non-empty string that matches one decoded pattern. A string that starts
     * with a decoded prefix instead has its first character dropped, and the rest must match a
     * second pattern. Null and empty strings give false.
     */
    private boolean isValidValue (String str)
    {
        boolean flag = false;
        if (!TextUtils.isEmpty(str))
        {
            if (str.startsWith(StringDecoder2.decode(new byte[]{}, 7)))
            {
                if (str.substring(1, str.length()).matches(StringDecoder.decode(new byte[]{}, 183)))
                {
                    flag = true;
                }
            }
            else if (str.matches(StringDecoder.decode(new byte[]{}, 186)))
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns the live map, not a copy, so a caller's puts change what the next report sends; the
     * raw return type drops the String generics.
     */
    public static HashMap getParams(TrackingAdapter trackingAdapter)
    {
        return trackingAdapter.paramsCache;
    }

    public static void fetchDeviceIdStatic(TrackingAdapter adapter)
    {
        adapter.fetchDeviceId();
    }

    /**
     * When the MMKV cache is empty, this waits six seconds before asking the SDK, then stores and
     * logs the result. An interrupt only cuts the wait short, and the query still runs.
     */
    private void fetchDeviceId()
    {
        try
        {
            String deviceId = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 23), "");
            if (TextUtils.isEmpty(deviceId))
            {
                try
                {
                    Thread.sleep(6000L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                // If the SDK returns an empty id, the cache stays empty, so the next call waits
                // again.
                MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 23), deviceId);
                Logger.log(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 89) + deviceId);
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 61) + deviceId);
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * This override, like the other event, pay and trackEvent overrides, has an empty body; in
     * this class, events reach the SDK only through sendEvent.
     */
    @Override
    public void event(Context context, String eventId)
    {

    }

    @Override
    public void event(Context context, String eventId, String value)
    {

    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params)
    {

    }


    @Override
    public void pay(double amount, double value, int type)
    {

    }

    @Override
    public void pay(double amount, String item, int count, double price, int type)
    {

    }

    /**
     * Does not start the SDK itself; that happens on the first sendEvent call, and the first
     * lifecycle state change is enough to trigger it.
     */
    @Override
    public boolean init(Context context)
    {

        registerAttributionListener();
        if (this.initialized)
        {
            return true;
        }
        this.initialized = true;
        Logger.log(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 102));
        Tracking.setDebugMode(true);
        DeviceInfo.putJsonValue(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 128));
        String deviceIds = StringDecoder.decode(new byte[]{}, 200) + DeviceInfo.getStoredIdE() + StringDecoder2.decode(new byte[]{}, 126) + DeviceInfo.getStoredKeyF() + StringDecoder.decode(new byte[]{}, 17) + DeviceInfo.getStoredKeyJ() + StringDecoder2.decode(new byte[]{}, 5) + DeviceInfo.getStoredRegion();
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 66), deviceIds);
        AnalyticsManager.getInstance().registerLifecycle(new LifecycleHandler()
        {
            @Override
            public void onStateChanged(String stateType)
            {
                // The state string is used directly as the event name, so it goes through the same
                // name matching as any other sendEvent call.
                TrackingAdapter.this.sendEvent(stateType, null);
            }
        });
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onCreate(Activity activity)
    {
        System.currentTimeMillis();
    }

    /**
     * Shuts the SDK down only when the destroyed activity's local class name equals the main
     * activity name from AppSettings; any other activity is only logged.
     */
    @Override
    public void onDestroy(Activity activity)
    {
        String log = StringDecoder.decode(new byte[]{}, 184) + activity.getLocalClassName();
        Logger.log(StringDecoder.decode(new byte[]{}, 79), log);
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), AppSettings.getInstance().getMainActivityName()))
        {
            Tracking.exitSdk();
        }
    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void onResume(Activity activity)
    {

    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> params)
    {

    }


    /**
     * Reads the app key through SettingsReader and starts the SDK with it and DeviceInfo's channel
     * id. sendEvent calls this before every event, and the flag makes every later call return at
     * once.
     */
    public void initSdk()
    {
        if (this.sdkInitDone)
        {
            return;
        }
        this.sdkInitDone = true;
        String appKey = SettingsReader.readMetaData(AppContextHolder.getInstance().getAppContext(), StringDecoder2.decode(new byte[]{}, 246));
        Tracking.initWithKeyAndChannelId(AppContextHolder.getInstance().getApplication(), appKey, DeviceInfo.getChannelId());
        // Only keys longer than three characters schedule DeviceInfo's retry check; a shorter or
        // empty key has still been passed to the SDK init above.
        if (appKey.length() > 3)
        {
            DeviceInfo.scheduleRetryCheck();
        }
        // the device id lookup may sleep, so it runs off the caller's thread
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                TrackingAdapter.fetchDeviceIdStatic(TrackingAdapter.this);
            }
        });
    }

    /**
     * Logs the event and makes sure the SDK is started, then dispatches on the name, ignoring
     * case. One name registers the SDK device id as the account id, and a second reports a payment
     * from the stored amount. A third name is dropped, and every other name goes to setEvent with
     * its data, which may be null.
     */
    public void sendEvent(String event_name, Map<String, String> event_data)
    {
        String message = StringDecoder2.decode(new byte[]{}, 217) + event_name + StringDecoder2.decode(new byte[]{}, 121) + (event_data != null ? event_data.toString() : StringDecoder2.decode(new byte[]{}, 15));
        Logger.log(StringDecoder2.decode(new byte[]{}, 206), message);
        initSdk();
        if (event_name.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 168)))
        {
            Tracking.setRegisterWithAccountID(Tracking.getDeviceId());
        }
        else if (event_name.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 145)))
        {
            reportPayment();
        }
        else if (!event_name.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 76)))
        {
            Tracking.setEvent(event_name, event_data);
        }
    }
}
