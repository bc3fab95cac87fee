package ads.nativead.binder.dispatch;

import android.util.SparseArray;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

import ad.agent.base.AdHost;
import ad.agent.base.AdItem;

/**
 * The router's reward-video kind: the items asked for, kept by id; one is shown only once it has been asked
 * for (loaded and shown over the host through the SDK, its reward and close handed on to the item), and a show
 * of one never asked for is reported failed.
 */
public class RewardVideoManager {
    public final SparseArray<AdItem> requested = new SparseArray<>();

    public void reward(AdItem ad) {
        requested.put(ad.getId(), ad);
    }

    public void preload(AdItem ad) {
        requested.put(ad.getId(), ad);
    }

    public void dispatch(AdItem ad, AdHost host) {
        if (requested.get(ad.getId()) == null) {
            ad.reportError(RewardVideoManager.class.getSimpleName(), "not requested", "", "");
            return;
        }
        RewardVideoAd[] video = new RewardVideoAd[1];
        video[0] = new RewardVideoAd(host.getActivity(), ad.getPositionId(), new IRewardVideoAdListener() {
            public void onAdSuccess() {
                video[0].showAd();
            }

            public void onAdFailed(int code, String message) {
                close(ad);
                ad.reportError(RewardVideoManager.class.getSimpleName(), message, String.valueOf(code), message);
            }

            public void onVideoPlayStart() {
                ad.onShown();
            }

            public void onReward(Object... data) {
                ad.onReward();
            }

            public void onVideoPlayClose(long time) {
                close(ad);
                ad.close();
            }
        });
        video[0].loadAd();
    }

    public void close(AdItem ad) {
        requested.remove(ad.getId());
    }

    public void reset() {
        requested.clear();
    }
}
