package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's splash, an ad service
 * that is not rebuilt: made, it lays a plain view described by the position id over the activity, with the
 * app's bottom area under it, answers shown (with the position id), and dismisses it after
 * {@link #SHOW_MILLIS}; before the SDK's init or for an empty position id, an error instead. A tap on the view is a click. Answers
 * come on the main thread.
 */
public class SplashAd {
    static final long SHOW_MILLIS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout layer;
    private boolean destroyed;

    public SplashAd(final Activity activity, final String posId, final ISplashAdListener listener,
                    final SplashAdParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (PlainAd.refused(posId, listener::onAdFailed)) {
                    return;
                }
                layer = new LinearLayout(activity);
                layer.setOrientation(LinearLayout.VERTICAL);
                View adView = PlainAd.view(activity, posId);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                layer.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                View bottomArea = params == null ? null : params.getBottomArea();
                if (bottomArea != null) {
                    PlainAd.detach(bottomArea);
                    layer.addView(bottomArea, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                activity.addContentView(layer, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdShow(posId);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlainAd.detach(layer);
                        layer = null;
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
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
