/*
 * Starts the ad SDK once and queues callers until it reports success. In requestInit, the first
 * call with a non-empty app id clears firstRequest, queues its callback and calls initSdk. Later
 * calls run their callback at once if initSuccess is set, or join the queue. The listener's
 * onSuccess sets initSuccess and runs and clears the queued callbacks, while onFailed resets
 * firstRequest so the next requestInit starts over.
 */
package ads.mediation.init;

import android.content.Context;
import android.text.TextUtils;

import com.cdo.oaps.ad.compatible.base.launcher.OapsLog;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringDecoder;
import ad.agent.base.AdConfig;
import com.cyretro.unity.Logger;

/**
 * 广告初始化入口
 * 初始化广告 SDK，并在初始化成功后通知所有等待中的回调。
 */
public class AdInitManager {

    public interface InitCallback {
        void onSuccess();
    }
    public static AdInitManager instance;
    public List<InitCallback> pendingCallbacks = new ArrayList<>();
    public boolean initSuccess;

    /**
     * Static, unlike the other state, so every instance shares it; true means the next requestInit
     * must call initSdk.
     */
    public static boolean firstRequest = true;

    static {
        StringDecoder.decrypt(new byte[]{}, 229);
    }

    public static AdInitManager getInstance() {
        if (instance == null) {
            instance = new AdInitManager();
        }
        return instance;
    }

    public boolean getInitSuccess() {
        return initSuccess;
    }

    /**
     * oppo sdk 初始化
     */
    public final void initSdk(String appId, Context context) {

        Logger.log(StringDecoder.decrypt(new byte[]{}, 20), StringCipher.decrypt(new byte[]{}, 163));
        AdConfig.getConfig().setSkipCheck(true);
        AdConfig.getConfig().setLogLevel(2);
        InitParams params = new InitParams.Builder().build();
        // Initialization is asynchronous: results arrive through this listener, which changes the
        // state that requestInit reads.
        MobAdManager.getInstance().init(context, appId, params, new IInitListener() {
            /**
             * 聚合SDK初始化失败回调。
             *
             * @param error 初始化失败信息。
             */
            @Override
            public void onFailed(String error) {
                Logger.log(StringDecoder.decrypt(new byte[]{}, 171), StringCipher.decrypt(new byte[]{}, 210) + error);
                initSuccess = false;
                // Lets the next requestInit retry; callbacks already queued stay in
                // pendingCallbacks and run on a later success.
                firstRequest = true;
            }

            /**
             * 聚合SDK初始化成功回调。
             */
            @Override
            public void onSuccess() {
                Logger.log(StringDecoder.decrypt(new byte[]{}, 39), StringDecoder.decrypt(new byte[]{}, 105));
                initSuccess = true;
                if (pendingCallbacks.size() > 0) {
                    for (InitCallback callback: pendingCallbacks) {
                       callback.onSuccess();
                    }
                    pendingCallbacks.clear();
                    OapsLog.setDebug(true);
                }
            }
        });
        reflectOppoSDK();
    }

    public void requestInit(String appId, Context context,
                            InitCallback callback) {
        Logger.log(StringCipher.decrypt(new byte[]{}, 33), StringDecoder.decrypt(new byte[]{}, 178));
        if (firstRequest) {
            // An empty or null app id returns before firstRequest is cleared, so this callback is
            // dropped and a later call can still start initialization.
            if (TextUtils.isEmpty(appId)) {
                Logger.log(StringCipher.decrypt(new byte[]{}, 72), StringCipher.decrypt(new byte[]{}, 144));
                return;
            }
            firstRequest = false;
            pendingCallbacks.add(callback);
            initSdk(appId, context);
        } else {
            if (initSuccess) {
                callback.onSuccess();
            } else {
                // Initialization is under way or has failed, so the callback waits for the
                // listener's onSuccess.
                pendingCallbacks.add(callback);
            }
        }
    }


    /**
     * 通过反射取得一个单例对象，并把它的一个布尔字段置为 true
     */
    public final void reflectOppoSDK() {
        // Any exception from lookup, access or invoke is caught and ignored, so initSdk never
        // fails here.
        try {
            Class<?> clz = Class.forName(StringDecoder.decrypt(new byte[]{}, 30));
            Method get = clz.getDeclaredMethod(StringCipher.decrypt(new byte[]{}, 240));
            get.setAccessible(true);
            // The method is invoked with a null receiver, so it must be static; its result is the
            // object whose field is set below.
            Object object = get.invoke(null);
            Field isDebugField = clz.getDeclaredField(StringDecoder.decrypt(new byte[]{}, 249));
            isDebugField.setAccessible(true);
            isDebugField.setBoolean(object, true);
        } catch (Exception e) {
            // 反射失败时忽略
        }
    }

}
