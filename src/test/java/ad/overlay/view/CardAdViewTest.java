/*
 * Dispatches a card-type item in portrait and in landscape, checks that Cards.dispatch returns a
 * CardAdView, and asserts that the close view's top-right corner matches the card view's.
 */
package ad.overlay.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.core.config.AdItem;
import ads.nativeview.NativeAdManager;
import app.card.layout.Cards;

@RunWith(RobolectricTestRunner.class)
public class CardAdViewTest {
    @Test
    public void theCloseSitsOnTheCardsCornerInBothOrientations() {
        // Each orientation's item gets its own id: 200, then 201.
        int id = 200;
        for (String orientation : new String[]{"port", "land"}) {
            RuntimeEnvironment.setQualifiers(orientation);
            Cards.activity();
            AdItem item = Cards.item(19);
            item.id = id++;
            item.adType = NativeAdManager.CARD_TYPE;
            item.openType = NativeAdManager.CARD_OPEN_TYPE;
            item.showType = NativeAdManager.SHOW_BY_TYPE;
            View view = Cards.dispatch(item, Cards.card(item, 300, 200));
            assertEquals(CardAdView.class, view.getClass());
            Rect card = Cards.bounds(view.findViewById(R.id.zn_));
            Rect close = Cards.bounds(view.findViewById(R.id.ev));
            // Only top and right are compared, as one "top,right" string, with the orientation as
            // the failure message.
            assertEquals(orientation, card.top + "," + card.right, close.top + "," + close.right);
        }
    }
}
