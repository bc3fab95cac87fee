package ads.nativead.binder.dispatch;

import android.util.SparseArray;

import ad.agent.base.AdItem;
import ad.agent.base.NativeAdBridge;
import ads.nativeview.NativeAdManager;
import app.card.layout.CardPresenter;

/**
 * The router's self-rendered (native) kinds: the items it is given to show, kept by id and handed on to the
 * native-ad bridge as a card of the same id (position id as slot and ad id, kind as ad type, shown by its type);
 * bind ends the item: its view is closed and its card let go.
 */
public class NativeAdBinder {
    public final SparseArray<AdItem> shown = new SparseArray<>();

    public void show(AdItem ad) {
        shown.put(ad.getId(), ad);
        ad.sdk.core.config.AdItem item = new ad.sdk.core.config.AdItem();
        item.id = ad.getId();
        item.slotId = ad.getPositionId();
        item.adId = ad.getPositionId();
        item.adType = ad.getType();
        item.showType = NativeAdManager.SHOW_BY_TYPE;
        item.params.putAll(ad.getExtras());
        NativeAdBridge.getInstance().storeNativeData(item.id, new CardPresenter(item));
        NativeAdBridge.getInstance().dispatchNativeAd(item, null);
    }

    public void bind(AdItem ad) {
        shown.remove(ad.getId());
        NativeAdBridge.getInstance().closeNativeAd(ad.getId());
        NativeAdBridge.getInstance().discardNativeData(ad.getId());
    }
}
