package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's interstitial, an
 * ad service that is not rebuilt: a load answers ready, or an error before the SDK's init or for an empty position id; a show lays a
 * plain view described by the position id over the activity with a close mark; a tap on the view is a click,
 * one on the mark closes it. Answers come on the main thread.
 */
public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IInterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private FrameLayout layer;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (PlainAd.refused(posId, listener::onAdFailed)) {
                    return;
                }
                loaded = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (!loaded) {
                    listener.onAdFailed(PlainAd.NOT_LOADED_CODE, PlainAd.NOT_LOADED);
                    return;
                }
                loaded = false;
                layer = PlainAd.cover(activity, posId, () -> {
                    layer = null;
                    listener.onAdClose();
                });
                layer.getChildAt(0).setOnClickListener(v -> listener.onAdClick());
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        PlainAd.detach(layer);
        layer = null;
    }
}
