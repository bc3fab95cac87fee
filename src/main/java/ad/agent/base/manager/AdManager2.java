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
import java.util.HashMap;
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

public class AdManager2 extends SingletonBase {

    public final ArrayList<LogTags> adList;

    public JSONArray blockList;

    public List<AdCallback> callbacks;

    public List<AdListener> listeners;
    public int activeCount;
    public boolean timeoutPassed;
    public long startTime;
    public boolean pendingCheck;

    public View tipView;
    public boolean adShowing;
    public int failCount;

    public AdManager2() {
        new HashMap<>();
        adList = new ArrayList<>();
        blockList = null;
        callbacks = new ArrayList<>();
        listeners = new ArrayList<>();
        activeCount = 0;
        timeoutPassed = false;
        startTime = 0L;
        pendingCheck = false;
        failCount = 0;
    }

    public static int getActiveCount(AdManager2 manager) {
        return manager.activeCount;
    }

    public static int decrementActiveCount(AdManager2 manager) {
        return manager.activeCount--;
    }

    public static int incrementActiveCount(AdManager2 manager) {
        return manager.activeCount++;
    }

    public static int getFailCount(AdManager2 manager) {
        return manager.failCount;
    }

    public static ArrayList getAdList(AdManager2 manager) {
        return manager.adList;
    }

    public static boolean setPendingCheck(AdManager2 manager, boolean value) {
        manager.pendingCheck = value;
        return value;
    }

    public static boolean isPendingCheck(AdManager2 manager) {
        return manager.pendingCheck;
    }

    public static boolean isActivityAllowed(AdManager2 manager, String activityName) {
        return manager.isAllowed(activityName);
    }

    public static boolean isAdShowing(AdManager2 manager) {
        return manager.adShowing;
    }

