/*
 * Drives the static facade StringDecryptor inside a UnityGameActivity. The tests cover loads made
 * before the SDK starts, starting the SDK from initAdHandler or showInterAd, and showing the
 * interstitial, video, banner and native kinds. They also cover delayed interstitials by
 * placement, a rewarded buff video that pays once and clears on failure, and purchases through a
 * handler or a dialog. The facade, router and managers keep static state, so start() resets all of
 * it before each test and stop() clears the report handler afterwards. Time advances only through
 * the main looper's shadow.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.UnityGameActivity;
import com.heytap.msp.mobad.api.MobAdManager;
import com.telvirix.NativeBridge;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ad.agent.base.AdItem;
import ads.api.AdType;
import ads.mediation.init.AdInitManager;
import ads.nativead.binder.MobAdPlatform;
import app.card.layout.Cards;
import celb.work.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {
    /**
     * Strings of the form "ok message" from reward listeners, in call order.
     */
    private final List<String> rewards = new ArrayList<>();
    /**
     * Integers passed to StringDecryptor.adHandler.
     */
    private final List<Integer> reported = new ArrayList<>();
    private UnityGameActivity game;

    @Before
    public void start() {
        // the router's managers as a new process has them (one banner at a time)
        ads.nativead.binder.dispatch.AdRouter.instance = null;
        AdInitManager.instance = null;
        AdInitManager.firstRequest = true;
        MobAdManager.getInstance().initialised = false;
        game = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // With advanceAds null, purchase messages take the dialog path unless a test sets a
        // handler.
        StringDecryptor.adHandler = reported::add;
        StringDecryptor.advanceAds = null;
        AdManager.instance().shows.clear();
        NativeBridge.calls.clear();
    }

    @After
    public void stop() {
        StringDecryptor.adHandler = null;
    }

    @Test
    public void beforeTheSdkIsStartedLoadsFailThenTheProviderShowsAnInterstitialAVideoWithItsRewardAndABanner() {
        // the facade's start loads every kind after 500 ms; the game has not started the SDK yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The load made before initAdHandler failed and left the interstitial item at STATUS_DONE.
        MobAdPlatform platform = (MobAdPlatform) StringDecryptor.adListeners;
        assertEquals(AdItem.STATUS_DONE, platform.ads.get(AdType.Inter).getStatus());
        StringDecryptor.initAdHandler(game.getApplication());
        StringDecryptor.showAdType(AdType.Inter);
        shadowOf(Looper.getMainLooper()).idle();
        // The first log under the MobAdManager tag is the init line, showing that initAdHandler
        // followed by a show started the SDK.
        assertEquals("init 31268015", ShadowLog.getLogsForTag("MobAdManager").get(0).msg);
        // A second round shows each kind now that the SDK is up; the buff video's reward reaches
        // its listener as "true pos7".
        StringDecryptor.showAdType(AdType.Inter);
        StringDecryptor.showBuffAd((ok, message) -> rewards.add(ok + " " + message), "pos7");
        StringDecryptor.showAdType(AdType.Video);
        StringDecryptor.showAdType(AdType.Banner);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = game.getWindow().getDecorView();
        // Cards.find looks up each shown ad by its string in the decor view.
        assertNotNull(Cards.find(screen, "inter-game"));
        assertNotNull(Cards.find(screen, "video-game"));
        assertNotNull(Cards.find(screen, "banner-game"));
        assertEquals(Arrays.asList("true pos7"), rewards);
    }

    @Test
    public void theNativeKindShowsACardWithItsShippedMaterialWhoseClickReachesTheAdManager() {
        // The SDK is started before the 500 ms loads run, so here the native load can succeed,
        // unlike in the first test.
        StringDecryptor.initAdHandler(game.getApplication());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AdItem ad = ((MobAdPlatform) StringDecryptor.adListeners).ads.get(AdType.Native);
        StringDecryptor.showAdType(AdType.Native);
        // After 300 ms, the card's title and image are in the activity, and a title click records
        // "click" plus the ad's id in NativeBridge.calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView title = game.findViewById(R.id.title_text);
        assertEquals("Native ad", title.getText().toString());
        assertNotNull(game.findViewById(R.id.sg8));
        title.performClick();
        assertTrue(NativeBridge.calls.contains("click " + ad.getId()));
    }

    @Test
    public void theInterstitialCallStartsTheSdk() {
        // The interstitial call alone is enough to start the SDK.
        StringDecryptor.showInterAd(game, 1000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("init 31268015", ShadowLog.getLogsForTag("MobAdManager").get(0).msg);
    }

    @Test
    public void interstitialsShowByPlacementAfterTheirDelay() {
        // Both placements are posted with the same 300 ms delay. After 400 ms, only "pause" has a
        // show, paired with "gameapi-pause", while "first" leaves none.
        StringDecryptor.postInterAd("first", 300);
        StringDecryptor.postInterAd("pause", 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList(Arrays.asList("pause", "gameapi-pause")), AdManager.instance().shows);
    }

    @Test
    public void buffVideoRewardsItsListenerOnceAndAFailureClearsTheMark() {
        StringDecryptor.showBuffAd((ok, message) -> rewards.add(ok + " " + message), "pos7");
        // The buff show is recorded with its name and position, and isCacheEmpty returning false
        // marks a pending reward.
        assertEquals(Arrays.asList("buff_mfzs", "pos7"), AdManager.instance().shows.get(0));
        assertFalse(StringDecryptor.isCacheEmpty());
        // The second success is ignored, leaving exactly one reward and one report of 0.
        StringDecryptor.rewardSuccess("gem_1");
        StringDecryptor.rewardSuccess("gem_1");
        assertEquals(Arrays.asList("true gem_1"), rewards);
        assertEquals(Arrays.asList(0), reported);

        StringDecryptor.showBuffAd((ok, message) -> rewards.add(ok + " " + message), "pos8");
        // A failure pays false with the message and clears the pending mark.
        StringDecryptor.notifyRewardFailed("no fill");
        assertEquals("false no fill", rewards.get(1));
        assertTrue(StringDecryptor.isCacheEmpty());
    }

    @Test
    public void purchaseGoesToTheHandlerOrThroughTheDialog() {
        List<Integer> bought = new ArrayList<>();
        StringDecryptor.advanceAds = bought::add;
        StringDecryptor.showPurchaseDialog("gem_12");
        // With a handler set, "gem_12" goes straight to it as 12.
        assertEquals(Arrays.asList(12), bought);

        StringDecryptor.advanceAds = null;
        // Without a handler, message 110 with "gem_3" opens an AlertDialog, and its positive
        // button reports 3 through adHandler.
        StringDecryptor.mainHandler.obtainMessage(110, "gem_3").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), reported);
    }
}
