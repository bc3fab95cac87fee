/*
 * Drives AnalyticsHub and its helpers through a rebuilt start. FreshAnalytics.restart runs before
 * each test, clearing singletons and stored counters and then rerunning the app's init, so the
 * plugin list, usage sessions and recorded SDK calls begin empty. Assertions read the calls lists
 * that MobclickAgent, UMGameAgent and Tracking keep, along with values stored in MmkvStore. Usage
 * time is produced by idling the main looper, and the event counters and active flag are read back
 * through the hub. PollTask is run by hand against a FutureTask that it cancels.
 */
package app.core.net;

import static org.junit.Assert.*;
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

import java.time.Duration;
import java.util.*;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.asset.crypto.loader.MmkvStore;
import app.config.AppSettings;
import app.core.net.service.task.PollTask;
import app.core.net.service.task.StringKeys;
import app.stats.report.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {
    private AnalyticsHub hub;

    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
        hub = AnalyticsHub.getInstance();
    }

    @Test
    public void theStartLoadsThePluginsAndTheLifecycleReachesThemWithUsageTime() throws Exception {
        Set<Class<?>> types = new HashSet<>();
        // The plugin list is private, so it is read by reflection; compared as a set, it must hold
        // exactly these three plugin classes.
        for (Object plugin : (List<?>) FreshAnalytics.field(AnalyticsHub.class, "plugins").get(hub)) {
            types.add(plugin.getClass());
        }
        assertEquals(new HashSet<>(Arrays.asList(UmengAnalytics.class, TrackingAdapter.class, EventReporter.class)), types);

        Activity activity = Robolectric.buildActivity(UnityGameActivity.class).create().get();
        AppInitializer.onCreate(activity);
        AppInitializer.onResume(activity);
        // Idling seven seconds between onResume and onPause gives 7 for the total, day and recent
        // time of the first session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        AppInitializer.onPause(activity);
        AppInitializer.onDestroy(activity);
        UsageSession session = AnalyticsManager.getInstance().sessions.get(0);
        assertArrayEquals(new long[]{7, 7, 7}, new long[]{session.totalTime, session.dayTime, session.recentTime});
        // A new UsageSession started afterwards reads the same 7, 7 and 7, so the times are
        // persisted and not only held in memory.
        UsageSession nextRun = new UsageSession();
        nextRun.onStart();
        assertArrayEquals(new long[]{7, 7, 7}, new long[]{nextRun.totalTime, nextRun.dayTime, nextRun.recentTime});
        String name = UnityGameActivity.class.getName();
        // Each lifecycle call must reach MobclickAgent with the activity's class name as its
        // argument, and exitSdk must reach Tracking.
        for (String call : new String[]{"onResume", "onPause", "onKillProcess"}) {
            assertTrue(call, MobclickAgent.calls.contains(Arrays.asList(call, name)));
        }
        assertTrue(Tracking.calls.contains(Arrays.asList("exitSdk")));
    }

    @Test
    public void aNewDayAndAnOldWindowStartTheirCountersAgain() {
        MmkvStore.putLong("stringdecoder_76", 100L);
        MmkvStore.putString("stringdecoder_57", "yesterday");
        MmkvStore.putLong("stringdecoder2_126", 50L);
        // After onStart the total stays 100, while the other two counters drop to 0 although 50
        // and 60 were stored. The stored "yesterday" string is replaced by getToday().
        MmkvStore.putLong("stringdecoder2_120", System.currentTimeMillis() - 25 * 3600_000L);
        MmkvStore.putLong("stringdecoder_23", 60L);
        UsageSession session = new UsageSession();
        session.onStart();
        assertArrayEquals(new long[]{100, 0, 0}, new long[]{session.totalTime, session.dayTime, session.recentTime});
        assertEquals(session.getToday(), MmkvStore.getString("stringdecoder_57", ""));
    }

    @Test
    public void eventsAndPaymentsReachPluginsBackendCacheAndMonitor() {
        // Each event's counters live under four prefixed keys; they are cleared so the counts
        // start at zero.
        for (String key : new String[]{"stringdecoder_154", "stringdecoder2_22", "stringdecoder_199", "stringdecoder2_129"}) {
            MmkvStore.remove(key + "level_up");
            MmkvStore.remove(key + "shop_open");
        }
        List<String> heard = new ArrayList<>();
        // Only level_up is registered as a monitor event, so the listener hears it alone.
        hub.registerMonitorEvent(new ArrayList<>(Arrays.asList("level_up")));
        hub.setAppointEventListener((id, params) -> heard.add(id));
        hub.event("level_up", new HashMap<>(Collections.singletonMap("level", "3")));
        hub.event("shop_open", new HashMap<>());
        // The two pay overloads record different shapes. The numeric form records its three
        // arguments, while the item form records ("pay", 6.0, "gems", 1, 6.0, 2), adding 1 and 6.0
        // before the last argument.
        hub.pay(6.0, 60.0, 1);
        hub.pay(6.0, "gems", 2);

        // call finds the last onEventObject recorded for level_up; its third element is the
        // parameter map, which carries level "3".
        assertEquals("3", ((Map<?, ?>) FreshAnalytics.call(MobclickAgent.calls, "onEventObject", "level_up").get(2)).get("level"));
        assertTrue(Tracking.calls.contains(Arrays.asList("setEvent", "level_up", null)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, 60.0, 1)));
        assertTrue(UMGameAgent.calls.contains(Arrays.asList("pay", 6.0, "gems", 1, 6.0, 2)));
        assertEquals(Arrays.asList("level_up"), heard);
        assertTrue(hub.isQueryEventTrigger("level_up"));
        // The monitored event is triggered, with display count 1 and a positive trigger time.
        // shop_open, which is not monitored, is not triggered and has display count 0 and time -1,
        // yet queryAdTypeDisPlayIgnoreAdOutsideCount still counts it as 1.
        assertEquals(1, hub.queryAdTypeDisPlayCount("level_up"));
        assertEquals(1, hub.queryAdTypeDisPlayIgnoreAdOutsideCount("level_up"));
        assertTrue(hub.queryEventTriggerNewTime("level_up") > 0);
        assertFalse(hub.isQueryEventTrigger("shop_open"));
        assertEquals(0, hub.queryAdTypeDisPlayCount("shop_open"));
        assertEquals(1, hub.queryAdTypeDisPlayIgnoreAdOutsideCount("shop_open"));
        assertEquals(-1L, hub.queryEventTriggerNewTime("shop_open"));
    }

    @Test
    public void theActiveFlagRoundTripsAndARemoteValueWins() {
        // A locally set flag reads back as 3 until AppSettings holds a value under the key; then
        // the remote 5 wins, and it stays 5 after that value is removed from AppSettings.
        hub.setActiveFlag(3);
        assertEquals(3, hub.getActiveFlag());
        AppSettings.getInstance().getValues().put("stringdecryptor_163", "5");
        assertEquals(5, hub.getActiveFlag());
        AppSettings.getInstance().getValues().remove("stringdecryptor_163");
        assertEquals(5, hub.getActiveFlag());
    }

    @Test
    public void thePollReportsEachStateOnceAndStopsAtItsLimitOrWithoutActivity() {
        // The created game activity gives the poll a live activity, and the three stored flags are
        // set to true before the runs.
        org.robolectric.android.controller.ActivityController<UnityGameActivity> game =
                Robolectric.buildActivity(UnityGameActivity.class).create();
        FutureTask<Void> future = new FutureTask<>(() -> null);
        PollTask poll = new PollTask();
        poll.setFuture(future);
        MmkvStore.putBoolean(StringKeys.K_LN_H_S, true);
        MmkvStore.putBoolean(StringKeys.K_RN_H_S, true);
        MmkvStore.putBoolean(StringKeys.K_AI_H_S, true);
        // After 119 runs the future is still live and each of the three events has been reported
        // exactly once, not once per run; the 120th run cancels the future.
        while (poll.pollCount < 119) {
            poll.run();
        }
        assertFalse(future.isCancelled());
        for (String event : new String[]{"stringdecoder2_8", "stringdecoder_228", "stringdecoder2_251"}) {
            assertEquals(event, 1, MobclickAgent.calls.stream().filter(c -> c.get(1).equals(event)).count());
        }
        poll.run();
        assertTrue(future.isCancelled());

        FutureTask<Void> second = new FutureTask<>(() -> null);
        PollTask late = new PollTask();
        late.setFuture(second);
        // Once the activity is destroyed, a new poll cancels its future on its first run.
        game.destroy();
        late.run();
        assertTrue(second.isCancelled());
        // The flags are removed so later tests do not start with them set.
        for (String key : new String[]{StringKeys.K_LN_H_S, StringKeys.K_RN_H_S, StringKeys.K_AI_H_S}) {
            MmkvStore.remove(key);
        }
    }
}