    public static AdManager2 getInstance() {
        return (AdManager2) SingletonBase.getInstance(AdManager2.class);
    }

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
            String decoded = new String(ByteHex.decode(readAsset), StandardCharsets.UTF_8);
            String t = StringDecoder.decode(new byte[]{}, 129);
            Logger.log(t, StringDecoder.decode(new byte[]{}, 191) + decoded);
            JSONObject jSONObject = new JSONObject(decoded);
            if (!jSONObject.has(StringDecoder2.decode(new byte[]{}, 26))) {
                return;
            }
            this.blockList = jSONObject.getJSONArray(StringDecoder.decode(new byte[]{}, 15));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final boolean isAllowed(String activityName) {
        String message = StringDecoder2.decode(new byte[]{}, 122) + activityName;
        Logger.log(StringDecoder2.decode(new byte[]{}, 214), message);
        if (!TextUtils.isEmpty(activityName)) {
            JSONArray jSONArray = this.blockList;
            if (jSONArray != null) {
                for (int i = 0; i < this.blockList.length(); i++) {
                    try {
                        activityName = activityName.toLowerCase();
                        String lowerCase2 = this.blockList.getString(i).toLowerCase();
                        if (!TextUtils.isEmpty(lowerCase2)) {
                            if (activityName.contains(lowerCase2) || lowerCase2.contains(activityName)) {
                                return false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    public void activityOnCreate(Activity activity) {
        UiHandler.getInstance().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        UiHandler.getInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        UiHandler.getInstance().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        UiHandler.getInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        UiHandler.getInstance().applicationOnCreate(application);
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                if (!AdManager2.this.isAllowed(activity.getLocalClassName()) && AdManager2.this.pendingCheck) {
                    AdManager2.this.pendingCheck = false;
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (AdManager2.this.activeCount == 0) {
                    AdManager2.this.pendingCheck = false;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // back in the foreground: the ad that waited for it
                if (AdManager2.this.isAllowed(activity.getLocalClassName())) {
                    AdManager2.this.checkPending();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (AdManager2.this.isAllowed(activity.getLocalClassName())) {
                    AdManager2.incrementActiveCount(AdManager2.this);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (AdManager2.this.activeCount > 0 && AdManager2.this.isAllowed(activity.getLocalClassName())) {
                    AdManager2.decrementActiveCount(AdManager2.this);
                    if (AdManager2.this.activeCount == 0 && AdManager2.this.failCount == 0 && !AdManager2.this.adShowing) {
                        AdManager2.this.pendingCheck = true;
                    }
                }
            }
        });
    }

    public void init() {
        this.startTime = System.currentTimeMillis();
        NativeBridge.init();
    }

    public void notifyNativeLoaded(AdItem ad) {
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

    public void recordEvent(String t) {
        NativeBridge.recordEvent(t);
    }

    // Walks the activity records by reflection and returns the first one whose flag field is false.
    public Activity findTopActivity() {
        try {
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, 178));
            Object invoke = cls.getMethod(StringDecoder.decode(new byte[]{}, 18)).invoke((Object) null);
            Field declaredField = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 109));
            declaredField.setAccessible(true);
            for (Object next : ((Map) declaredField.get(invoke)).values()) {
                Class<?> cls2 = next.getClass();
                Field declaredField2 = cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, 151));
                declaredField2.setAccessible(true);
                if (!declaredField2.getBoolean(next)) {
                    Field declaredField3 = cls2.getDeclaredField(StringDecoder2.decode(new byte[]{}, 93));
                    declaredField3.setAccessible(true);
                    return (Activity) declaredField3.get(next);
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
        String t = StringDecoder2.decode(new byte[]{}, 13);
        Logger.log(StringDecoder.decode(new byte[]{}, 214), t + this.pendingCheck);
        if (this.pendingCheck) {
            this.pendingCheck = false;
            if (!this.timeoutPassed) {
                if (this.startTime == 0) {
                    this.startTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - this.startTime >= 15000 || this.startTime > System.currentTimeMillis()) {
                    this.timeoutPassed = true;
                }
            }
            String t2 = StringDecoder.decode(new byte[]{}, 199);
            Logger.log(StringDecoder2.decode(new byte[]{}, 184), t2 + this.timeoutPassed);
            if (this.timeoutPassed && canShow(StringDecoder2.decode(new byte[]{}, 189))) {
                if (NativeBridge.isReady()) {
                    showAdDefault(StringDecoder2.decode(new byte[]{}, 16));
                    clearCache();
                }
            }
        }
    }

    public boolean showAd(String adTags, int i, int i2, int i3, int i4) {
        String t = StringDecoder2.decode(new byte[]{}, 33);
        Logger.log(StringDecoder.decode(new byte[]{}, 141), t + adTags);
        if (DeviceInfo.getSwitchState() == 0) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 121));
            return false;
        }
        String str = "";
        if (adTags.contains(StringDecoder2.decode(new byte[]{}, 236))) {
            NativeBridge.markSkipped();
            Logger.log(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 110));
            return true;
        }
        boolean z = false;
        JSONObject jSONObject = null;
        boolean z2 = false;
        AdSwitchConfig switchConfig = ComponentRegistry.adSwitchConfig;
        if (switchConfig != null) {
            boolean hasConfig = switchConfig.isSwitchOn(adTags);
            String encodePayload = NativeBridge.encodePayload(adTags);
            jSONObject = ComponentRegistry.adSwitchConfig.getConfig(encodePayload, hasConfig);
            String t2 = StringDecoder2.decode(new byte[]{}, 25);
            Logger.logEvent(t2, jSONObject != null ? jSONObject.toString() : str);
            z2 = NativeBridge.checkAllowed(adTags, jSONObject != null ? jSONObject.toString() : str);
            z = ComponentRegistry.adSwitchConfig.canLoad(hasConfig, adTags, encodePayload);
            String str2 = StringDecoder2.decode(new byte[]{}, 232) + z2 + StringDecoder2.decode(new byte[]{}, 152) + z;
            Logger.logEvent(StringDecoder.decode(new byte[]{}, 20), str2);
        }
        if (jSONObject != null) {
            try {
                jSONObject.put(StringDecoder2.decode(new byte[]{-23, -122, -11, -100, -24, -127, -18, -128, -50, -81, -62, -89}, 153), adTags);
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 115), i);
                jSONObject.put(StringDecoder.decode(new byte[]{}, 116), i2);
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 171), i3);
                jSONObject.put(StringDecoder2.decode(new byte[]{}, 38), i4);
                String t3 = StringDecoder2.decode(new byte[]{}, 107);
                String t4 = (z2 && z) ? StringDecoder.decode(new byte[]{}, 159) : StringDecoder.decode(new byte[]{}, 145);
                jSONObject.put(t3, t4);
                str = NativeBridge.encrypt(jSONObject.toString());
            } catch (Exception e) {
                // the payload stays empty
            }
        } else {
            try {
                str = NativeBridge.buildFallback(adTags, i, i2, i3, i4, 0);
            } catch (Exception e) {
                // the payload stays empty
            }
        }
        if (str != null && str.length() > 0) {
            List<AdItem> parseAds = UiHandler.getInstance().parseAds(str);
            AdItem ad = null;
            if (parseAds != null && parseAds.size() >= 1) {
                ad = parseAds.get(0);
                ad.putParam(StringDecoder.decode(new byte[]{}, 136), str);
            }
            if (ad != null) {
                String t5 = StringDecoder.decode(new byte[]{}, 108);
                Logger.log(StringDecoder2.decode(new byte[]{}, 53), t5 + ad.getAdId());
                String action = ad.getAction();
                if (StringDecoder.decode(new byte[]{}, 96).equals(action)
                        || StringDecoder2.decode(new byte[]{}, 238).equals(ad.getAction())
                        || adTags.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    recordEvent(adTags);
                    Log.i(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 127));
                    String t6 = StringDecoder.decode(new byte[]{}, 53);
                    ad.putParam(t6, "" + i);
                    String t7 = StringDecoder2.decode(new byte[]{}, 159);
                    ad.putParam(t7, "" + i2);
                    String t8 = StringDecoder.decode(new byte[]{}, 210);
                    ad.putParam(t8, "" + i3);
                    String t9 = StringDecoder.decode(new byte[]{}, 97);
                    ad.putParam(t9, "" + i4);
                }
                ad.markShown();
                if (ad.getType().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 68))) {
                    String t10 = String.valueOf(i);
                    ad.putParam(StringDecoder.decode(new byte[]{}, 57), t10);
                    String t11 = String.valueOf(i2);
                    ad.putParam(StringDecoder2.decode(new byte[]{}, 222), t11);
                    String t12 = String.valueOf(i3);
                    ad.putParam(StringDecoder.decode(new byte[]{}, 227), t12);
                    String t13 = String.valueOf(i4);
                    ad.putParam(StringDecoder.decode(new byte[]{}, 19), t13);
                }
                UiHandler.getInstance().notifyAd(ad, UiHandler.getInstance().buildKey(ad));
                return true;
            }
        }
        String t14 = StringDecoder.decode(new byte[]{}, 146);
        Logger.log(StringDecoder2.decode(new byte[]{}, 5), t14 + adTags + StringDecoder.decode(new byte[]{}, 65));
        return false;
    }

    public boolean showAdSimple(String tag, int i, int i2, int i3) {
        return showAd(tag, i, 0, i2, i3);
    }

    public void handleAdEvent(AdItem ad) {
        AdResponse.networkQueue().onStart(ad);
        for (LogTags next : adList) {
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onSelected();
                break;
            }
        }
        if (ad != null && ad.isCounted()) {
            this.failCount++;
        }
        if (ad != null) {
            if (!TextUtils.isEmpty(ad.getParam(StringDecoder.decode(new byte[]{}, 183)))) {
                String action = ad.getAction();
                action.hashCode();
                if (action.equals(StringDecoder2.decode(new byte[]{}, 17))
                        || action.equals(StringDecoder2.decode(new byte[]{}, 134))) {
                    Activity findTopActivity = findTopActivity();
                    if (findTopActivity == null) {
                        findTopActivity = AppContextHolder.getInstance().getTopActivity();
                    }
                    String message = StringDecoder2.decode(new byte[]{}, 124) + findTopActivity;
                    Logger.log(StringDecoder.decode(new byte[]{}, 77), message);
                    if (findTopActivity != null) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        this.tipView = findTopActivity.getLayoutInflater().inflate(R.layout.jnj, null);
                        TextView textView = (TextView) this.tipView.findViewById(R.id.tv_tip);
                        findTopActivity.addContentView(this.tipView, layoutParams);
                        textView.setText(ad.getParam(StringDecoder.decode(new byte[]{}, 179)));
                    }
                }
            }
        }
    }

    public void handleOpen(AdItem ad) {
        String action = ad.getAction();
        action.hashCode();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 34))
                || action.equals(StringDecoder.decode(new byte[]{}, 214))) {
            this.adShowing = true;
            AdViewUtils.detach(this.tipView);
        }
    }

    public void handleOpenResult(AdItem ad, AdInfo resultValue) {
        NativeBridge.recordStatus(ad.getAdId(), OpenResult.OPEN.ordinal());
        AdResponse.networkQueue().onOpened(ad, resultValue);
        Iterator<LogTags> it = this.adList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            LogTags next = it.next();
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onOpenWithContext(resultValue);
                break;
            }
        }
        for (AdCallback onOpenResult : this.callbacks) {
            onOpenResult.onOpenResult(ad, OpenResult.OPEN, resultValue);
        }
    }

    public void removeAdItem(LogTags t) {
        this.adList.remove(t);
    }

    public void notifyOpen(AdItem ad, AdInfo context) {
        Iterator<LogTags> it = this.adList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            LogTags next = it.next();
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onOpenContext(context);
                break;
            }
        }
        AdResponse.networkQueue().open(ad, context);
    }

    public void handleClose(AdItem ad) {
        NativeBridge.recordStatus(ad.getAdId(), OpenResult.CLOSE.ordinal());
        AdResponse.networkQueue().onCancelled(ad);
        for (LogTags next : this.adList) {
            if (next != null && ad.matchesKey(next.getKeyId())) {
                next.onCancel();
                break;
            }
        }
        for (AdCallback onOpenResult : this.callbacks) {
            onOpenResult.onOpenResult(ad, OpenResult.CLOSE, (AdInfo) null);
        }
        String action = ad.getAction();
        action.hashCode();
        if (action.equals(StringDecoder.decode(new byte[]{}, 145))
                || action.equals(StringDecoder2.decode(new byte[]{}, 130))) {
            this.adShowing = false;
        }
    }

    public final void handleAdResult(AdItem adItem) {
        if (!TextUtils.equals(adItem.getType(), StringDecoder.decode(new byte[]{}, 204))) {
            return;
        }
        if (TextUtils.equals(adItem.getAction(), StringDecoder2.decode(new byte[]{}, 42))) {
            return;
        }
        String message = adItem.getMessage();
        String str = StringDecoder.decode(new byte[]{}, 28) + adItem.getSource();
        Logger.log(str, StringDecoder2.decode(new byte[]{}, 43) + message);
        StringBuilder sb = new StringBuilder(message == null ? "" : message);
        if (!TextUtils.isEmpty(message) && !message.contains(StringDecoder2.decode(new byte[]{}, 246))) {
            sb.append(StringDecoder2.decode(new byte[]{}, 95));
        }
        final String sb2 = sb.toString();
        String str2 = StringDecoder.decode(new byte[]{}, 119) + adItem.getSource();
        Logger.log(str2, StringDecoder2.decode(new byte[]{}, 0) + sb2);
        if (canShow(sb2)) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 251) + adItem.getSource(),
                    StringDecoder.decode(new byte[]{}, 244) + message + StringDecoder.decode(new byte[]{}, 70));
            recordEvent(message);
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String t = StringDecoder2.decode(new byte[]{}, 0) + adItem.getSource();
                    Logger.log(t, StringDecoder2.decode(new byte[]{}, 3) + sb2 + StringDecoder2.decode(new byte[]{}, 128));
                    AdManager2.this.showAdDefault(sb2);
                }
            }, 1500L);
            return;
        }
        String str3 = StringDecoder.decode(new byte[]{}, 76) + adItem.getSource();
        Logger.log(str3, StringDecoder2.decode(new byte[]{}, 27) + sb2 + StringDecoder2.decode(new byte[]{}, 25));
    }

    public boolean showAdDefault(String adConfig) {
        return showAd(adConfig, 0, 0, 0, 0);
    }

    public boolean canShow(String t) {
        if (DeviceInfo.getSwitchState() == 0) {
            Logger.log(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 148));
            return false;
        }
        return NativeBridge.canShow(t);
    }

    public void scheduleResult(int key, String msg, AdItem item) {
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AdManager2.this.adList) {
                    Iterator it = AdManager2.this.adList.iterator();
                    while (it.hasNext()) {
                        LogTags t = (LogTags) it.next();
                        if (t != null && t.getKey() == key) {
                            t.setResult(item);
                        }
                    }
                }
                AdResponse.networkQueue().onLoaded(msg);
            }
        }, 10L);
    }

    public void cancelAd(AdItem adId) {
        UiHandler.getInstance().cancel(adId);
    }

    public void registerCallback(AdCallback callback) {
        addCallback(callback);
    }

    public void notifyStatusChanged(AdItem ad) {
        for (AdCallback onStatusChanged : this.callbacks) {
            onStatusChanged.onStatusChanged(ad, AdItem.STATUS_LOADED);
        }
    }

    public interface AdCallback {
        void onClicked(AdItem adItem);

        void onNativeLoaded(AdItem adItem);

        void onOpenResult(AdItem adItem, OpenResult ourResult, AdInfo resultValue);

        void onStatusChanged(AdItem adItem, int i);
    }

    public void registerListener(final AdListener listener) {
        addListener(listener);
    }

    public void handleStatus(AdItem ad) {
        if (this.callbacks.size() > 0) {
            for (AdCallback onStatusChanged : this.callbacks) {
                onStatusChanged.onStatusChanged(ad, ad.getStatus());
            }
        }
        String t = StringDecoder.decode(new byte[]{}, 172);
        Logger.log(StringDecoder2.decode(new byte[]{}, 218), t + ad.getStatus());
        if (ad.getStatus() == AdItem.STATUS_DONE) {
            if (ad.isCounted()) {
                int i = this.failCount;
                if (i > 0) {
                    this.failCount = i - 1;
                }
            }
            AdResponse.networkQueue().onLoadDone(ad);
            Iterator<LogTags> it = this.adList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LogTags next = it.next();
                if (next != null && ad.matchesKey(next.getKeyId())) {
                    next.onClose();
                    break;
                }
            }
        } else if (ad.getStatus() == AdItem.STATUS_OPENED) {
            AdResponse.networkQueue().onUpdate(ad);
            Iterator<LogTags> it2 = this.adList.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    return;
                }
                LogTags next2 = it2.next();
                if (next2 != null && ad.getSlot() == next2.getKey()) {
                    next2.onStatus(ad);
                    return;
                }
            }
        }
    }

    public void handleClick(AdItem ad) {
        if (ad != null) {
            NativeBridge.reportClick(ad.getAdId());
            if (this.callbacks.size() > 0) {
                for (AdCallback onClicked : this.callbacks) {
                    onClicked.onClicked(ad);
                }
            }
            Iterator<LogTags> it = this.adList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                LogTags next = it.next();
                if (next != null && ad.matchesKey(next.getKeyId())) {
                    next.onOpen();
                    break;
                }
            }
            AdResponse.networkQueue().onFinish(ad);
            handleAdResult(ad);
        }
    }

    public void bindCard(BaseCard card, String text) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 191));
        if (card == null || card.getHost() == null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 103));
            return;
        }
        AdItem host = card.getHost();
        String t = StringDecoder2.decode(new byte[]{}, 139);
        Logger.log(StringDecoder.decode(new byte[]{}, 93), t + host);
        host.putParam(StringDecoder2.decode(new byte[]{}, 138), text);
        UiHandler.getInstance().bindCard(card, new AdHost() {
            @Override
            public Activity getActivity() {
                return UiHandler.getInstance().getActivity();
            }

            @Override
            public void loadAdIntoView(View view, String str) {
                UiHandler.getInstance().loadAdIntoView(view, str);
            }
        });
    }

    public void addCallback(AdCallback callback) {
        this.callbacks.add(callback);
    }

    public final void addListener(AdListener adListener) {
        this.listeners.add(adListener);
    }

    public void dispatchListenerEvent(int i, int i2) {
        List<AdListener> list = this.listeners;
        if (list != null) {
            for (AdListener next : list) {
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                next.onAdOpenFail(i2);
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
        tag.hashCode();
        if (tag.equals(StringDecoder.decode(new byte[]{}, 125))
                || tag.equals(StringDecoder.decode(new byte[]{}, 205))) {
            AdViewUtils.detach(this.tipView);
        }
    }

    public void onDestroy(Activity activity) {
        UiHandler.getInstance().activityOnDestroy(activity);
    }

    public void clearCache() {
        NativeBridge.clearCache();
    }

    public interface AdListener {
        void onAdLoading();

        void onAdOpenFail(int code);

        void onAdOpenSuccess();

        void onAdShow();
    }

}
