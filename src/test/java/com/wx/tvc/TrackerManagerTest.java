package com.wx.tvc;

import static app.core.net.FreshAnalytics.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.vf.analytics.UmengAnalyticsAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.net.FreshAnalytics;
import app.message.base.SingletonBase;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {
    private Application app;
    private TrackerManager trackers;

    @Before
    public void start() throws Exception {
        app = FreshAnalytics.restart();
        trackers = TrackerManager.getInstance();
    }

    private static Map<?, ?> umengParams(String event) {
        return (Map<?, ?>) call(MobclickAgent.calls, "onEventObject", event).get(2);
    }

    @Test
    public void theStartLoadsTheTrackerAndSendsInstallOnlyOnce() throws Exception {
        List<?> loaded = (List<?>) FreshAnalytics.field(TrackerManager.class, "trackers").get(trackers);
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0) instanceof UmengAnalyticsAdapter);
        assertNotNull(call(MobclickAgent.calls, "onEventObject", "StringDecoder_222"));
        assertNotNull(call(MobclickAgent.calls, "onEventObject", "StringDecoder_239"));

        MobclickAgent.calls.clear();
        ((Map<?, ?>) FreshAnalytics.field(SingletonBase.class, "INSTANCES").get(null)).remove(TrackerManager.class);
        TrackerManager.getInstance().applicationAttachBaseContext(app, app);
        TrackerManager.getInstance().init(app);
        assertNull(call(MobclickAgent.calls, "onEventObject", "StringDecoder_222"));
        assertNotNull(call(MobclickAgent.calls, "onEventObject", "StringDecoder_239"));
    }

    @Test
    public void eventsReachTheTrackersAndTheBackend() {
        trackers.event(app, "chapter", "2");
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("boss", "dragon");
        trackers.limitedEvent(app, "fight", attributes);
        trackers.event(app, "StringDecoder_87_launch");

        assertEquals("2", umengParams("chapter").get("chapter"));
        assertNotNull(call(Tracking.calls, "setEvent", "chapter"));
        Map<?, ?> fight = umengParams("fight");
        assertEquals("dragon", fight.get("boss"));
        for (String key : new String[]{"StringDecoder2_98", "StringDecoder_177", "StringDecoder_78", "StringDecoder_210"}) {
            assertTrue(key, fight.containsKey(key));
        }
        assertNull(call(Tracking.calls, "setEvent", "fight"));
        Map<?, ?> launch = umengParams("StringDecoder_87_launch");
        assertEquals(launch.get("StringDecoder2_155"), launch.get("StringDecoder_105"));
    }

    @Test
    public void gameStatisticsReachTheTrackers() {
        trackers.pay(6.0, 60.0, 5);
        trackers.pay(6.0, "gems", 1, 6.0, 120);
        trackers.pay(1.0, 10.0, 200);
        trackers.buy("sword", 1, 30.0);
        trackers.startLevel("L1");
        trackers.failLevel("L1", "shop");
        trackers.setPlayerLevel(4);
        trackers.onPageStart("map");
        trackers.profileSignIn("qq", "p1");
        trackers.profileSignOff();

        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, 60.0, 25)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, "gems", 1, 6.0, 70)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 1.0, 10.0, 1)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("buy", "sword", 1, 30.0)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("failLevel", "L1")));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("setPlayerLevel", 4)));
        assertNotNull(call(Tracking.calls, "setEvent", "StringDecoder2_69L1"));
        assertNotNull(call(Tracking.calls, "setEvent", "StringDecoder2_182" + 4));
        assertTrue(MobclickAgent.calls.contains(Arrays.asList("onPageStart", "map")));
        assertTrue(MobclickAgent.calls.contains(Arrays.asList("onProfileSignIn", "qq", "p1")));
        assertTrue(MobclickAgent.calls.contains(Arrays.asList("onProfileSignOff")));
    }
}
