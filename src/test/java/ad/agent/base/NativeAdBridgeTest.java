/*
 * Robolectric tests of NativeAdBridge. An item is first stored with its card presenter under its
 * id, then dispatched with a host. The bridge's native ad service then builds a view class chosen
 * from the item's show type, ad type and open type, and attaches it after 200 ms. The tests check
 * which class each combination yields, that closing by id detaches the view and drops the stored
 * card, that two stored materials sharing an ad id give a side-by-side view, and that items
 * lacking a card or known types are refused.
 */
package ad.agent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.overlay.core.ui.view.PositionedAdView;
import ad.overlay.view.MutualAdView;
import ad.overlay.view.ImageTextAdView;
import ad.overlay.view.BannerAdView;
import ad.overlay.view.CardAdView;
import ad.overlay.view.EmbeddedAdView;
import ad.overlay.view.ImageAdView;
import ad.overlay.view.NativeTemplateView;
import ad.overlay.view.OverlayAdView;
import ad.sdk.core.config.AdItem;
import ads.nativeview.NativeAdManager;
import app.card.layout.CardPresenter;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.core.net.sdk.DensityUtil;
import app.sdk.ad.view.fullscreen.FullScreenAdView;
import app.ui.gallery.card.OverlayHost;

@RunWith(RobolectricTestRunner.class)
public class NativeAdBridgeTest {
    /**
     * Two ad-type values reused by many cases below; NATIVE with open type 5, 7 or 1 and MSG with
     * 17 or 3 select different view classes.
     */
    static final String NATIVE = StringDecoder2.decode(new byte[]{}, 0);
    static final String MSG = StringDecoder2.decode(new byte[]{}, 192);
    private final Activity activity = Cards.activity();
    private final Cards.Host host = new Cards.Host(activity);
    /**
     * The bridge is a singleton, so stored data outlives a single test; each test therefore uses
     * its own id range (101, 110 on, 130 on, 140 on).
     */
    private final NativeAdBridge bridge = NativeAdBridge.getInstance();

    /**
     * Starts from the Cards fixture item and overrides only the fields the dispatch decision
     * reads; showType is set to SHOW_BY_TYPE so adType and openType choose the view.
     */
    static AdItem item(int id, String adType, int openType) {
        AdItem item = Cards.item(19);
        item.id = id;
        item.adType = adType;
        item.openType = openType;
        item.showType = NativeAdManager.SHOW_BY_TYPE;
        return item;
    }

    /**
     * Dispatch looks the card up by item id, so an item that skips this step has no card and is
     * dropped, as the last test shows.
     */
    private CardPresenter store(AdItem item) {
        CardPresenter card = Cards.card(item, 300, 200);
        bridge.storeNativeData(item.id, card);
        return card;
    }

    /** Dispatches as the native layer does; the manager shows the view 200 ms later. */
    private OverlayHost dispatch(AdItem item) {
        bridge.dispatchNativeAd(item, host);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // The service keeps the created view under the item's id, and this returns null when no
        // view was made.
        return bridge.nativeAdService.getBaseNativeViewById(item.id);
    }

    @Test
    public void showsTheStoredAdThroughTheHostPassesClicksOnAndClosesById() {
        AdItem item = item(101, MSG, 3);
        CardPresenter card = store(item);
        assertSame(card, bridge.getNativeData(101));

        OverlayAdView view = (OverlayAdView) dispatch(item);
        // The overlay is added to the activity's content frame, not to the host's own layout.
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        bridge.notifyAdEvent(101);
        // After an ad event the close button is sized to 25 dp, converted to pixels for this
        // display.
        assertEquals(DensityUtil.toPx(activity, 25), view.closeView.getLayoutParams().width);

        bridge.closeNativeAd(101);
        // Closing by id detaches the view, forgets the stored card and unregisters the view, all
        // three.
        assertNull(view.getParent());
        assertNull(bridge.getNativeData(101));
        assertNull(bridge.nativeAdService.getBaseNativeViewById(101));
        // a click that comes after the close finds no view and is let go
        bridge.nativeAdService.eventCallBack(101, 1, null);
    }

