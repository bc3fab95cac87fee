package ads.nativead.binder.dispatch;

import android.util.SparseArray;

import ad.agent.base.AdItem;

/**
 * The router's self-rendered (native) kinds: the items it is given to show, kept by id until they are bound
 * to a view.
 */
public class NativeAdBinder {
    public final SparseArray<AdItem> shown = new SparseArray<>();

    public void show(AdItem ad) {
        shown.put(ad.getId(), ad);
    }

    public void bind(AdItem ad) {
        shown.remove(ad.getId());
    }
}
