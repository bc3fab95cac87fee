/*
 * Checks, under Robolectric, that TrackerManager loads its trackers, sends its start events, and
 * forwards events, payments, levels and page views to the recorders kept by MobclickAgent,
 * Tracking and UMGameAgent. Each test starts from the application that FreshAnalytics.restart
 * returns and the manager that getInstance gives after it. The helper umeng finds a recorded
 * onEventObject call and returns its parameter map.
 */
package com.wx.tvc;

import static app.core.net.FreshAnalytics.call;
import static org.junit.Assert.*;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.vf.analytics.UmengAnalyticsAdapter;

import java.util.*;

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

    private static Map<?, ?> umeng(String event) {
        return (Map<?, ?>) call(MobclickAgent.calls, "onEventObject", event).get(2);
    }

    @Test
    public void theStartLoadsTheTrackerAndSendsInstallOnlyOnce() throws Exception {
        // Reads the private trackers list by reflection; only the class of its first element is
        // compared.
        List<?> loaded = (List<?>) FreshAnalytics.field(TrackerManager.class, "trackers").get(trackers);
        assertEquals(Arrays.asList(UmengAnalyticsAdapter.class), Arrays.asList(loaded.get(0).getClass()));
        assertNotNull(umeng("stringdecoder_222"));
        assertNotNull(umeng("stringdecoder_239"));

        // Clears the recorded calls and drops the cached manager from SingletonBase's INSTANCES,
        // so that getInstance builds a second manager in the same app. Attach and init then run in
        // the host's order. stringdecoder_222 must not be sent again, while stringdecoder_239 is.
        MobclickAgent.calls.clear();
        ((Map<?, ?>) FreshAnalytics.field(SingletonBase.class, "INSTANCES").get(null)).remove(TrackerManager.class);
        TrackerManager.getInstance().applicationAttachBaseContext(app, app);
        TrackerManager.getInstance().init(app);
        assertNull(call(MobclickAgent.calls, "onEventObject", "stringdecoder_222"));
        assertNotNull(umeng("stringdecoder_239"));
    }

    @Test
    public void eventsAndGameStatisticsReachTheTrackersAndTheBackend() {
        trackers.event(app, "chapter", "2");
        trackers.limitedEvent(app, "fight", new HashMap<>(Collections.singletonMap("boss", "dragon")));
        trackers.event(app, "stringdecoder_87_launch");
        trackers.pay(6.0, 60.0, 5);
        trackers.pay(6.0, "gems", 1, 6.0, 120);
        trackers.pay(1.0, 10.0, 200);
        trackers.startLevel("L1");
        trackers.onPageStart("map");

        assertEquals("2", umeng("chapter").get("chapter"));
        assertNotNull(call(Tracking.calls, "setEvent", "chapter"));
        assertEquals("dragon", umeng("fight").get("boss"));
        assertTrue(umeng("fight").keySet().containsAll(Arrays.asList(
                "stringdecoder2_98", "stringdecoder_177", "stringdecoder_78", "stringdecoder_210")));
        assertNull(call(Tracking.calls, "setEvent", "fight"));
        Map<?, ?> launch = umeng("stringdecoder_87_launch");
        // The launch event carries the same value under both keys.
        assertEquals(launch.get("stringdecoder2_155"), launch.get("stringdecoder_105"));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, 60.0, 25)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, "gems", 1, 6.0, 70)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 1.0, 10.0, 1)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("startLevel", "L1")));
        // startLevel also sends a Tracking event named by the stringdecoder2_69 prefix followed by
        // the level id.
        assertNotNull(call(Tracking.calls, "setEvent", "stringdecoder2_69L1"));
        assertTrue(MobclickAgent.calls.contains(Arrays.asList("onPageStart", "map")));
    }
}
