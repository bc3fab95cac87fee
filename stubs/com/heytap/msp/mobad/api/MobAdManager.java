package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's entry point, an ad
 * service that is not rebuilt: init succeeds for a context and a non-empty app id and fails otherwise,
 * answering on the main thread; until it has succeeded, every ad's load answers an error.
 */
public final class MobAdManager {
    private static final String TAG = "MobAdManager";
    private static final MobAdManager INSTANCE = new MobAdManager();

    public boolean initialised;

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(final Context context, final String appId, InitParams params, final IInitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null || TextUtils.isEmpty(appId)) {
                    Log.w(TAG, "init failed: no context or app id");
                    listener.onFailed("init failed: no context or app id");
                } else {
                    Log.i(TAG, "init " + appId);
                    initialised = true;
                    listener.onSuccess();
                }
            }
        });
    }
}
