/*
 * Builds OverlayAdViews from card presenters and checks what they show through a Cards.Host:
 * labels, media, source tag and aspect ratio. It also checks a countdown box that appears only
 * after a delay, a close button that grows once the action is clicked, and a close handler that
 * can veto closing. Other tests cover per-style layouts, a top offset and background taken from
 * item params, and landscape sizing. Through dispatch(), further tests check that cards handed on
 * by the ad layer close on tap and keep their media, title and button on screen. Each test gets
 * its own activity and host.
 */
package ad.overlay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import ad.sdk.core.config.AdItem;
import ads.nativeview.NativeAdManager;
import app.card.layout.CardPresenter;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder2;
import app.core.net.sdk.DensityUtil;

@RunWith(RobolectricTestRunner.class)
public class OverlayAdViewTest {
    /**
     * One activity per test instance, used by the host and as the density source for dp().
     */
    private final Activity activity = Cards.activity();
    private final Cards.Host host = new Cards.Host(activity);

    private OverlayAdView make(AdItem item, CardPresenter card) {
        return new OverlayAdView(RuntimeEnvironment.getApplication(), card);
    }

    /**
     * Expected sizes go through the same DensityUtil conversion, so the asserts hold for whatever
     * density Robolectric emulates.
     */
    private int dp(float dp) {
        return DensityUtil.toPx(activity, dp);
    }

    @Test
    public void showsTheCardThroughItsHostAndPassesClicksAndCloseOn() {
        AdItem item = Cards.item(19);
        OverlayAdView view = make(item, Cards.card(item, 300, 200));
        // Before the view is shown, the countdown box is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view.countdownLayout.getVisibility());

        host.show(view);
        assertTrue(view.isAttachedToWindow());
        // Unlike PositionedAdView, the tag here is a fixed string rather than the item's value.
        assertEquals(StringDecoder2.decode(new byte[]{}, 199), host.tag);
        assertEquals("Label", view.titleView.getText().toString());
        assertEquals("Title", view.fullTitleView.getText().toString());
        assertEquals("Play now", view.actionView.getText().toString());
        ImageView image = view.ratioLayout.findViewById(R.id.sg8);
        // The 300 px intrinsic width matches the 300 given to Cards.card, so ratioLayout holds the
        // card's own image.
        assertEquals(300, image.getDrawable().getIntrinsicWidth());
        assertEquals("AD", ((TextView) view.findViewById(R.id.tv_source)).getText().toString());
        assertEquals(1.6666666f, view.ratioLayout.getAspectRatio(), 0.001f);
        // the countdown box (with the close button) comes after the delay
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.countdownLayout.getVisibility());

        // The close starts at 11 dp and is widened to 25 dp once the action button has been
        // clicked.
        assertEquals(dp(11), view.closeView.getLayoutParams().width);
        view.actionView.performClick();
        assertEquals(dp(25), view.closeView.getLayoutParams().width);

