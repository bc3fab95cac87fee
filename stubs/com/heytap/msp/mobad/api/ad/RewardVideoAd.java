package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's reward video, an ad
 * service that is not rebuilt: a load answers success, or an error before the SDK's init or for an empty position id; a show lays a
 * plain view described by the position id over the activity (there is no video, so it has played to its end
 * and earned the reward) with a close mark that closes it. Answers come on the main thread.
 */
public class RewardVideoAd {
    private final Activity activity;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (PlainAd.refused(posId, listener::onAdFailed)) {
                return;
            }
            loaded = true;
            listener.onAdSuccess();
        });
    }

    public void showAd() {
        handler.post(() -> {
            if (!loaded) {
                listener.onAdFailed(PlainAd.NOT_LOADED_CODE, PlainAd.NOT_LOADED);
                return;
            }
            loaded = false;
            PlainAd.cover(activity, posId, () -> listener.onVideoPlayClose(0));
            listener.onVideoPlayStart();
            listener.onReward();
        });
    }
}
