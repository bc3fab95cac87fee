/*
 * Drives SplashActivity from a native ad card. The card is stored in NativeAdBridge under the item
 * id, dispatchNativeAd starts SplashActivity, and the test builds the activity from the started
 * Intent. The first test checks the ImageAdView, the app name and a countdown that gives way to a
 * close view after 15 s; back is ignored there, and close finishes, empties the container and
 * drops the stored card. The second test serves the image from a local server and waits for the
 * download. The third shows that without a request id the activity finishes.
 */
package com.daldavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import ad.agent.base.NativeAdBridge;
import ad.overlay.view.ImageAdView;
import ad.sdk.core.config.AdItem;
import ads.nativeview.NativeAdManager;
import app.card.layout.CardPresenter;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsTheStoredCardWithItsCountdownThenClosesAndReports() {
        Cards.activity();
        AdItem item = Cards.item(0);
        // Id 301 is the key the card is stored under and the request id that SplashActivity reads
        // back.
        item.id = 301;
        item.adType = StringDecoder2.decode(new byte[]{}, 246);
        // The decoded ad type with SHOW_BY_TYPE routes the dispatch to SplashActivity.
        item.showType = NativeAdManager.SHOW_BY_TYPE;
        NativeAdBridge bridge = NativeAdBridge.getInstance();
        bridge.storeNativeData(301, Cards.card(item, 300, 200));
        assertTrue(bridge.nativeAdService.dispatchNativeAd(item, null));

        // The splash is started from the application context, so its Intent is read from the
        // application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(301, splash.requestId);
        assertTrue(splash.adContainer.getChildAt(0) instanceof ImageAdView);
        TextView appName = splash.splashContainer.findViewById(R.id.fyj);
        assertTrue(appName.getText().length() > 0);
        assertEquals(View.VISIBLE, splash.countdownView.getVisibility());
        assertEquals(View.GONE, splash.closeView.getVisibility());

        // Advances the main looper's clock 15 s, past the end of the countdown.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.countdownView.getVisibility());
        assertEquals(View.VISIBLE, splash.closeView.getVisibility());
        // Back does nothing while the splash is up; only the close view finishes it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        splash.closeView.performClick();
        assertTrue(splash.isFinishing());
        // Closing removes the ad view and deletes the card stored under 301.
        assertEquals(0, splash.adContainer.getChildCount());
        assertNull(bridge.getNativeData(301));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardWhoseImageComesLaterShowsInItsContainerAndTheCloseFinishes() throws Exception {
        HttpServer server = Cards.serve(Cards.png(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        try {
            Cards.activity();
            AdItem item = Cards.item(0);
            item.id = 302;
            item.adType = StringDecoder2.decode(new byte[]{}, 246);
            item.showType = NativeAdManager.SHOW_BY_TYPE;
            // Size 0 × 0 and an image URL, so the image must be downloaded before anything shows.
            CardPresenter card = Cards.card(item, 0, 0);
            card.items = Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
            NativeAdBridge.getInstance().storeNativeData(302, card);
            NativeAdBridge.getInstance().nativeAdService.dispatchNativeAd(item, null);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
            // Polls up to 250 times at 20 ms, idling the main looper each time so the downloaded
            // thumbnail can be delivered.
            for (int i = 0; i < 250 && card.thumbnail == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(splash.adContainer.getChildAt(0) instanceof ImageAdView);

            ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
            Cards.tap(splash.closeView);
            assertTrue(splash.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutARequestIdItFinishes() {
        // Only create runs: the empty Intent has no request id, so the activity finishes during
        // onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).create().get();
        assertTrue(splash.isFinishing());
    }
}