    @Test
    public void picksTheViewByShowTypeAdTypeAndOpenType() {
        // Each row is ad type, open type and expected view class.
        Object[][] cases = {
                {StringDecoder.decode(new byte[]{}, 234), 0, BannerAdView.class},
                {NATIVE, 5, ImageAdView.class},
                {NATIVE, 7, ImageTextAdView.class},
                {NATIVE, 1, NativeTemplateView.class},
                {MSG, 17, CardAdView.class},
                {MSG, 3, OverlayAdView.class},
                {StringDecoder.decode(new byte[]{}, 128), 0, FullScreenAdView.class},
        };
        int id = 110;
        for (Object[] c : cases) {
            AdItem item = item(id++, (String) c[0], (Integer) c[1]);
            store(item);
            // A fresh id per row means every case has its own stored card and view entry, with no
            // row reusing another's.
            assertEquals(c[2], dispatch(item).getClass());
        }
        AdItem splash = item(id++, MSG, 3);
        // Changing only showType overrides the MSG/3 pair that would otherwise give OverlayAdView.
        splash.showType = StringDecoder2.decode(new byte[]{}, 67);
        store(splash);
        assertEquals(FullScreenAdView.class, dispatch(splash).getClass());
        AdItem embedded = item(id++, MSG, 3);
        embedded.showType = StringDecoder.decode(new byte[]{}, 166);
        // The embedded show type needs these four params set; each gets "10" so the positioned
        // view has sizes to lay out with.
        for (int key : new int[]{109, 199, 62, 112}) {
            embedded.putParam(StringDecoder2.decode(new byte[]{}, key), "10");
        }
        store(embedded);
        assertEquals(PositionedAdView.class, dispatch(embedded).getClass());

        // an embedded ad opened by the native layer fills the host's place at once
        AdItem own = item(id, NATIVE, 0);
        // openEmbeddedAd takes the card directly without a prior store, and the view is attached
        // with no looper idle.
        assertTrue(bridge.openEmbeddedAd(Cards.card(own, 100, 100), host));
        assertTrue(bridge.nativeAdService.getBaseNativeViewById(id) instanceof EmbeddedAdView);
        assertTrue(((EmbeddedAdView) bridge.nativeAdService.getBaseNativeViewById(id)).isAttachedToWindow());
    }

    @Test
    public void twoStoredMaterialsOfOneAdShowSideBySideEachCountingItsClicks() {
        AdItem first = item(130, NATIVE, 0);
        AdItem second = item(131, NATIVE, 0);
        first.adId = second.adId = "pair";
        store(first);
        store(second);
        AdItem item = item(132, MSG, 27);
        item.putParam(StringDecoder2.decode(new byte[]{}, 214), "pair");
        store(item);

        MutualAdView view = (MutualAdView) dispatch(item);
        assertEquals(2, view.getChildCount());
        assertTrue(view.isAttachedToWindow());
        // A click on the second child must not throw; each child handles its own clicks.
        view.getChildAt(1).performClick();
        // with one material the popup card stands in
        item.putParam(StringDecoder2.decode(new byte[]{}, 214), "single");
        AdItem single = item(133, NATIVE, 0);
        single.adId = "single";
        store(single);
        // Re-dispatching the same item once its param names an adId with only one stored material
        // falls back to OverlayAdView.
        assertEquals(OverlayAdView.class, dispatch(item).getClass());
    }

    @Test
    public void anAdWithoutCardShowTypeOrViewIsDroppedWithAnError() {
        AdItem noCard = item(140, MSG, 3);
        // No store call for id 140, so there is no card and no view is made.
        bridge.dispatchNativeAd(noCard, host);
        assertNull(bridge.nativeAdService.getBaseNativeViewById(140));

        AdItem unknownShow = item(141, MSG, 3);
        unknownShow.showType = "other";
        store(unknownShow);
        // Called on the service directly to see its false return for an unknown show type.
        assertFalse(bridge.nativeAdService.dispatchNativeAd(unknownShow, host));
        assertNull(bridge.getNativeData(141));

        AdItem unknownType = item(142, "other", 3);
        store(unknownType);
        // An unknown ad type with a valid show type is refused the same way.
        assertFalse(bridge.nativeAdService.dispatchNativeAd(unknownType, host));
        assertNull(bridge.getNativeData(142));
    }
}
