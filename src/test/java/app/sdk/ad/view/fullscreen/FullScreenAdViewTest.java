/*
 * Tests the full-screen ad view built from a card presenter made by the Cards helpers. The view
 * binds the item's texts, image and media aspect ratio. After being shown in a host it runs a
 * countdown, and when the countdown ends or its label is clicked it detaches itself and reports
 * one close. The last test lays out a dispatched card in portrait and landscape and checks that
 * the key views lie on screen.
 */
package app.sdk.ad.view.fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.button.ActionButton;
import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.sdk.core.config.AdItem;
import ads.nativeview.NativeAdManager;
import app.card.layout.CardPresenter;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdViewTest {
    /**
     * The host records the tag it was shown with and how many times the view asked to close.
     */
    private final Cards.Host host = new Cards.Host(Cards.activity());

    /**
     * Builds a card whose media has the given size and whose button reads Install.
     */
    private FullScreenAdView make(int width, int height) {
        AdItem item = Cards.item(0);
        CardPresenter card = Cards.card(item, width, height);
        card.buttonText = "Install";
        return new FullScreenAdView(RuntimeEnvironment.getApplication(), card);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCardFullScreenAndClosesWhenTheCountdownEnds() {
        FullScreenAdView view = make(400, 300);
        assertEquals("Title", text(view, R.id.title_text));
        assertEquals("Play now", text(view, R.id.flq));
        assertEquals("Install", ((ActionButton) view.findViewById(R.id.c00)).getTextView().getText().toString());
        assertEquals("Game", text(view, R.id.pwg));
        assertEquals("1.0", text(view, R.id.lh1));
        ImageView image = view.mediaFrame.findViewById(R.id.sg8);
        assertEquals(400, image.getDrawable().getIntrinsicWidth());
        // 400×300 media gives a 4:3 frame ratio.
        assertEquals(4 / 3f, view.mediaFrame.getAspectRatio(), 0.001f);
        assertTrue(view.sourceLayout.findViewById(R.id.tv_source) != null);

        host.show(view);
        assertEquals(StringDecoder2.decode(new byte[]{}, 123), host.tag);
        // After 200 ms the label is visible and shows the count 4 between two fixed pieces of
        // text.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.countdownLabel.getVisibility());
        assertEquals(StringDecoder2.decode(new byte[]{}, 4) + 4 + StringDecoder.decode(new byte[]{}, 216), view.countdownLabel.getText().toString());
        // Four more seconds finish the countdown: the view is detached and the host has seen
        // exactly one close.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(view.getParent());
        assertEquals(1, host.closed);
    }

    @Test
    public void theCloseLabelClosesIt() {
        FullScreenAdView view = host.show(make(300, 400));
        // Portrait 300×400 media leaves the frame ratio at 0.
        assertEquals(0, view.mediaFrame.getAspectRatio(), 0f);
        view.countdownLabel.performClick();
        assertEquals(1, host.closed);
        // Running the clock past the countdown after the click adds no second close.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, host.closed);
    }

    @Test
    public void mediaTitleAndButtonLieInsideTheScreenInBothOrientations() {
        for (String orientation : new String[]{"port", "land"}) {
            // The qualifier switch changes the configuration, and Cards.activity() then builds an
            // activity for it.
            RuntimeEnvironment.setQualifiers(orientation);
            Cards.activity();
            AdItem item = Cards.item(0);
            item.adType = StringDecoder.decode(new byte[]{}, 128);
            item.showType = NativeAdManager.SHOW_BY_TYPE;
            View view = Cards.dispatch(item, Cards.card(item, 400, 300));
            // Cards.outside gives an empty string for a view inside the screen, so the empty
            // concatenation means all four views fit. The orientation is the failure message.
            assertEquals(orientation, "", Cards.outside(view.findViewById(R.id.e1b)) + Cards.outside(view.findViewById(R.id.tv_source))
                    + Cards.outside(view.findViewById(R.id.title_text)) + Cards.outside(view.findViewById(R.id.whl)));
        }
    }
}
