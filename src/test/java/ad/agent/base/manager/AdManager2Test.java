package ad.agent.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.interstitial.InterstitialActivity;
import com.device.DeviceInfo;
import com.game.UnityGameActivity;
import com.sun.net.httpserver.HttpServer;
import com.telvirix.AdBridge;
import com.telvirix.NativeBridge;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import ad.agent.base.AdInfo;
import ad.agent.base.AdItem;
import ads.nativead.binder.dispatch.AdResponse;
import app.asset.crypto.loader.MmkvStore;
import app.card.layout.CardPresenter;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringTable;

/** The ad manager as the app starts it: lifecycle, show by tag, the event hub, cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManager2Test {
    private final AdManager2 manager = AdManager2.getInstance();
    private Ads ads;
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void fresh() {
        ads = Ads.fresh();
    }

    @After
    public void restore() {
        Ads.restore();
    }

    private void follow() {
        manager.registerCallback(new AdManager2.AdCallback() {
            public void onClicked(AdItem ad) {
                seen.add("clicked");
            }

            public void onNativeLoaded(AdItem ad) {
                seen.add("native");
            }

            public void onOpenResult(AdItem ad, OpenResult result, AdInfo info) {
                seen.add(result);
            }

            public void onStatusChanged(AdItem ad, int status) {
                seen.add(status);
            }
        });
    }

    @Test
    public void backInTheForegroundAfter15sShowsTheWaitingAdUnlessABlockedScreenCameBetween() {
        ActivityController<UnityGameActivity> game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        assertEquals(1, manager.activeCount);
        AdBridge.initAdSdk();
        game.pause().stop();
        assertTrue(manager.pendingCheck);
        game.restart().resume();
        // too early: the wait is used up, nothing shown
        assertFalse(manager.pendingCheck);
        assertFalse(NativeBridge.calls.contains("clear"));

        manager.startTime = System.currentTimeMillis() - 16000;
        game.pause().stop();
        // an ad screen (block-listed) opening in between takes the wait away and is not counted
        Robolectric.buildActivity(InterstitialActivity.class).setup();
        assertFalse(manager.pendingCheck);
        assertEquals(0, manager.activeCount);
        game.restart().resume();
        assertFalse(NativeBridge.calls.contains("clear"));

        game.pause().stop();
        game.restart().resume();
        assertTrue(NativeBridge.calls.contains("clear"));
        assertEquals(1, UiHandler.getInstance().ads.size());
    }

    @Test
    public void aTagLoadsThroughTheAgentAndTheInterstitialScreenOpensItAndFinishesWhenItCloses() throws Exception {
        Activity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        follow();
        ads.config("level", StringDecoder2.decode(new byte[]{}, 1), "inter").put(AdItem.KEY_COUNTED, "1");
        assertTrue(manager.showAd("level", 1, 2, 3, 4));
        AdItem ad = UiHandler.getInstance().findAdsByPosition("level").get(0);
        assertEquals(1, manager.failCount);
        Ads.idle(2000);
        assertEquals(AdItem.STATUS_LOADED, ad.getStatus());
        assertNotNull(AdResponse.getInstance().interstitialManager.loadedAds.get(ad.getId()));

        AdBridge.openWebPage(new JSONObject().put(AdItem.KEY_TAG, "level").put(AdItem.KEY_OP, "open")
                .put(AdItem.KEY_ACTION, StringDecoder2.decode(new byte[]{}, 44)).put(AdItem.KEY_SLOT, "5").toString());
        Intent intent = shadowOf(game).getNextStartedActivity();
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        Ads.idle(0);
        assertTrue(seen.contains(OpenResult.OPEN));
        assertFalse(screen.isFinishing());
        findClose(game.getWindow().getDecorView()).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AdItem.STATUS_DONE, ad.getStatus());
        assertEquals(5, ad.getSlot());
        assertEquals(0, manager.failCount);
        assertTrue(NativeBridge.calls.contains("status " + ad.getId() + " " + OpenResult.CLOSE.ordinal()));
        assertEquals(Integer.valueOf(AdItem.STATUS_DONE), seen.get(seen.size() - 1));
    }

    @Test
    public void anAdUnderWayShowsItsTipAndAClickChainsTheNextTagAfter1500ms() throws Exception {
        Activity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        AdBridge.initAdSdk();
        follow();
        int[] loading = new int[1];
        manager.registerListener(new AdManager2.AdListener() {
            public void onAdLoading() {
                loading[0]++;
            }

            public void onAdOpenFail(int code) {
            }

            public void onAdOpenSuccess() {
            }

            public void onAdShow() {
            }
        });
        String chained = "bonus" + StringDecoder2.decode(new byte[]{}, 95);
        ads.config(chained, "none", "none");
        ads.config("hint", StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 204))
                .put(StringDecoder.decode(new byte[]{}, 183), "1").put(StringDecoder.decode(new byte[]{}, 179), "Wait")
                .put(AdItem.KEY_MESSAGE, "bonus");
        manager.showAdDefault("hint");
        assertEquals(1, loading[0]);
        TextView tip = manager.tipView.findViewById(R.id.tv_tip);
        assertEquals("Wait", tip.getText().toString());
        assertSame(game, tip.getContext());

        AdItem ad = UiHandler.getInstance().findAdsByPosition("hint").get(0);
        AdBridge.markAdClicked("hint");
        assertTrue(seen.contains("clicked"));
        assertTrue(NativeBridge.calls.contains("click " + ad.getId()));
        assertTrue(NativeBridge.calls.contains("event bonus"));
        Ads.idle(1400);
        assertTrue(UiHandler.getInstance().findAdsByPosition(chained).isEmpty());
        Ads.idle(100);
        assertEquals(1, UiHandler.getInstance().findAdsByPosition(chained).size());
    }

    @Test
    public void aBoundCardHasItsImageFetchedOnceItsAdLoads() throws Exception {
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        follow();
        Bitmap png = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.RED);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes.toByteArray());
            }
        });
        server.start();
        try {
            ads.config("card", StringDecoder.decode(new byte[]{}, 227), StringTable.decode(new byte[]{}, 199));
            manager.showAdDefault("card");
            AdItem ad = UiHandler.getInstance().findAdsByPosition("card").get(0);
            CardPresenter card = new CardPresenter(new ad.sdk.core.config.AdItem());
            card.items = Collections.singletonList("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
            card.host = ad;
            manager.bindCard(card, "hello");
            assertEquals("hello", ad.getParam(StringDecoder2.decode(new byte[]{}, 138)));
            Ads.idle(2000);
            assertTrue(seen.contains("native"));
            for (int i = 0; i < 250 && card.thumbnail == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(64, card.thumbnail.getWidth());
            assertEquals("64", ad.getExtras().get(StringDecoder.decode(new byte[]{}, 25)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theDeviceSwitchOffShowsNothingAndASkipTagIsOnlyMarked() throws Exception {
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        ads.config("level", "none", "none");
        MmkvStore.putInt(DeviceInfo.KEY_SWITCH_STATE, 0);
        try {
            assertFalse(manager.showAdDefault("level"));
            assertFalse(manager.canShow("level"));
        } finally {
            MmkvStore.remove(DeviceInfo.KEY_SWITCH_STATE);
        }
        assertTrue(manager.showAdDefault("x" + StringDecoder2.decode(new byte[]{}, 236)));
        assertTrue(NativeBridge.calls.contains("skipped"));
        assertEquals(0, UiHandler.getInstance().ads.size());
        assertTrue(manager.showAdDefault("level"));
    }

    private static View findClose(View view) {
        if ("close".contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClose(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
