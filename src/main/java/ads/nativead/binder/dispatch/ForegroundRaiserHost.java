package ads.nativead.binder.dispatch;

import android.util.SparseArray;

import ad.agent.base.AdItem;

/** The router's foreground kind: the items attached to the foreground, by id, until detached. */
public class ForegroundRaiserHost {
    public final SparseArray<AdItem> attached = new SparseArray<>();

    public void attach(AdItem ad) {
        attached.put(ad.getId(), ad);
    }

    public void detach(AdItem ad) {
        attached.remove(ad.getId());
    }
}
