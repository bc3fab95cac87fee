package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's banner, an ad service
 * that is not rebuilt: its view is a plain one described by the position id; a load answers ready and shown,
 * or an error before the SDK's init or for an empty position id, on the main thread; a tap on the view is a click.
 */
public class BannerAd {
    private final String posId;
    private final View adView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IBannerAdListener listener;
    private boolean destroyed;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = PlainAd.view(activity, posId);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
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
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        PlainAd.detach(adView);
    }
}
