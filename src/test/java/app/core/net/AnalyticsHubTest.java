package app.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adapter.tracking.TrackingAdapter;
import com.aldara.EventReporter;
import com.game.UnityGameActivity;
import com.reyun.tracking.sdk.Tracking;
import com.talmetec.umeng.UmengAnalytics;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.asset.crypto.loader.MmkvStore;
import app.config.remote3.AppSettings;
import app.core.net.cache.CacheController;
import app.stats.report.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {
    private AdManager2 hub;

    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
        hub = AdManager2.getInstance();
    }

    @Test
    public void theStartLoadsThePluginsTheAssetConfigNames() throws Exception {
        HashSet<Class<?>> types = new HashSet<>();
        for (Object plugin : (List<?>) FreshAnalytics.field(AdManager2.class, "plugins").get(hub)) {
            types.add(plugin.getClass());
        }
        assertEquals(new HashSet<>(Arrays.asList(UmengAnalytics.class, TrackingAdapter.class, EventReporter.class)), types);
        assertTrue(UMConfigure.calls.stream().anyMatch(call -> call.get(0).equals("init")));
        assertTrue(Tracking.calls.contains(Arrays.asList("setAttributionQueryListener")));
    }

    @Test
    public void activityLifecycleReachesThePluginsAndUsageTimeIsKept() {
        Activity activity = Robolectric.buildActivity(UnityGameActivity.class).create().get();
        AppInitializer.onCreate(activity);
        AppInitializer.onResume(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        AppInitializer.onPause(activity);
        AppInitializer.onDestroy(activity);

        UsageSession session = AnalyticsManager.getInstance3().sessions.get(0);
        assertEquals(7L, session.totalTime);
        assertEquals(7L, session.dayTime);
        assertEquals(7L, session.recentTime);
        UsageSession nextRun = new UsageSession();
        nextRun.onStart();
        assertEquals(7L, nextRun.totalTime);
        assertEquals(7L, nextRun.dayTime);
        assertEquals(7L, nextRun.recentTime);

        String name = UnityGameActivity.class.getName();
        assertTrue(MobclickAgent.calls.contains(Arrays.asList("onResume", name)));
        assertTrue(MobclickAgent.calls.contains(Arrays.asList("onPause", name)));
        assertTrue(MobclickAgent.calls.contains(Arrays.asList("onKillProcess", name)));
        assertTrue(Tracking.calls.contains(Arrays.asList("exitSdk")));
    }

    @Test
    public void aNewDayAndAnOldWindowStartTheirCountersAgain() {
        MmkvStore.putLong("StringDecoder_76", 100L);
        MmkvStore.putString("StringDecoder_57", "yesterday");
        MmkvStore.putLong("StringDecoder2_126", 50L);
        MmkvStore.putLong("StringDecoder2_120", System.currentTimeMillis() - 25 * 3600_000L);
        MmkvStore.putLong("StringDecoder_23", 60L);
        UsageSession session = new UsageSession();
        session.onStart();
        assertEquals(100L, session.totalTime);
        assertEquals(0L, session.dayTime);
        assertEquals(0L, session.recentTime);
        assertEquals(session.getToday(), MmkvStore.getString("StringDecoder_57", ""));
    }

    @Test
    public void eventsReachPluginsBackendCacheAndMonitor() {
        for (String key : new String[]{"StringDecoder_154", "StringDecoder2_22", "StringDecoder_199", "StringDecoder2_129"}) {
            MmkvStore.remove(key + "level_up");
            MmkvStore.remove(key + "shop_open");
        }
        List<String> heard = new ArrayList<>();
        hub.registerMonitorEvent(new ArrayList<>(Arrays.asList("level_up")));
        hub.setAppointEventListener((id, params) -> heard.add(id));
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        hub.event("level_up", params);
        hub.event("shop_open", new HashMap<>());

        List<Object> umeng = MobclickAgent.calls.get(MobclickAgent.calls.size() - 2);
        assertEquals("level_up", umeng.get(1));
        assertEquals("3", ((java.util.Map<?, ?>) umeng.get(2)).get("level"));
        assertTrue(Tracking.calls.contains(Arrays.asList("setEvent", "level_up", null)));
        assertEquals(Arrays.asList("level_up"), heard);
        assertTrue(hub.isQueryEventTrigger("level_up"));
        assertEquals(1, hub.queryAdTypeDisPlayCount("level_up"));
        assertEquals(1, hub.queryAdTypeDisPlayIgnoreAdOutsideCount("level_up"));
        assertTrue(hub.queryEventTriggerNewTime("level_up") > 0);
        assertFalse(hub.isQueryEventTrigger("shop_open"));
        assertEquals(0, hub.queryAdTypeDisPlayCount("shop_open"));
        assertEquals(1, hub.queryAdTypeDisPlayIgnoreAdOutsideCount("shop_open"));
        assertEquals(-1L, hub.queryEventTriggerNewTime("shop_open"));
    }

    @Test
    public void theBackendCacheHoldsEventsUntilItsInit() throws Exception {
        FreshAnalytics.field(CacheController.class, "instance").set(null, null);
        CacheController cache = CacheController.getInstance();
        List<String> states = new ArrayList<>();
        cache.recordEvent("early", null);
        cache.registerLifecycle(states::add);
        assertTrue(states.isEmpty());
        cache.init();
        cache.recordEvent("late", null);
        assertEquals(Arrays.asList("early", "late"), states);
    }

    @Test
    public void paymentsReachThePlugins() {
        hub.pay(6.0, 60.0, 1);
        hub.pay(6.0, "gems", 2);
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, 60.0, 1)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, "gems", 1, 6.0, 2)));
    }

    @Test
    public void theActiveFlagRoundTripsAndARemoteValueWins() {
        hub.setActiveFlag(3);
        assertEquals(3, hub.getActiveFlag());
        AppSettings.getInstance().getEnabledMap().put("StringDecryptor_163", "5");
        try {
            assertEquals(5, hub.getActiveFlag());
        } finally {
            AppSettings.getInstance().getEnabledMap().remove("StringDecryptor_163");
        }
        assertEquals(5, hub.getActiveFlag());
    }
}
