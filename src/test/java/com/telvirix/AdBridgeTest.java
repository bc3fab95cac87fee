/*
 * Exercises AdBridge's static entry points into the ad layer inside a Robolectric game activity.
 * Because AdRegistry is a singleton shared across tests, fresh empties its ads and positions
 * first. Work posted to the main looper runs through idle, which advances the fake clock by the
 * given milliseconds.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.UnityGameActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ad.agent.base.AdItem;
import ad.agent.base.manager.NetworkReport;
import ad.agent.base.manager.AdRegistry;
import app.common.text.codec.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    @Before
    public void fresh() {
        AdRegistry.getInstance().ads.clear();
        AdRegistry.getInstance().positions.clear();
        Robolectric.buildActivity(UnityGameActivity.class).setup();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void aPositionSwitchedOnShowsItsAdWhichIsFollowedUntilReleased() throws Exception {
        // the shipped config's banner tag
        assertEquals(1, AdBridge.queryAdState("menu", "p"));
        // An unknown position answers 0.
        assertEquals(0, AdBridge.queryAdState("none", "p"));

        // With the position switched off, showAd returns 0 and registers no ad. Switched on,
        // showAd returns 1 and creates one ad under that position.
        AdBridge.saveDefaultAdConfig("menu", false);
        assertEquals(0, AdBridge.showAd("menu"));
        assertEquals(0, AdRegistry.getInstance().ads.size());
        AdBridge.saveAdConfig("menu", true, 1);
        assertEquals(1, AdBridge.showAd("menu"));
        AdItem ad = AdRegistry.getInstance().findAdsByPosition("menu").get(0);
        // Two seconds of looper time let the ad reach STATUS_OPENED.
        idle(2000);
        assertEquals(AdItem.STATUS_OPENED, AdBridge.getAdStatus(ad.getId()));

        // A response of type 3 carrying the ad's id as a string delivers a load result. The ad's
        // payload then names the position, and a loaded event is queued for the network report.
        AdBridge.parseAdResponse(3, new JSONObject().put(StringDecoder.decode(new byte[]{}, 233), 1)
                .put(StringDecoder.decode(new byte[]{}, 143), String.valueOf(ad.getId())).toString());
        idle(10);
        assertTrue(ad.getPayload().contains("menu"));
        assertTrue(NetworkReport.networkQueue().events.contains("loaded " + ad.getPayload()));

        // Release marks the ad done, removes it from the registry and leaves no loaded ads.
        AdBridge.releaseAd("menu");
        assertEquals(AdItem.STATUS_DONE, ad.getStatus());
        assertNull(AdRegistry.getInstance().findAd(ad.getId()));
        assertEquals(0, AdBridge.getLoadedCount());
    }

    @Test
    public void theSdkStartAndErrorsReachTheNativeBridge() {
        AdBridge.initAdSdk();
        assertTrue(NativeBridge.isReady());
        // The error event is posted rather than sent at once, so it reaches NativeBridge only
        // after the looper runs.
        AdBridge.reportError("boom");
        assertFalse(NativeBridge.calls.contains("event boom"));
        idle(0);
        assertTrue(NativeBridge.calls.contains("event boom"));
    }
}
