/*
 * Checks that AnalyticsReporter's events reach MobclickAgent with their parameters, and that
 * reportDebug goes to the AdSdkConfigHolder callback. It also checks that UmengCrashClient and
 * UmengAnalyticsAdapter forward their events, and that the TrackingAdapter plugin in AnalyticsHub
 * drives Tracking and stores attribution answers. start resets the recording stubs, caches an id
 * in MmkvStore and clears the attribution keys and "u1", so each test starts from the same store.
 * reset clears StatReporter.startTime and the callback provider, which are both static.
 */
package app.stats.umeng.report;

import static app.core.net.FreshAnalytics.call;
import static org.junit.Assert.*;

import com.adapter.tracking.TrackingAdapter;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vf.analytics.UmengAnalyticsAdapter;

import java.io.File;
import java.util.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.crypto.loader.AttributionKeys;
import app.asset.crypto.loader.MmkvStore;
import app.core.net.AnalyticsHub;
import app.core.net.FreshAnalytics;
import app.core.net.sdk.AdSdkConfigHolder;
import app.crash.umeng.UmengCrashClient;
import app.stats.report.StatReporter;

/** Umeng (AnalyticsReporter, its crash client and tracker adapter) and reyun (TrackingAdapter). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
        MmkvStore.putString("stringdecoder2_23", "cached-id");
        for (String key : new String[]{AttributionKeys.KEY_FIRST, AttributionKeys.KEY_SECOND, AttributionKeys.KEY_THIRD, "u1"}) {
            MmkvStore.remove(key);
        }
    }

    @After
    public void reset() {
        StatReporter.startTime = 0;
        AdSdkConfigHolder.callbackProvider = null;
    }

    /**
     * Throws NullPointerException if the event was never recorded, so a missing event fails the
     * test here.
     */
    private static Map<?, ?> params(String event) {
        return (Map<?, ?>) call(MobclickAgent.calls, "onEventObject", event).get(2);
    }

    @Test
    public void umengEventsCarryTheDeviceAndTheSecondsSinceTheStartCappedAt40() {
        // After FreshAnalytics.restart, a call to UMConfigure.init must already be on record.
        assertNotNull(call(UMConfigure.calls, "init", ""));
        AnalyticsReporter.sendEvent("opened", Collections.singletonMap("from", "icon"));
        // With a null map the event goes to onEvent by name alone instead of onEventObject.
        AnalyticsReporter.sendEvent("closed", null);
        assertEquals("icon", params("opened").get("from"));
        // Every parameter map also carries an added "stringdecoder_57" entry next to the caller's
        // own.
        assertTrue(params("opened").containsKey("stringdecoder_57"));
        assertNotNull(call(MobclickAgent.calls, "onEvent", "closed"));

        // The start is set 5 000 ms ago, so reportEventName sends 5 under "stringdecoder_4", while
        // reportWithDuration sends the given 12. With startTime 0 the elapsed seconds are huge,
        // and the value under "stringdecoder2_241" comes out as 40.
        StatReporter.startTime = System.currentTimeMillis() - 5_000;
        AnalyticsReporter.reportEventName("soon");
        AnalyticsReporter.reportWithDuration("given", 12);
        AnalyticsReporter.reportWithExtra("extra", Collections.singletonMap("x", "y"));
        StatReporter.startTime = 0;
        AnalyticsReporter.reportEventName("never_started");
        assertEquals(5, params("soon").get("stringdecoder_4"));
        assertEquals(12, params("given").get("stringdecoder_4"));
        assertEquals("y", params("extra").get("x"));
        assertEquals(40, params("never_started").get("stringdecoder2_241"));
    }

    @Test
    public void debugReportsCrashLogsAndTheAdaptersNumberParameter() {
        // Without a callback provider reportDebug is dropped. With one, the provider receives the
        // name "stringdecoder_56" and the message under "stringdecoder_126".
        AnalyticsReporter.reportDebug("unheard");
        List<Object> got = new ArrayList<>();
        AdSdkConfigHolder.callbackProvider = (name, map) -> got.addAll(Arrays.asList(name, map.get("stringdecoder_126")));
        AnalyticsReporter.reportDebug("boom");
        assertEquals(Arrays.asList("stringdecoder_56", "boom"), got);

        // The crash client reports a generated log as an event named after its type, here "java".
        new UmengCrashClient().onLogGenerated(new File("crash.log"), "java");
        assertNotNull(params("java"));
        // The adapter turns the string "12" into the number 12 before sending it.
        new UmengAnalyticsAdapter().event(RuntimeEnvironment.getApplication(), "stringdecoder_137",
                new HashMap<>(Collections.singletonMap("textdecoder_238", "12")));
        assertEquals(12, params("stringdecoder_137").get("textdecoder_238"));
    }

    /**
     * Reads AnalyticsHub's private "plugins" list by reflection and returns the first
     * TrackingAdapter, failing the test if there is none.
     */
    private static TrackingAdapter reyun() throws Exception {
        for (Object plugin : (List<?>) FreshAnalytics.field(AnalyticsHub.class, "plugins").get(AnalyticsHub.getInstance())) {
            if (plugin instanceof TrackingAdapter) {
                return (TrackingAdapter) plugin;
            }
        }
        throw new AssertionError("no reyun plugin");
    }

    @Test
    public void reyunEventsGoByNameAndAPaymentIsReported() throws Exception {
        TrackingAdapter reyun = reyun();
        // Across four sends, Tracking is initialised once, sets one payment and registers the
        // device id. "stringdecoder2_76" produces no setEvent, while an unlisted name such as
        // tutorial_done is passed on as is.
        reyun.sendEvent("stringdecoder_145", null);
        reyun.sendEvent("stringdecoder_168", null);
        reyun.sendEvent("stringdecoder2_76", null);
        reyun.sendEvent("tutorial_done", null);
        assertEquals(1, Tracking.calls.stream().filter(c -> c.get(0).equals("initWithKeyAndChannelId")).count());
        assertEquals(1, Tracking.calls.stream().filter(c -> c.get(0).equals("setPayment")).count());
        assertNotNull(call(Tracking.calls, "setRegisterWithAccountID", Tracking.getDeviceId()));
        assertNull(call(Tracking.calls, "setEvent", "stringdecoder2_76"));
        assertNotNull(call(Tracking.calls, "setEvent", "tutorial_done"));
    }

    @Test
    public void reyunAttributionAnswersAreKeptAndReported() throws Exception {
        JSONObject data = new JSONObject().put("stringdecoder2_83", "u1").put("stringdecoder2_122", "s1")
                .put("stringdecoder2_230", "stringdecoder_186").put("stringdecoder2_49", "not-an-id")
                .put("stringdecoder_186", "stringdecoder_186");
        // A code 0 answer wrapped under "stringdecoder2_149" stores "stringdecoder_186" under the
        // first and third attribution keys and leaves the second empty. It stores "s1" under "u1"
        // and reports "u1" in the "stringdecoder_38" event.
        Tracking.deliverAttribution(0, new JSONObject().put("stringdecoder2_149", data).toString());
        assertEquals("stringdecoder_186", MmkvStore.getString(AttributionKeys.KEY_FIRST, ""));
        assertEquals("", MmkvStore.getString(AttributionKeys.KEY_SECOND, ""));
        assertEquals("stringdecoder_186", MmkvStore.getString(AttributionKeys.KEY_THIRD, ""));
        assertEquals("s1", MmkvStore.getString("u1", ""));
        assertEquals("u1", params("stringdecoder_38").get("stringdecoder_44"));

        MmkvStore.putString("stringdecoder_41", "earlier");
        // A code 1 answer with an empty body leaves stored values as they were. Malformed JSON is
        // reported as a "stringdecoder_97" event carrying "stringdecoder2_102".
        Tracking.deliverAttribution(1, "");
        assertEquals("earlier", MmkvStore.getString("stringdecoder_41", ""));
        Tracking.deliverAttribution(1, "{not json");
        assertNotNull(params("stringdecoder_97").get("stringdecoder2_102"));
    }
}
