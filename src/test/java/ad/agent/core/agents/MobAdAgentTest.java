/*
 * Robolectric tests of MobAdAgent and ConfigMap. A config is accepted only as JSON holding its
 * required key. Loading it starts the SDK through the agent's base init agent. checkAD then routes
 * each item by its action to the router's interstitial or reward video manager, or fails it, and
 * the item's state and listener events record the outcome.
 */
package ad.agent.core.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.UnityGameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.agent.base.AdItem;
import ad.agent.base.ConfigMap;
import ads.mediation.init.AdInitManager;
import ads.nativead.binder.dispatch.AdRouter;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class MobAdAgentTest {
    private MobAdAgent agent;
    /**
     * Every event the item's listener reports, in order.
     */
    private final List<AdItem.Event> events = new ArrayList<>();

    /** The network config's app id and required keys. */
    private static final String APP_ID = StringDecoder2.decode(new byte[]{}, 14);
    private static final String REQUIRED = StringDecoder2.decode(new byte[]{}, 88);

    @Before
    public void fresh() {
        // The init manager and router are reset so each test starts with the SDK down and a first
        // request pending. A game activity is set up because loading needs one.
        AdInitManager.instance = null;
        AdInitManager.firstRequest = true;
        AdRouter.instance = null;
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        agent = new MobAdAgent();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * The item carries only an action and a position id, and its listener records each event into
     * events.
     */
    private AdItem item(String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdItem.KEY_ACTION, action);
        params.put(AdItem.KEY_POSITION_ID, "pos-1");
        AdItem item = new AdItem(params);
        item.setListener((ad, event, message) -> events.add(event));
        return item;
    }

    private void start() {
        ConfigMap config = new ConfigMap();
        assertTrue(config.loadMap("{\"" + REQUIRED + "\":\"1\",\"" + APP_ID + "\":\"app-1\"}"));
        // Loading the accepted config starts the SDK; idle(0) lets the posted start-up finish
        // before enabled is checked.
        agent.loadAdSource(config);
        idle(0);
        assertTrue(agent.baseInitAgent.enabled);
    }

    @Test
    public void aConfigIsTakenOnlyAsJsonWithItsRequiredKey() {
        ConfigMap config = new ConfigMap();
        assertFalse(config.loadMap("{\"" + APP_ID + "\":\"app-1\"}"));
        assertEquals("", config.getAppId());
        assertTrue(config.loadMap("{\"" + REQUIRED + "\":\"1\",\"" + APP_ID + "\":\"app-1\"}"));
        assertEquals("app-1", config.getAppId());
    }

    @Test
    public void aLoadWaitsForTheSdkThenForTheIntervalThenIsRoutedOnce() {
        AdItem banner = item(StringDecoder2.decode(new byte[]{}, 137));
        agent.setDelayLoadAdTime(1);
        agent.checkAD(banner);
        idle(5000);
        assertTrue(events.isEmpty());
        start();
        // the next 2 s check finds the SDK up, then the 1 s interval, then the banner is routed, once
        idle(3000);
        assertEquals(AdItem.Event.EXPOSURE.ordinal(), banner.getState());
        idle(5000);
        // After another 5 s the READY event still appears only once, so the wait loop does not
        // route the banner again.
        assertEquals(1, events.stream().filter(e -> e == AdItem.Event.READY).count());
    }

    @Test
    public void anInterstitialLoadsShowsAndATimeoutDropsItAsFailed() {
        start();
        AdItem inter = item(StringDecoder2.decode(new byte[]{}, 1));
        agent.checkAD(inter);
        idle(0);
        // idle(0) is enough: once the SDK is up the load completes from already posted work.
        assertEquals(AdItem.Event.LOADED.ordinal(), inter.getState());
        assertNotNull(AdRouter.getInstance().interstitialManager.loadedAds.get(inter.getId()));

        inter.putParam(AdItem.KEY_ACTION, StringDecoder.decode(new byte[]{}, 56));
        inter.putParam(AdItem.KEY_OP, MobAdAgent.OP_TIMEOUT);
        agent.checkAD(inter);
        assertEquals(AdItem.Event.FAILED.ordinal(), inter.getState());
        // The timeout removes the item from the router's loaded ads.
        assertNull(AdRouter.getInstance().interstitialManager.loadedAds.get(inter.getId()));

        AdItem unknown = item("none");
        // loadAD with an action the agent does not know sets the state to failed without any idle.
        agent.loadAD(unknown);
        assertEquals(AdItem.Event.FAILED.ordinal(), unknown.getState());
    }

    @Test
    public void aRewardVideoIsAskedForOnLoadAndShownWithItsRewardOnOpen() {
        start();
        AdItem video = item(StringDecoder.decode(new byte[]{}, 161));
        agent.checkAD(video);
        assertNotNull(AdRouter.getInstance().rewardVideoManager.requested.get(video.getId()));
        video.putParam(AdItem.KEY_ACTION, StringDecoder2.decode(new byte[]{}, 174));
        video.putParam(AdItem.KEY_OP, MobAdAgent.OP_OPEN);
        agent.checkAD(video);
        idle(0);
        assertFalse(events.contains(AdItem.Event.FAILED));
        assertTrue(events.contains(AdItem.Event.REWARD));
    }
}
