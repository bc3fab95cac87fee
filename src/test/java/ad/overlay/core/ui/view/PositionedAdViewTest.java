/*
 * Builds PositionedAdView instances from AdItems whose params carry a width, height, x and y, and
 * checks three things: the frame each view is placed at, the rect written back into the item, and
 * how show, click and close reach a Cards.Host. item() fills the four params and make() wraps the
 * item in a card presenter. rect() and writtenHas() print both rects in the same "left,top WxH"
 * form, so one string comparison covers four numbers. The badge case and the typed-close case go
 * through Cards.dispatch instead of the constructor, and its result is cast to PositionedAdView.
 */
package ad.overlay.core.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.sdk.core.config.AdItem;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/** The card placed at its rect (NativeAdManager's PositionedAdView), on Robolectric's 320x470 px screen. */
@RunWith(RobolectricTestRunner.class)
public class PositionedAdViewTest {
    /**
     * A new host for each test instance; tests read its tag and its closed count after showing a
     * view.
     */
    private final Cards.Host host = new Cards.Host(Cards.activity());

    /**
     * Arguments come in width, height, x, y order, while rect() prints x,y first, so item("200",
     * "100", "10", "50") reads back as "10,50 200x100".
     */
    private static AdItem item(String width, String height, String x, String y) {
        AdItem item = Cards.item(0);
        item.putParam(StringDecoder2.decode(new byte[]{}, 109), width);
        item.putParam(StringDecoder2.decode(new byte[]{}, 199), height);
        item.putParam(StringDecoder2.decode(new byte[]{}, 62), x);
        item.putParam(StringDecoder2.decode(new byte[]{}, 112), y);
        return item;
    }

    /**
     * The 80, 80 given to the card are not the placed size: the first test still expects 200x100,
     * which comes from the item's params.
     */
    private static PositionedAdView make(AdItem item) {
        return new PositionedAdView(RuntimeEnvironment.getApplication(), Cards.card(item, 80, 80));
    }

    /**
     * Reads FrameLayout.LayoutParams, so the cast throws ClassCastException if the view was given
     * another params type.
     */
    private static String rect(PositionedAdView view) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        return p.leftMargin + "," + p.topMargin + " " + p.width + "x" + p.height;
    }

    /**
     * Reads back the rect the view stored into the item, in rect()'s format; a param that was
     * never written shows as "null".
     */
    private static String written(AdItem item) {
        return item.getParam(StringDecoder2.decode(new byte[]{}, 212)) + "," + item.getParam(StringDecoder.decode(new byte[]{}, 48))
                + " " + item.getParam(StringDecoder.decode(new byte[]{}, 185)) + "x" + item.getParam(StringDecoder.decode(new byte[]{}, 143));
    }

    @Test
    public void placesTheCardAtItsRectShowsAndCloses() {
        // 10 + 200 = 210 fits the 320 px width and 50 + 100 = 150 fits the 470 px height, so the
        // rect is kept as given and written back unchanged.
        AdItem item = item("200", "100", "10", "50");
        PositionedAdView view = make(item);
        assertEquals("10,50 200x100", rect(view));
        assertEquals("10,50 200x100", written(item));
        // One child in mediaLayout shows that the card's content was added for a rect that fits.
        assertEquals(1, view.mediaLayout.getChildCount());

        host.show(view);
        assertTrue(view.isAttachedToWindow());
        // The host is handed the item's value as its tag.
        assertEquals(item.getValue(), host.tag);
        view.mediaLayout.performClick();
        view.framedCloseView.performClick();
        // The close button detaches the view from its parent, and the host counts exactly one
        // close, even though a media click came first.
        assertNull(view.getParent());
        assertEquals(1, host.closed);
    }

    @Test
    public void aRectPastTheBottomShrinksToASquareThatFitsAndOneBelowTheScreenIsRefused() {
        // With y = 400, the 100 px height would end at 500, past the 470 px screen. The expected
        // 70x70 square keeps top 400 and ends exactly at 400 + 70 = 470. Its left of 125 equals
        // (320 − 70) / 2, so it is centred across the width.
        AdItem item = item("200", "100", "10", "400");
        assertEquals("125,400 70x70", rect(make(item)));
        assertEquals("125,400 70x70", written(item));

        // A top of 500 already lies below the 470 px screen, so no size fits; the view is still
        // built, but its mediaLayout stays empty.
        AdItem below = item("200", "100", "10", "500");
        PositionedAdView view = make(below);
        assertEquals(0, view.mediaLayout.getChildCount());
    }

    @Test
    public void inBadgeModeTheBadgeLogoAndSmallCloseLieApartInBothOrientations() {
        // Each pass switches the configuration and calls Cards.activity() again, discarding the
        // result, before the card is built in that orientation.
        for (String orientation : new String[]{"port", "land"}) {
            RuntimeEnvironment.setQualifiers(orientation);
            Cards.activity();
            AdItem item = item("200", "100", "10", "50");
            // The value, adType, showType and the extra param of "5" together put the item into
            // badge mode; the view dispatch returns for it is cast to PositionedAdView.
            item.value = StringDecoder.decode(new byte[]{}, 4);
            item.adType = StringDecoder2.decode(new byte[]{}, 146);
            item.showType = StringDecoder.decode(new byte[]{}, 166);
            item.putParam(StringDecoder2.decode(new byte[]{}, 39), "5");
            PositionedAdView view = (PositionedAdView) Cards.dispatch(item, Cards.card(item, 80, 80));
            Rect badge = Cards.bounds(view.badgeFrameView);
            Rect logo = Cards.bounds(view.badgeView);
            Rect close = Cards.bounds(view.smallCloseView);
            // The small close must be shown with a positive width; the failure message carries all
            // three rects, so an overlap can be read off directly.
            assertTrue(orientation, view.smallCloseView.isShown() && close.width() > 0);
            assertFalse(orientation + badge + logo + close, Rect.intersects(badge, logo)
                    || Rect.intersects(badge, close) || Rect.intersects(logo, close));
        }
    }

    @Test
    public void inItsModeTheCardShowsTheCloseButtonOfItsTypeWhichClosesIt() {
        AdItem item = item("200", "100", "10", "50");
        item.value = StringDecoder.decode(new byte[]{}, 4);
        // A different adType from the badge case selects the mode whose own closeView is checked
        // here; a tap on it alone must detach the view.
        item.adType = StringDecoder2.decode(new byte[]{}, 231);
        item.showType = StringDecoder.decode(new byte[]{}, 166);
        PositionedAdView view = (PositionedAdView) Cards.dispatch(item, Cards.card(item, 80, 80));
        Cards.tap(view.closeView);
        assertNull(view.getParent());
    }
}
