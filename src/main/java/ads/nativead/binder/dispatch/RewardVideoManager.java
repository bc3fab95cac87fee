package ads.nativead.binder.dispatch;

import android.util.SparseArray;

import ad.agent.base.AdHost;
import ad.agent.base.AdItem;

/**
 * The router's reward-video kind: the items asked for, kept by id; one is shown only once it has been asked
 * for, and a show of one never asked for is reported failed.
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
        }
    }

    public void close(AdItem ad) {
        requested.remove(ad.getId());
    }

    public void reset() {
        requested.clear();
    }
}
