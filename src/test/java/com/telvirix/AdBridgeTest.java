package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.UnityGameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.agent.base.AdItem;
import ad.agent.base.manager.AdResponse;
import ad.agent.base.manager.Ads;
import ad.agent.base.manager.UiHandler;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/** The game's ad calls: switches, show by position, the bookkeeping and the SDK's start. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private Ads ads;

    @Before
    public void fresh() {
        ads = Ads.fresh();
        Robolectric.buildActivity(UnityGameActivity.class).setup();
    }

    @After
    public void restore() {
        Ads.restore();
    }

    @Test
    public void aPositionSwitchedOnShowsItsAdWhichIsFollowedUntilReleased() throws Exception {
        ads.config("shop", StringDecoder2.decode(new byte[]{}, 137), "banner");
        assertEquals(1, AdBridge.queryAdState("shop", "p"));
        assertEquals(0, AdBridge.queryAdState("none", "p"));

        AdBridge.saveDefaultAdConfig("shop", false);
        assertEquals(0, AdBridge.showAd("shop"));
        assertEquals(0, UiHandler.getInstance().ads.size());
        AdBridge.saveAdConfig("shop", true, 1);
        assertEquals(1, AdBridge.showAd("shop"));
        AdItem ad = UiHandler.getInstance().findAdsByPosition("shop").get(0);
        Ads.idle(2000);
        assertEquals(AdItem.STATUS_OPENED, AdBridge.getAdStatus(ad.getId()));

        AdBridge.parseAdResponse(3, new JSONObject().put(StringDecoder.decode(new byte[]{}, 233), 1)
                .put(StringDecoder.decode(new byte[]{}, 143), String.valueOf(ad.getId())).toString());
        Ads.idle(10);
        assertTrue(ad.getPayload().contains("shop"));
        assertTrue(AdResponse.networkQueue().events.contains("loaded " + ad.getPayload()));

        AdBridge.releaseAd("shop");
        assertEquals(AdItem.STATUS_DONE, ad.getStatus());
        assertNull(UiHandler.getInstance().findAd(ad.getId()));
        assertEquals(0, AdBridge.getLoadedCount());
    }

    @Test
    public void theSdkStartAndErrorsReachTheNativeBridge() {
        AdBridge.initAdSdk();
        assertTrue(NativeBridge.isReady());
        AdBridge.reportError("boom");
        assertFalse(NativeBridge.calls.contains("event boom"));
        Ads.idle(0);
        assertTrue(NativeBridge.calls.contains("event boom"));
    }
}
