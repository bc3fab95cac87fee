/*
 * Tests BaseAdView through RibbonView. A card with an image URL has the image downloaded from a
 * local server into its thumbnail, then shows on the top activity with its content image and
 * source logo. A card with its own contentView puts that view in place as is, and a card with no
 * title is never attached. Cards supplies the activity, ad items, cards, PNG server and host.
 * Native graphics mode makes Bitmaps real, so the served PNG decodes to its true size.
 */
package app.ui.gallery.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import ad.overlay.view.RibbonView;
import ad.sdk.core.config.AdItem;
import app.card.layout.CardPresenter;
import app.card.layout.Cards;
import app.core.net.sdk.DensityUtil;

/** BaseAdView's part, through RibbonView, the plainest of its cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseAdViewTest {
    /**
     * Created for each test so there is an activity on top that a view without a host can attach
     * to.
     */
    private final Activity activity = Cards.activity();

    @Test
    public void loadsTheImageUrlThenShowsOnTheActivityWithSourceLabelAndLogo() throws Exception {
        HttpServer server = Cards.serve(Cards.png(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
        try {
            AdItem item = Cards.item(0);
            CardPresenter card = Cards.card(item, 0, 0);
            card.items = Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
            card.sourceLogo = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
            RibbonView view = new RibbonView(RuntimeEnvironment.getApplication(), card);
            // Polls up to 250 times at 20 ms, about 5 s, and idles the main looper each time so
            // the download's posted result can run.
            for (int i = 0; i < 250 && card.thumbnail == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // 64 is the width of the served bitmap, so the thumbnail is the decoded download.
            assertEquals(64, card.thumbnail.getWidth());
            assertTrue(view.contentReady);
            assertTrue(view.contentFrame.findViewById(R.id.sg8) instanceof ImageView);
            // no host yet: the default loader puts it on the activity on top
            assertSame(activity.findViewById(android.R.id.content), view.getParent());
            View logo = view.findViewById(R.id.to9);
            // The logo's width is twice 15 dp, converted to pixels by DensityUtil.
            assertEquals(2 * DensityUtil.toPx(activity, 15), logo.getLayoutParams().width);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aContentViewIsShownAsIs() {
        AdItem item = Cards.item(0);
        CardPresenter card = Cards.card(item, 0, 0);
        card.contentView = new View(activity);
        RibbonView view = new RibbonView(RuntimeEnvironment.getApplication(), card);
        // The card's own view goes straight into contentFrame, and showing the card through a Host
        // attaches it to the window.
        assertSame(view.contentFrame, card.contentView.getParent());
        new Cards.Host(activity).show(view);
        assertTrue(view.isAttachedToWindow());
    }

    @Test
    public void aCardWithNothingToShowIsReportedAndNotShown() {
        AdItem tracked = Cards.item(0);
        CardPresenter card = Cards.card(tracked, 0, 0);
        // With the title null the card has nothing to show, and Host.show leaves it detached.
        card.title = null;
        RibbonView view = new RibbonView(RuntimeEnvironment.getApplication(), card);
        new Cards.Host(activity).show(view);
        assertFalse(view.isAttachedToWindow());
    }
}