        view.closeView.performClick();
        assertNull(view.getParent());
        assertEquals(1, host.closed);
    }

    @Test
    public void closeGateKeepsTheCardWhenItSaysSo() {
        AdItem item = Cards.item(1);
        OverlayAdView view = host.show(make(item, Cards.card(item, 200, 200)));
        // The handler receives startValue and returns an int. A return of 1 keeps the card
        // attached and uncounted, and 0 lets the next tap close it, so the handler is consulted on
        // each tap.
        view.setCloseHandler(startValue -> 1);
        view.closeView.performClick();
        assertTrue(view.isAttachedToWindow());
        assertEquals(0, host.closed);
        view.setCloseHandler(startValue -> 0);
        view.closeView.performClick();
        assertEquals(1, host.closed);
    }

    @Test
    public void stylesPickTheirLayoutAndUnknownOnesFallBackToStyleThree() {
        // Style 16 falls back to style 3, and the full title is then the label, a separator string
        // and the title joined together.
        AdItem unknown = Cards.item(16);
        OverlayAdView view = make(unknown, Cards.card(unknown, 200, 200));
        assertEquals(3, view.cardStyle);
        assertEquals("Label" + StringDecoder2.decode(new byte[]{}, 176) + "Title", view.fullTitleView.getText().toString());

        AdItem masked = Cards.item(9);
        view = make(masked, Cards.card(masked, 200, 200));
        // In the masked style, the R.id.zkn view is among view.views.
        assertTrue(view.views.contains(view.card.findViewById(R.id.zkn)));
        // the button comes from the ActionButton when the layout has no text button
        assertEquals(R.id.whl, view.actionView.getId());

        AdItem unmasked = Cards.item(10);
        view = make(unmasked, Cards.card(unmasked, 200, 200));
        // In the unmasked style, R.id.zkn is GONE and the content panel keeps no top margin.
        assertEquals(View.GONE, view.card.findViewById(R.id.zkn).getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) view.contentPanel.getLayoutParams()).topMargin);

        AdItem full = Cards.item(15);
        // Style 15 gets a 0x0 card and a supplied contentView. That view is moved under
        // ratioLayout, the card fills the full height, and ratioLayout sits 44 dp down.
        CardPresenter card = Cards.card(full, 0, 0);
        card.contentView = new View(activity);
        view = make(full, card);
        assertSame(card.contentView.getParent(), view.ratioLayout);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.card.getLayoutParams().height);
        assertEquals(dp(44), ((RelativeLayout.LayoutParams) view.ratioLayout.getLayoutParams()).topMargin);
    }

    @Test
    public void overlayBackgroundOffsetAndLandscapeSizing() {
        AdItem item = Cards.item(1);
        // The param's "30" comes out as a 30 top margin on the card, together with a background
        // and ratioMode 1.
        item.putParam(StringDecoder2.decode(new byte[]{}, 71), "30");
        OverlayAdView view = make(item, Cards.card(item, 200, 200));
        assertEquals(30, ((FrameLayout.LayoutParams) view.card.getLayoutParams()).topMargin);
        assertTrue(view.getBackground() != null);
        assertEquals(1, view.ratioMode);

        item = Cards.item(1);
        // This orientation value leaves the view without a background.
        item.orientation = StringDecoder2.decode(new byte[]{}, 125);
        assertNull(make(item, Cards.card(item, 200, 200)).getBackground());

        // The landscape qualifier stays set for the rest of the test. Style 2 then uses ratioMode
        // 0, a WRAP_CONTENT card width and a full-height ratioLayout.
        RuntimeEnvironment.setQualifiers("land");
        item = Cards.item(2);
        view = make(item, Cards.card(item, 200, 200));
        assertEquals(0, view.ratioMode);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, view.card.getLayoutParams().width);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, view.ratioLayout.getLayoutParams().height);
    }

    /** The popup card in the style (open type alike) as the ad layer hands it on. */
    private static View dispatch(int style) {
        // The id and openType both take the style number, so each style dispatches as a distinct
        // item; every card gets the button text "Install".
        AdItem item = Cards.item(style);
        item.id = style;
        item.openType = style;
        item.adType = StringDecoder2.decode(new byte[]{}, 192);
        item.showType = NativeAdManager.SHOW_BY_TYPE;
        CardPresenter card = Cards.card(item, 300, 200);
        card.buttonText = "Install";
        return Cards.dispatch(item, card);
    }

    @Test
    public void theFullScreenCardClosesOnATapOnItsCloseButton() {
        View view = dispatch(15);
        Cards.tap(view.findViewById(R.id.ev));
        assertNull(view.getParent());
    }

    @Test
    public void mediaTitleAndButtonLieInsideTheScreenInBothOrientations() {
        for (String orientation : new String[]{"port", "land"}) {
            RuntimeEnvironment.setQualifiers(orientation);
            Cards.activity();
            for (int style : new int[]{1, 9, 15, 17}) {
                View view = dispatch(style);
                // The assert expects each Cards.outside result to be empty, so the joined string
                // is empty only if media, title and button all fit; the message names the
                // orientation and style.
                assertEquals(orientation + style, "", Cards.outside(view.findViewById(R.id.e1b))
                        + Cards.outside(view.findViewById(R.id.flq)) + Cards.outside(view.findViewById(R.id.whl)));
            }
        }
    }
}
