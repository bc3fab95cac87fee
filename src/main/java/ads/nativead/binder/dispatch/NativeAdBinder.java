package ads.nativead.binder.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;

import ad.agent.base.AdItem;
import ad.agent.base.NativeAdBridge;
import ads.nativeview.NativeAdManager;
import app.card.layout.CardPresenter;
import app.common.text.codec.strings.StringDecoder2;
import app.stats.report.AppContextHolder;

/**
 * The router's self-rendered (native) kinds: the items it is given to show, kept by id and handed on to the
 * native-ad bridge as a card of the same id (position id as slot and ad id, shown in a card by its type, with
 * the item's title and image under the keys AdInfo writes them, an image the program ships read from its
 * assets, the item as the card's host); a failure to show is reported on the item too; release ends the item: its
 * view is closed and its card let go.
 */
public class NativeAdBinder {
    /** How an image the program ships among its assets is named; others are fetched. */
    private static final String SHIPPED = "file:///android_asset/";

    public final SparseArray<AdItem> shown = new SparseArray<>();

    private static Bitmap shipped(String name) {
        try (InputStream in = AppContextHolder.getInstance().getApplication().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void show(AdItem ad) {
        shown.put(ad.getId(), ad);
        ad.sdk.core.config.AdItem item = new ad.sdk.core.config.AdItem();
        item.id = ad.getId();
        item.slotId = ad.getPositionId();
        item.adId = ad.getPositionId();
        item.adType = NativeAdManager.CARD_TYPE;
        item.openType = NativeAdManager.CARD_OPEN_TYPE;
        item.showType = NativeAdManager.SHOW_BY_TYPE;
        item.params.putAll(ad.getExtras());
        item.host = ad;
        CardPresenter card = new CardPresenter(item);
        card.host = ad;
        card.title = ad.getParam(StringDecoder2.decode(new byte[]{}, 66));
        String image = ad.getParam(StringDecoder2.decode(new byte[]{}, 203));
        if (image.startsWith(SHIPPED)) {
            card.thumbnail = shipped(image.substring(SHIPPED.length()));
        } else {
            card.items.add(image);
        }
        NativeAdBridge.getInstance().storeNativeData(item.id, card);
        NativeAdBridge.getInstance().dispatchNativeAd(item, null);
    }

    public void release(AdItem ad) {
        shown.remove(ad.getId());
        NativeAdBridge.getInstance().closeNativeAd(ad.getId());
        NativeAdBridge.getInstance().discardNativeData(ad.getId());
    }
}
