/*
 * Robolectric tests of AdManager with AdRegistry, AdRouter, MobAdAgent and the native bridge. Ads
 * are handed in as JSON through AdRegistry.showAd, then loaded through the agent and router on the
 * main looper, which the tests advance in virtual time. Outcomes are read from the manager's
 * counters and flags, the registry, the views found in the game window, the NativeBridge call log
 * and a registered callback. The tests cover the back-to-foreground check with its 15 s threshold,
 * the shipped config per tag, native cards with fetched material, interstitial open and close, the
 * loading tip and chained tags, card binding and the device switch.
 */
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
import android.widget.TextView;

import com.ads.interstitial.InterstitialActivity;
import com.device.DeviceInfo;
import com.game.UnityGameActivity;
import com.sun.net.httpserver.HttpServer;
import com.telvirix.AdBridge;
import com.telvirix.NativeBridge;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import ad.agent.base.AdInfo;
import ad.agent.base.AdItem;
import ad.agent.core.agents.MobAdAgent;
import ads.mediation.init.AdInitManager;
import ads.nativead.binder.dispatch.AdRouter;
import app.asset.crypto.loader.MmkvStore;
import app.card.layout.CardPresenter;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringTable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest {
    /**
     * A singleton shared by all tests, which is why fresh() resets its fields.
     */
    private final AdManager manager = AdManager.getInstance();
    /**
     * Records callback events in order: strings for clicks and native loads, OpenResult values and
     * Integer statuses.
     */
    private final List<Object> seen = new ArrayList<>();

    /** The manager, registry, router and SDK start as a new process has them. */
    @Before
    public void fresh() {
        manager.activeCount = 0;
        manager.coveringAdCount = 0;
        manager.pendingCheck = false;
        manager.timeoutPassed = false;
        manager.adShowing = false;
        manager.callbacks.clear();
        manager.listeners.clear();
        // A new agent so no SDK state from an earlier test carries over.
        AdRegistry.getInstance().agent = new MobAdAgent();
        AdRegistry.getInstance().ads.clear();
        // Clearing the instances makes the next getInstance build them anew, and firstRequest back
        // at true makes the first load go through SDK start-up again.
        AdInitManager.instance = null;
        AdInitManager.firstRequest = true;
        AdRouter.instance = null;
        // NativeBridge.calls is the log several tests search for strings such as "clear", "click
        // <id>" and "skipped".
        NativeBridge.calls.clear();
    }

    /** An ad handed in as the interstitial screen hands one (with the network's config): tag, action, more. */
    private static AdItem handIn(String tag, String action, String... more) throws JSONException {
        // Besides tag, action and a position id of "pos-" plus the tag, it adds the same two
        // network config keys MobAdAgentTest names as required ("1") and app id ("app-1").
        JSONObject json = new JSONObject().put(AdItem.KEY_TAG, tag).put(AdItem.KEY_ACTION, action)
                .put(AdItem.KEY_POSITION_ID, "pos-" + tag).put(StringDecoder2.decode(new byte[]{}, 88), "1")
                .put(StringDecoder2.decode(new byte[]{}, 14), "app-1");
        // more holds key, value pairs; an odd count would make more[i + 1] run past the end.
        for (int i = 0; i < more.length; i += 2) {
            json.put(more[i], more[i + 1]);
        }
        AdRegistry.getInstance().showAd(json.toString());
        // Returns the first ad the registry holds under the tag, so callers see the item that
        // showAd created.
        return AdRegistry.getInstance().findAdsByPosition(tag).get(0);
    }

    private static void idle(long millis) {
        // Moves the main looper forward in virtual time and runs everything that falls due, so
        // delays such as 200 ms or 1500 ms pass without waiting.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void follow() {
        // Each callback method only appends to seen, letting tests check what arrived and, at the
        // end, the last status.
        manager.registerCallback(new AdManager.AdCallback() {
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

        // startTime is moved 16 s into the past so the next return passes the 15 s threshold.
        manager.startTime = System.currentTimeMillis() - 16000;
        game.pause().stop();
        // an ad screen (block-listed) opening in between takes the wait away and is not counted
        Robolectric.buildActivity(InterstitialActivity.class).setup();
        assertFalse(manager.pendingCheck);
        // The block-listed screen is not counted as active, and the game is stopped, so the count
        // falls to 0.
        assertEquals(0, manager.activeCount);
        game.restart().resume();
        // The wait was taken away, so this return shows nothing even though 16 s have passed.
        assertFalse(NativeBridge.calls.contains("clear"));

        game.pause().stop();
        game.restart().resume();
        // A plain stop and return with the back-dated startTime now calls "clear" on the native
        // side and registers one ad.
        assertTrue(NativeBridge.calls.contains("clear"));
        assertEquals(1, AdRegistry.getInstance().ads.size());
        // the shipped config's back-to-foreground entry: a splash
        idle(2000);
        assertNotNull(Cards.find(game.get().getWindow().getDecorView(), "splash-back"));
    }

    @Test
    public void theShippedConfigStartsTheSdkAndEachConfiguredTagShowsItsKindAnUnconfiguredOneNothing() {
        Activity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        assertTrue(manager.showAdDefault("menu"));
        assertTrue(manager.showAdDefault("resume"));
        assertTrue(manager.showAdDefault("other"));
        idle(2000);
        // The first log line of the manager's tag is the start-up message carrying the configured
        // id.
        assertEquals("init 31268015", ShadowLog.getLogsForTag("MobAdManager").get(0).msg);
        assertNotNull(Cards.find(game.getWindow().getDecorView(), "banner-menu"));
        assertNotNull(Cards.find(game.getWindow().getDecorView(), "splash-resume"));
        // The resume splash has reached the exposure state.
        assertEquals(AdItem.Event.EXPOSURE.ordinal(), AdRegistry.getInstance().findAdsByPosition("resume").get(0).getState());
        assertEquals(AdItem.STATUS_DONE, AdRegistry.getInstance().findAdsByPosition("other").get(0).getStatus());
    }

    @Test
    public void aRouterNativeShowsInACardWithItsMaterialAndItsClickReachesTheManager() throws Exception {
        Activity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        follow();
        // Serves a 64 by 32 PNG so the image load has real bytes to fetch over a socket.
        HttpServer server = Cards.serve(Cards.png(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
        try {
            AdItem bare = handIn("bare", StringDecoder.decode(new byte[]{}, 227), AdItem.KEY_TYPE, StringTable.decode(new byte[]{}, 62));
            AdItem ad = handIn("gift", StringDecoder.decode(new byte[]{}, 227), AdItem.KEY_TYPE, StringTable.decode(new byte[]{}, 62),
                    StringDecoder2.decode(new byte[]{}, 66), "Daily gift",
                    StringDecoder2.decode(new byte[]{}, 203), "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
            // The image arrives on a network thread, so each round sleeps 20 ms of real time, then
            // runs 100 ms of looper time, for at most 250 rounds.
            for (int i = 0; i < 250 && game.findViewById(R.id.title_text) == null; i++) {
                Thread.sleep(20);
                idle(100);
            }
            assertEquals("Daily gift", ((TextView) game.findViewById(R.id.title_text)).getText().toString());
            // a native without material cannot show: its item fails
            assertEquals(AdItem.Event.FAILED.ordinal(), bare.getState());
            game.findViewById(R.id.title_text).performClick();
            assertTrue(seen.contains("clicked"));
            // The native bridge is told of the click with the ad's id.
            assertTrue(NativeBridge.calls.contains("click " + ad.getId()));
        } finally {
            // The server is stopped even when an assertion fails, so its port is not left open for
            // later tests.
            server.stop(0);
        }
    }

    @Test
    public void aTagLoadsThroughTheAgentAndTheInterstitialScreenOpensItAndFinishesWhenItCloses() throws Exception {
        Activity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        follow();
        AdItem ad = handIn("level", StringDecoder2.decode(new byte[]{}, 1), AdItem.KEY_COUNTED, "1");
        // The covering count rises as soon as the counted ad is handed in, before it loads.
        assertEquals(1, manager.coveringAdCount);
        idle(2000);
        assertEquals(AdItem.STATUS_LOADED, ad.getStatus());
        assertNotNull(AdRouter.getInstance().interstitialManager.loadedAds.get(ad.getId()));

        // The open request carries the tag, the op "open", an action and slot "5"; the slot is
        // read back from the ad below.
        AdBridge.openWebPage(new JSONObject().put(AdItem.KEY_TAG, "level").put(AdItem.KEY_OP, "open")
                .put(AdItem.KEY_ACTION, StringDecoder2.decode(new byte[]{}, 44)).put(AdItem.KEY_SLOT, "5").toString());
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The started intent is replayed to build the screen, since Robolectric records the start
        // but does not launch the activity.
        InterstitialActivity screen = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        // idle(0) runs only what is already posted, which is how the open result reaches the
        // callback.
        idle(0);
        assertTrue(seen.contains(OpenResult.OPEN));
        assertFalse(screen.isFinishing());
        // The close view lives in the game window's decor view, not in the interstitial screen,
        // and clicking it is what finishes the screen.
        Cards.find(game.getWindow().getDecorView(), "close").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AdItem.STATUS_DONE, ad.getStatus());
        assertEquals(5, ad.getSlot());
        assertEquals(0, manager.coveringAdCount);
        // The native side gets the close as a status call with OpenResult.CLOSE's ordinal.
        assertTrue(NativeBridge.calls.contains("status " + ad.getId() + " " + OpenResult.CLOSE.ordinal()));
        // The done status is the final callback event, after the open result.
        assertEquals(Integer.valueOf(AdItem.STATUS_DONE), seen.get(seen.size() - 1));
    }

    @Test
    public void anAdUnderWayShowsItsTipAndAClickChainsTheNextTagAfter1500ms() throws Exception {
        Activity game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        AdBridge.initAdSdk();
        follow();
        int[] loading = new int[1];
        manager.registerListener(new AdManager.AdListener() {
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
        // The tag expected to be handed in after the click is the message "bonus" plus a fixed
        // suffix.
        String chained = "bonus" + StringDecoder2.decode(new byte[]{}, 95);
        AdItem ad = handIn("hint", StringDecoder2.decode(new byte[]{}, 17), AdItem.KEY_TYPE, StringDecoder.decode(new byte[]{}, 204),
                StringDecoder.decode(new byte[]{}, 183), "1", StringDecoder.decode(new byte[]{}, 179), "Wait", AdItem.KEY_MESSAGE, "bonus");
        // onAdLoading fires exactly once, during handIn.
        assertEquals(1, loading[0]);
        TextView tip = manager.tipView.findViewById(R.id.tv_tip);
        assertEquals("Wait", tip.getText().toString());
        assertSame(game, tip.getContext());

        AdBridge.markAdClicked("hint");
        assertTrue(seen.contains("clicked"));
        assertTrue(NativeBridge.calls.contains("click " + ad.getId()));
        assertTrue(NativeBridge.calls.contains("event bonus"));
        // At 1400 ms no ad exists under the chained tag yet; the next 100 ms reaches 1500 ms and
        // adds exactly one.
        idle(1400);
        assertTrue(AdRegistry.getInstance().findAdsByPosition(chained).isEmpty());
        idle(100);
        assertEquals(1, AdRegistry.getInstance().findAdsByPosition(chained).size());
    }

    @Test
    public void aCardBoundBeforeOrAfterItsAdLoadsHasItsImageFetched() throws Exception {
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        follow();
        HttpServer server = Cards.serve(Cards.png(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)));
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            AdItem ad = handIn("card", StringDecoder.decode(new byte[]{}, 227), AdItem.KEY_TYPE, StringTable.decode(new byte[]{}, 199));
            CardPresenter card = bind(ad, url);
            // bindCard stores its text argument on the ad at once, before any load.
            assertEquals("hello", ad.getParam(StringDecoder2.decode(new byte[]{}, 138)));
            AdItem late = handIn("late", StringDecoder.decode(new byte[]{}, 227), AdItem.KEY_TYPE, StringTable.decode(new byte[]{}, 199));
            idle(2000);
            assertTrue(seen.contains("native"));
            assertEquals(AdItem.STATUS_LOADED, late.getStatus());
            CardPresenter lateCard = bind(late, url);
            // The thumbnails are decoded off the main thread, so the loop mixes short real sleeps
            // with draining the looper until both are set, for at most 250 rounds.
            for (int i = 0; i < 250 && (card.thumbnail == null || lateCard.thumbnail == null); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(64, card.thumbnail.getWidth());
            // The fetched image's width is also recorded in the ad's extras, as the string "64".
            assertEquals("64", ad.getExtras().get(StringDecoder.decode(new byte[]{}, 25)));
            assertEquals(64, lateCard.thumbnail.getWidth());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds a card around a fresh config item and lists the image url as its only item. Its host
     * is the agent-level ad, so the manager can link the card to that ad when binding.
     */
    private CardPresenter bind(AdItem ad, String url) {
        CardPresenter card = new CardPresenter(new ad.sdk.core.config.AdItem());
        card.items = Collections.singletonList(url);
        card.host = ad;
        manager.bindCard(card, "hello");
        return card;
    }

    @Test
    public void theDeviceSwitchOffShowsNothingAndASkipTagIsOnlyMarked() throws Exception {
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        MmkvStore.putInt(DeviceInfo.KEY_SWITCH_STATE, 0);
        try {
            assertFalse(manager.showAdDefault("level"));
            assertFalse(manager.canShow("level"));
        } finally {
            // Removed in finally so the switch-off state cannot leak into other tests through the
            // store.
            MmkvStore.remove(DeviceInfo.KEY_SWITCH_STATE);
        }
        assertTrue(manager.showAdDefault("x" + StringDecoder2.decode(new byte[]{}, 236)));
        assertTrue(NativeBridge.calls.contains("skipped"));
        // The skipped tag created no registry entry.
        assertEquals(0, AdRegistry.getInstance().ads.size());
        // With the switch value gone, the tag that was blocked a moment ago shows again.
        assertTrue(manager.showAdDefault("level"));
    }
}
