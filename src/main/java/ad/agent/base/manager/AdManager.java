/*
 * AdManager is a shared singleton that decides when an ad may be shown and relays what happens to
 * each AdItem to registered callbacks, listeners and request listeners. applicationOnCreate loads
 * a block list of activity names from an encrypted asset, then counts started activities that are
 * not blocked. When that count reaches zero with no covering ad and no ad showing, pendingCheck is
 * set, and the next allowed resume runs checkPending, which shows a default ad once 15 seconds
 * have passed since start. showAd builds an encrypted payload from the switch config, or a
 * fallback, and hands the first parsed item to AdRegistry; the handle methods then follow that
 * item through show, open, click, status and close.
 */
package ad.agent.base.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.device.DeviceInfo;
import com.telvirix.NativeBridge;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.agent.base.AdHost;
import ad.agent.base.AdInfo;
import ad.agent.base.AdItem;
import app.ads.banner.BannerLoader;
import app.card.layout.BaseCard;
import app.config.ConfigFacade;
import app.stats.report.AppContextHolder;
import app.core.net.sdk.callback.ComponentRegistry;
import app.core.net.sdk.callback.listener.AdSwitchConfig;
import app.message.base.SingletonBase;
import app.asset.crypto.loader.AssetLoader;
import app.asset.crypto.loader.ByteHex;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import core.sdk.common.base.ui.AdViewUtils;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class AdManager extends SingletonBase {

    /**
     * Matched against an item through AdItem.matchesKey(getKeyId()), that is, the item's own id;
     * most handlers stop at the first match, while scheduleResult compares getKey and serves every
     * match.
     */
    public final ArrayList<AdRequestListener> requestListeners;

    /**
     * Stays null until loadConfig finds the array; while it is null, isAllowed admits every
     * activity name.
     */
    public JSONArray blockList;

    public List<AdCallback> callbacks;

    /**
     * Filled by addListener and driven only by dispatchListenerEvent.
     */
    public List<AdListener> listeners;
    /**
     * Started, allowed activities not yet stopped; the stop callback never takes it below zero.
     */
    public int activeCount;
    /**
     * Once set by checkPending it is never cleared here, so the 15 second wait applies only to the
     * first pending check that gets past it.
     */
    public boolean timeoutPassed;
    /**
     * Set by init, or by checkPending if init has not run and it is still 0.
     */
    public long startTime;
    /**
     * Set when the last allowed activity stops with nothing covering the game; cleared by
     * checkPending, by a destroy while activeCount is 0, or by the creation of a blocked activity.
     */
    public boolean pendingCheck;

    /**
     * The tip overlay added by handleAdEvent; handleOpen and removeTipIfMatch detach it.
     */
    public View tipView;
    /**
     * True between handleOpen and handleClose for their matching actions; while it is true, going
     * to the background does not set pendingCheck.
     */
    public boolean adShowing;
    /**
     * Raised in handleAdEvent for counted items and lowered, never below zero, when such an item's
     * status reaches STATUS_DONE.
     */
    public int coveringAdCount;

    public AdManager() {
        requestListeners = new ArrayList<>();
        blockList = null;
        callbacks = new ArrayList<>();
        listeners = new ArrayList<>();
        activeCount = 0;
        timeoutPassed = false;
        startTime = 0L;
        pendingCheck = false;
        coveringAdCount = 0;
    }

    /**
     * The static accessors give the lifecycle callbacks and other classes access to this
     * instance's state.
     */
    public static int getActiveCount(AdManager manager) {
        return manager.activeCount;
    }

    /**
     * Post-decrement returns the old value: a count of 1 returns 1 and leaves 0.
     */
    public static int decrementActiveCount(AdManager manager) {
        return manager.activeCount--;
    }

    /**
     * Returns the count before the increment: a count of 0 returns 0 and leaves 1.
     */
    public static int incrementActiveCount(AdManager manager) {
        return manager.activeCount++;
    }

    public static int getCoveringAdCount(AdManager manager) {
        return manager.coveringAdCount;
    }

    public static ArrayList getRequestListeners(AdManager manager) {
        return manager.requestListeners;
    }

    /**
     * Returns the value just stored, so a call can be used inside an expression.
     */
    public static boolean setPendingCheck(AdManager manager, boolean value) {
        manager.pendingCheck = value;
        return value;
    }

    public static boolean isPendingCheck(AdManager manager) {
        return manager.pendingCheck;
    }

    public static boolean isActivityAllowed(AdManager manager, String activityName) {
        return manager.isAllowed(activityName);
    }

    public static boolean isAdShowing(AdManager manager) {
        return manager.adShowing;
    }

    public static AdManager getInstance() {
        // SingletonBase supplies the instance for this class, and the result is cast back to
        // AdManager.
        return (AdManager) SingletonBase.getInstance(AdManager.class);
    }

    /**
     * The asset name is two config values joined around a decoded part; an empty asset leaves
     * blockList as it was.
     */
    public final void loadConfig(Context context) {
        String call = ConfigFacade.getDefault().readValue(StringDecoder.decode(new byte[]{}, 166))
                + StringDecoder.decode(new byte[]{}, 218);
        String readAsset = AssetLoader.loadEncryptedString(context, call
                + ConfigFacade.getDefault().readValue(StringDecoder.decode(new byte[]{}, 56)));
        Logger.log(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 22) + readAsset);
        try {
            if (TextUtils.isEmpty(readAsset)) {
                return;
            }
            // The asset text is turned into bytes by ByteHex and read as UTF-8 JSON.
            String decoded = new String(ByteHex.decode(readAsset), StandardCharsets.UTF_8);
            Logger.log(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 191) + decoded);
            JSONObject jSONObject = new JSONObject(decoded);
            // One decoded key is checked and the array is read under another decoded call; a JSON
            // error is printed and leaves blockList unchanged.
            if (!jSONObject.has(StringDecoder2.decode(new byte[]{}, 26))) {
                return;
            }
            this.blockList = jSONObject.getJSONArray(StringDecoder.decode(new byte[]{}, 15));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks a name when, ignoring case, either it or a block entry contains the other:
     * "MainActivity" against the entry "main" gives false. An empty name, and empty entries, are
     * never blocked.
     */
    public final boolean isAllowed(String activityName) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 122) + activityName);
        if (!TextUtils.isEmpty(activityName)) {
            if (this.blockList != null) {
                for (int i = 0; i < this.blockList.length(); i++) {
                    try {
                        activityName = activityName.toLowerCase();
                        String blocked = this.blockList.getString(i).toLowerCase();
                        if (!TextUtils.isEmpty(blocked)) {
                            if (activityName.contains(blocked) || blocked.contains(activityName)) {
                                return false;
                            }
                        }
                    } catch (JSONException e) {
                        // An entry that cannot be read is skipped, and the loop goes on with the
                        // rest.
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * The activity and application hooks below pass straight through to AdRegistry.
     */
    public void activityOnCreate(Activity activity) {
        AdRegistry.getInstance().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdRegistry.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdRegistry.getInstance().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdRegistry.getInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        // The block list is loaded before the callbacks are registered, so the activities that
        // come first are already filtered.
        AdRegistry.getInstance().applicationOnCreate(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Opening a blocked activity cancels the ad that was waiting for the foreground.
                if (!AdManager.this.isAllowed(activity.getLocalClassName()) && AdManager.this.pendingCheck) {
                    AdManager.this.pendingCheck = false;
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // A destroy while no allowed activity is started drops any pending check.
                if (AdManager.this.activeCount == 0) {
                    AdManager.this.pendingCheck = false;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // back in the foreground: the ad that waited for it
                if (AdManager.this.isAllowed(activity.getLocalClassName())) {
                    AdManager.this.checkPending();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only allowed activities count, so a blocked screen neither keeps the app in the
                // foreground nor sends it to the background.
                if (AdManager.this.isAllowed(activity.getLocalClassName())) {
                    AdManager.incrementActiveCount(AdManager.this);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The greater-than-zero guard stops stops without a matching start from driving
                // the count negative. Example: one started activity stops, so the count goes from
                // 1 to 0; with coveringAdCount 0 and no ad showing, pendingCheck becomes true.
                if (AdManager.this.activeCount > 0 && AdManager.this.isAllowed(activity.getLocalClassName())) {
                    AdManager.decrementActiveCount(AdManager.this);
                    if (AdManager.this.activeCount == 0 && AdManager.this.coveringAdCount == 0 && !AdManager.this.adShowing) {
                        AdManager.this.pendingCheck = true;
                    }
                }
            }
        });
    }

    public void init() {
        // This start time is what checkPending measures the 15 second wait from.
        this.startTime = System.currentTimeMillis();
        NativeBridge.init();
    }

    public void notifyNativeLoaded(AdItem ad) {
        // Every callback is told, including when ad is null; only the BannerLoader call below
        // skips a null ad.
        if (this.callbacks.size() > 0) {
            for (AdCallback callbacks : this.callbacks) {
                callbacks.onNativeLoaded(ad);
            }
        }
        // once per ad, whether or not anyone listens
        if (ad != null) {
            BannerLoader.load(ad);
        }
    }

    public void setSize(int width, int height) {
    }

    /**
     * Hands the tag to NativeBridge; showAd and handleAdResult record the tags they show.
     */
    public void recordEvent(String t) {
        NativeBridge.recordEvent(t);
    }

    // Walks the activity records by reflection and returns the first one whose flag field is false.
    public Activity findTopActivity() {
        try {
            // Loads a class by a decoded name and calls a static no-argument method on it to get
            // the object that holds the records.
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, 178));
            Object holder = cls.getMethod(StringDecoder.decode(new byte[]{}, 18)).invoke(null);
            Field recordsField = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 109));
            recordsField.setAccessible(true);
            // The records are walked in the map's own iteration order, so "first" means first in
            // that order.
            for (Object next : ((Map) recordsField.get(holder)).values()) {
                Class<?> recordClass = next.getClass();
                Field flagField = recordClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 151));
                flagField.setAccessible(true);
                // Returns the activity field of the first record whose boolean field is false; if
                // no record qualifies, the result is null.
                if (!flagField.getBoolean(next)) {
                    Field activityField = recordClass.getDeclaredField(StringDecoder2.decode(new byte[]{}, 93));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(next);
                }
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            return null;
        } catch (NoSuchFieldException e5) {
            e5.printStackTrace();
            return null;
        }
    }

    // Shows the pending ad once 15 seconds have passed since start.
    public void checkPending() {
        Logger.log(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 13) + this.pendingCheck);
        // pendingCheck is cleared before anything else, so one return to the foreground makes at
        // most one attempt, even when no ad ends up shown.
        if (this.pendingCheck) {
            this.pendingCheck = false;
            if (!this.timeoutPassed) {
                if (this.startTime == 0) {
                    this.startTime = System.currentTimeMillis();
                }
                // A start time later than now also counts as passed. Example: start 10000 ms and
                // now 26000 ms gives 16000 ms, which is at least 15000, so the wait has passed.
                if (System.currentTimeMillis() - this.startTime >= 15000 || this.startTime > System.currentTimeMillis()) {
                    this.timeoutPassed = true;
                }
            }
            Logger.log(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 199) + this.timeoutPassed);
            // Beyond the wait, the ad also needs canShow for a decoded tag and
            // NativeBridge.isReady; after showing it, the native cache is cleared.
            if (this.timeoutPassed && canShow(StringDecoder2.decode(new byte[]{}, 189))) {
                if (NativeBridge.isReady()) {
                    showAdDefault(StringDecoder2.decode(new byte[]{}, 16));
                    clearCache();
                }
            }
        }
    }

    public boolean showAd(String adTags, int i, int i2, int i3, int i4) {
        Logger.log(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 33) + adTags);
        // With the device switch at 0 nothing is shown and the call returns false.
        if (DeviceInfo.getSwitchState() == 0) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 121));
            return false;
        }
        String payload = "";
        // Tags that contain a decoded marker are only marked as skipped and reported as handled,
        // with no ad made.
        if (adTags.contains(StringDecoder2.decode(new byte[]{}, 236))) {
            NativeBridge.markSkipped();
            Logger.log(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 110));
            return true;
        }
        boolean canLoad = false;
        JSONObject config = null;
        boolean allowed = false;
        AdSwitchConfig switchConfig = ComponentRegistry.adSwitchConfig;
        // Without a switch config, config stays null and the fallback payload below is used
        // instead.
        if (switchConfig != null) {
            boolean hasConfig = switchConfig.isSwitchOn(adTags);
            String encodePayload = NativeBridge.encodePayload(adTags);
            config = ComponentRegistry.adSwitchConfig.getConfig(encodePayload, hasConfig);
            Logger.logEvent(StringDecoder2.decode(new byte[]{}, 25), config != null ? config.toString() : payload);
            allowed = NativeBridge.checkAllowed(adTags, config != null ? config.toString() : payload);
            canLoad = ComponentRegistry.adSwitchConfig.canLoad(hasConfig, adTags, encodePayload);
            Logger.logEvent(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 232) + allowed + StringDecoder2.decode(new byte[]{}, 152) + canLoad);
        }
        if (config != null) {
            try {
                // The tag goes under the same decoded call as AdItem.KEY_TAG, beside the four
                // numbers.
                config.put(StringDecoder2.decode(new byte[]{-23, -122, -11, -100, -24, -127, -18, -128, -50, -81, -62, -89}, 153), adTags);
                config.put(StringDecoder2.decode(new byte[]{}, 115), i);
                config.put(StringDecoder.decode(new byte[]{}, 116), i2);
                config.put(StringDecoder2.decode(new byte[]{}, 171), i3);
                config.put(StringDecoder2.decode(new byte[]{}, 38), i4);
                // The flag takes one of two decoded values, depending on whether both checkAllowed
                // and canLoad agreed.
                config.put(StringDecoder2.decode(new byte[]{}, 107), (allowed && canLoad) ? StringDecoder.decode(new byte[]{}, 159) : StringDecoder.decode(new byte[]{}, 145));
                // An exception while building leaves payload empty, and the method then returns
                // false.
                payload = NativeBridge.encrypt(config.toString());
            } catch (Exception e) {
                // the payload stays empty
            }
        } else {
            try {
                payload = NativeBridge.buildFallback(adTags, i, i2, i3, i4, 0);
            } catch (Exception e) {
                // the payload stays empty
            }
        }
        if (payload != null && payload.length() > 0) {
            // Only the first parsed item is used; the payload is stored under the same decoded
            // call as AdItem.KEY_PAYLOAD, so getPayload reads it back.
            List<AdItem> ads = AdRegistry.getInstance().parseAds(payload);
            AdItem ad = null;
            if (ads != null && ads.size() >= 1) {
                ad = ads.get(0);
                ad.putParam(StringDecoder.decode(new byte[]{}, 136), payload);
            }
            if (ad != null) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 108) + ad.getAdId());
                String action = ad.getAction();
                // For two actions, or one particular tag, the show is recorded and the four
                // numbers are kept on the item as strings.
                if (StringDecoder.decode(new byte[]{}, 96).equals(action)
                        || StringDecoder2.decode(new byte[]{}, 238).equals(ad.getAction())
                        || adTags.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    recordEvent(adTags);
                    Log.i(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 127));
                    ad.putParam(StringDecoder.decode(new byte[]{}, 53), "" + i);
                    ad.putParam(StringDecoder2.decode(new byte[]{}, 159), "" + i2);
                    ad.putParam(StringDecoder.decode(new byte[]{}, 210), "" + i3);
                    ad.putParam(StringDecoder.decode(new byte[]{}, 97), "" + i4);
                }
                // SHOW reaches the item's own listener before AdRegistry gets the item.
                ad.markShown();
                // Items of one type get the four numbers again under a second set of keys.
                if (ad.getType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 68))) {
                    ad.putParam(StringDecoder.decode(new byte[]{}, 57), String.valueOf(i));
                    ad.putParam(StringDecoder2.decode(new byte[]{}, 222), String.valueOf(i2));
                    ad.putParam(StringDecoder.decode(new byte[]{}, 227), String.valueOf(i3));
                    ad.putParam(StringDecoder.decode(new byte[]{}, 19), String.valueOf(i4));
                }
                AdRegistry.getInstance().notifyAd(ad, AdRegistry.getInstance().buildKey(ad));
                return true;
            }
        }
        // Reached when the payload is empty or parses to no items.
        Logger.log(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 146) + adTags + StringDecoder.decode(new byte[]{}, 65));
        return false;
    }

    public boolean showAdSimple(String tag, int i, int i2, int i3) {
        // The second number is always 0 here, and the caller's second and third numbers become
        // showAd's third and fourth.
        return showAd(tag, i, 0, i2, i3);
    }

    public void handleAdEvent(AdItem ad) {
        // The network report starts first; then only the first request listener that matches is
        // told it was selected.
        NetworkReport.networkQueue().onStart(ad);
        for (AdRequestListener next : requestListeners) {
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onSelected();
                break;
            }
        }
        // Every increment here is matched by a decrement in handleStatus once the item is done.
        if (ad != null && ad.isCounted()) {
            this.coveringAdCount++;
        }
        if (ad != null) {
            // A tip is shown only when the item has a non-empty value under a decoded key and one
            // of two actions; the reflective lookup comes first, with AppContextHolder as the
            // fallback.
            if (!TextUtils.isEmpty(ad.getParam(StringDecoder.decode(new byte[]{}, 183)))) {
                String action = ad.getAction();
                if (action.equals(StringDecoder2.decode(new byte[]{}, 17))
                        || action.equals(StringDecoder2.decode(new byte[]{}, 134))) {
                    Activity topActivity = findTopActivity();
                    if (topActivity == null) {
                        topActivity = AppContextHolder.getInstance().getTopActivity();
                    }
                    Logger.log(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 124) + topActivity);
                    if (topActivity != null) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        // A new tip view replaces the field each time; its text comes from another
                        // parameter of the item.
                        this.tipView = topActivity.getLayoutInflater().inflate(R.layout.jnj, null);
                        TextView textView = this.tipView.findViewById(R.id.tv_tip);
                        topActivity.addContentView(this.tipView, layoutParams);
                        textView.setText(ad.getParam(StringDecoder.decode(new byte[]{}, 179)));
                    }
                }
            }
        }
    }

    public void handleOpen(AdItem ad) {
        String action = ad.getAction();
        // For two actions the ad now covers the game, so adShowing blocks the background check and
        // the tip is removed.
        if (action.equals(StringDecoder2.decode(new byte[]{}, 34))
                || action.equals(StringDecoder.decode(new byte[]{}, 214))) {
            this.adShowing = true;
            AdViewUtils.detach(this.tipView);
        }
    }

    public void handleOpenResult(AdItem ad, AdInfo resultValue) {
        // The OPEN ordinal is recorded natively before the network report, the first matching
        // request listener and every callback hear of it.
        NativeBridge.recordStatus(ad.getAdId(), OpenResult.OPEN.ordinal());
        NetworkReport.networkQueue().onOpened(ad, resultValue);
        Iterator<AdRequestListener> it = this.requestListeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AdRequestListener next = it.next();
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onOpenWithContext(resultValue);
                break;
            }
        }
        for (AdCallback onOpenResult : this.callbacks) {
            onOpenResult.onOpenResult(ad, OpenResult.OPEN, resultValue);
        }
    }

    public void removeRequestListener(AdRequestListener listener) {
        this.requestListeners.remove(listener);
    }

    /**
     * Only the first matching request listener gets the context; the network queue is told
     * afterwards.
     */
    public void notifyOpen(AdItem ad, AdInfo context) {
        Iterator<AdRequestListener> it = this.requestListeners.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AdRequestListener next = it.next();
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onOpenContext(context);
                break;
            }
        }
        NetworkReport.networkQueue().open(ad, context);
    }

    public void handleClose(AdItem ad) {
        // Mirrors handleOpenResult with CLOSE; callbacks receive a null AdInfo.
        NativeBridge.recordStatus(ad.getAdId(), OpenResult.CLOSE.ordinal());
        NetworkReport.networkQueue().onCancelled(ad);
        for (AdRequestListener next : this.requestListeners) {
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onCancel();
                break;
            }
        }
        for (AdCallback onOpenResult : this.callbacks) {
            onOpenResult.onOpenResult(ad, OpenResult.CLOSE, null);
        }
        String action = ad.getAction();
        // The actions that clear adShowing are checked by their own decode calls, separate from
        // the ones handleOpen checks.
        if (action.equals(StringDecoder.decode(new byte[]{}, 145))
                || action.equals(StringDecoder2.decode(new byte[]{}, 130))) {
            this.adShowing = false;
        }
    }

    /**
     * Runs after a click: for one item type, and for every action but one, it shows the ad named
     * by the item's message.
     */
    public final void handleAdResult(AdItem adItem) {
        if (!TextUtils.equals(adItem.getType(), StringDecoder.decode(new byte[]{}, 204))) {
            return;
        }
        if (TextUtils.equals(adItem.getAction(), StringDecoder2.decode(new byte[]{}, 42))) {
            return;
        }
        String message = adItem.getMessage();
        Logger.log(StringDecoder.decode(new byte[]{}, 28) + adItem.getSource(), StringDecoder2.decode(new byte[]{}, 43) + message);
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        // A non-empty message that lacks a decoded marker gets a decoded suffix appended; an empty
        // message stays empty and is still passed to canShow.
        if (!TextUtils.isEmpty(message) && !message.contains(StringDecoder2.decode(new byte[]{}, 246))) {
            sb.append(StringDecoder2.decode(new byte[]{}, 95));
        }
        final String sb2 = sb.toString();
        Logger.log(StringDecoder.decode(new byte[]{}, 119) + adItem.getSource(), StringDecoder2.decode(new byte[]{}, 0) + sb2);
        if (canShow(sb2)) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 251) + adItem.getSource(),
                    StringDecoder.decode(new byte[]{}, 244) + message + StringDecoder.decode(new byte[]{}, 70));
            recordEvent(message);
            // The chained ad is shown 1500 ms later on the main handler, through showAdDefault,
            // after the message has been recorded.
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 0) + adItem.getSource(), StringDecoder2.decode(new byte[]{}, 3) + sb2 + StringDecoder2.decode(new byte[]{}, 128));
                    AdManager.this.showAdDefault(sb2);
                }
            }, 1500L);
            return;
        }
        Logger.log(StringDecoder.decode(new byte[]{}, 76) + adItem.getSource(), StringDecoder2.decode(new byte[]{}, 27) + sb2 + StringDecoder2.decode(new byte[]{}, 25));
    }

    public boolean showAdDefault(String adConfig) {
        // Shows with all four numbers at 0.
        return showAd(adConfig, 0, 0, 0, 0);
    }

    public boolean canShow(String t) {
        // The same device switch check as showAd; past it, NativeBridge decides by tag.
        if (DeviceInfo.getSwitchState() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 148));
            return false;
        }
        return NativeBridge.canShow(t);
    }

    public void scheduleResult(int key, String msg, AdItem item) {
        // Runs 10 ms later on the main handler, holding the list's lock while it sets the result
        // on every listener whose key equals the given key, not only the first.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AdManager.this.requestListeners) {
                    Iterator it = AdManager.this.requestListeners.iterator();
                    while (it.hasNext()) {
                        AdRequestListener t = (AdRequestListener) it.next();
                        if (t != null && t.getKey() == key) {
                            t.setResult(item);
                        }
                    }
                }
                NetworkReport.networkQueue().onLoaded(msg);
            }
        }, 10L);
    }

    public void cancelAd(AdItem ad) {
        AdRegistry.getInstance().cancel(ad);
    }

    public void registerCallback(AdCallback callback) {
        addCallback(callback);
    }

    /**
     * Reports STATUS_LOADED to every callback, whatever the item's own status is.
     */
    public void notifyStatusChanged(AdItem ad) {
        for (AdCallback onStatusChanged : this.callbacks) {
            onStatusChanged.onStatusChanged(ad, AdItem.STATUS_LOADED);
        }
    }

    /**
     * onClicked comes from handleClick, onNativeLoaded from notifyNativeLoaded, onOpenResult from
     * handleOpenResult (OPEN) and handleClose (CLOSE, null info), and onStatusChanged from
     * handleStatus and notifyStatusChanged.
     */
    public interface AdCallback {
        void onClicked(AdItem adItem);

        void onNativeLoaded(AdItem adItem);

        void onOpenResult(AdItem adItem, OpenResult ourResult, AdInfo resultValue);

        void onStatusChanged(AdItem adItem, int i);
    }

    public void registerListener(final AdListener listener) {
        addListener(listener);
    }

    /**
     * Every callback gets the status first; only STATUS_DONE and STATUS_OPENED do more. Example:
     * an item whose last event was CLICK has status 2 and takes the opened branch.
     */
    public void handleStatus(AdItem ad) {
        if (this.callbacks.size() > 0) {
            for (AdCallback onStatusChanged : this.callbacks) {
                onStatusChanged.onStatusChanged(ad, ad.getStatus());
            }
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 172) + ad.getStatus());
        if (ad.getStatus() == AdItem.STATUS_DONE) {
            // Only counted items lower coveringAdCount, and it never goes below zero, so done
            // events that were not matched cannot underflow it.
            if (ad.isCounted()) {
                int i = this.coveringAdCount;
                if (i > 0) {
                    this.coveringAdCount = i - 1;
                }
            }
            NetworkReport.networkQueue().onLoadDone(ad);
            Iterator<AdRequestListener> it = this.requestListeners.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AdRequestListener next = it.next();
                if (next != null && ad.matchesKey(next.getKeyId())) {
                    next.onClose();
                    break;
                }
            }
        } else if (ad.getStatus() == AdItem.STATUS_OPENED) {
            NetworkReport.networkQueue().onUpdate(ad);
            Iterator<AdRequestListener> it2 = this.requestListeners.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    return;
                }
                AdRequestListener next2 = it2.next();
                // Unlike the other branches, this one matches the item's slot against the
                // listener's key.
                if (next2 != null && ad.getSlot() == next2.getKey()) {
                    next2.onStatus(ad);
                    return;
                }
            }
        }
    }

    public void handleClick(AdItem ad) {
        // A null item is ignored. Otherwise the click is reported natively, to every callback, to
        // the first matching request listener and to the network queue, and then handleAdResult
        // may chain to another ad.
        if (ad != null) {
            NativeBridge.reportClick(ad.getAdId());
            if (this.callbacks.size() > 0) {
                for (AdCallback onClicked : this.callbacks) {
                    onClicked.onClicked(ad);
                }
            }
            Iterator<AdRequestListener> it = this.requestListeners.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                AdRequestListener next = it.next();
                if (next != null && ad.matchesKey(next.getKeyId())) {
                    next.onOpen();
                    break;
                }
            }
            NetworkReport.networkQueue().onFinish(ad);
            handleAdResult(ad);
        }
    }

    public void bindCard(BaseCard card, String text) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 191));
        // Needs both a card and its host item; the text is stored on the host before binding.
        if (card == null || card.getHost() == null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 103));
            return;
        }
        AdItem host = card.getHost();
        Logger.log(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 139) + host);
        host.putParam(StringDecoder2.decode(new byte[]{}, 138), text);
        // The bound host defers both the activity and the view loading to AdRegistry.
        AdRegistry.getInstance().bindCard(card, new AdHost() {
            @Override
            public Activity getActivity() {
                return AdRegistry.getInstance().getActivity();
            }

            @Override
            public void loadAdIntoView(View view, String str) {
                AdRegistry.getInstance().loadAdIntoView(view, str);
            }
        });
    }

    public void addCallback(AdCallback callback) {
        // No duplicate check is made, so a callback added twice gets each event twice; addListener
        // behaves the same way.
        this.callbacks.add(callback);
    }

    public final void addListener(AdListener adListener) {
        this.listeners.add(adListener);
    }

    /**
     * Event 0 is loading, 1 is show, 2 is open success and 3 is open failure with code; any other
     * value reaches no listener, and code is used only for 3.
     */
    public void dispatchListenerEvent(int event, int code) {
        List<AdListener> list = this.listeners;
        if (list != null) {
            for (AdListener next : list) {
                if (event != 0) {
                    if (event != 1) {
                        if (event != 2) {
                            if (event == 3) {
                                next.onAdOpenFail(code);
                            }
                        } else {
                            next.onAdOpenSuccess();
                        }
                    } else {
                        next.onAdShow();
                    }
                } else {
                    next.onAdLoading();
                }
            }
        }
    }

    public void removeTipIfMatch(String tag) {
        // Only two decoded tags remove the tip view.
        if (tag.equals(StringDecoder.decode(new byte[]{}, 125))
                || tag.equals(StringDecoder.decode(new byte[]{}, 205))) {
            AdViewUtils.detach(this.tipView);
        }
    }

    public void onDestroy(Activity activity) {
        AdRegistry.getInstance().activityOnDestroy(activity);
    }

    public void clearCache() {
        // checkPending calls this right after showing the pending ad.
        NativeBridge.clearCache();
    }

    /**
     * Driven only by dispatchListenerEvent's event numbers, 0 to 3.
     */
    public interface AdListener {
        void onAdLoading();

        void onAdOpenFail(int code);

        void onAdOpenSuccess();

        void onAdShow();
    }

}
