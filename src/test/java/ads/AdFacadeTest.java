package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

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

import ads.api.AdPlatform;
import ads.api.AdType;
import celb.work.AdManager;

/** The game's ad facade: init, rewarded "buff" video, interstitial by placement, show by type, purchase dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdFacadeTest {
    private final List<String> calls = new ArrayList<>();
    private final List<String> rewards = new ArrayList<>();
    private final List<Integer> reported = new ArrayList<>();
    private boolean videoReady;

    @Before
    public void start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringDecryptor.adListeners = new AdPlatform() {
            public void initApplication(Application application) { calls.add("initApplication"); }
            public void init(Activity a, int ctr, boolean mainMenu) { calls.add("init " + ctr); }
            public boolean isReady(AdType type) { return type == AdType.Video && videoReady; }
            public void show(AdType type) { calls.add("show " + type); }
            public void load(AdType type) { calls.add("load " + type); }
            public void refresh() { calls.add("refresh"); }
        };
        StringDecryptor.adHandler = reported::add;
        StringDecryptor.advanceAds = null;
        AdManager.instance().shows.clear();
        StringDecryptor.init(activity);
    }

    @After
    public void stop() {
        StringDecryptor.adListeners = null;
        StringDecryptor.adHandler = null;
    }

    @Test
    public void initLoadsEveryKindAndInterstitialsShowByPlacementAfterTheirDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("load Banner", "load Inter", "load Video", "load Native"), calls);

        StringDecryptor.postInterAd("first", 300);
        StringDecryptor.postInterAd("pause", 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList(Arrays.asList("pause", "gameapi-pause")), AdManager.instance().shows);

        calls.clear();
        StringDecryptor.showAdType(AdType.Video);
        assertEquals(Arrays.asList("load Video"), calls);
        videoReady = true;
        StringDecryptor.showAdType(AdType.Video);
        assertEquals("show Video", calls.get(1));
    }

    @Test
    public void buffVideoRewardsItsListenerOnceAndAFailureClearsTheMark() {
        StringDecryptor.showBuffAd((ok, message) -> rewards.add(ok + " " + message), "pos7");
        assertEquals(Arrays.asList("buff_mfzs", "pos7"), AdManager.instance().shows.get(0));
        assertFalse(StringDecryptor.isCacheEmpty());
        StringDecryptor.rewardSuccess("gem_1");
        StringDecryptor.rewardSuccess("gem_1");
        assertEquals(Arrays.asList("true gem_1"), rewards);
        assertEquals(Arrays.asList(0), reported);

        StringDecryptor.showBuffAd((ok, message) -> rewards.add(ok + " " + message), "pos8");
        StringDecryptor.notifyRewardFailed("no fill");
        assertEquals("false no fill", rewards.get(1));
        assertTrue(StringDecryptor.isCacheEmpty());
    }

    @Test
    public void purchaseGoesToTheHandlerOrThroughTheDialog() {
        List<Integer> bought = new ArrayList<>();
        StringDecryptor.advanceAds = bought::add;
        StringDecryptor.showPurchaseDialog("gem_12");
        assertEquals(Arrays.asList(12), bought);

        StringDecryptor.advanceAds = null;
        StringDecryptor.mainHandler.obtainMessage(110, "gem_3").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3), reported);
    }
}
