package app.stats.umeng.report;

import static app.core.net.FreshAnalytics.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vf.analytics.UmengAnalyticsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.net.FreshAnalytics;
import app.core.net.sdk.AdSdkConfigHolder;
import app.crash.umeng.UmengCrashClient;
import app.stats.report.StatReporter;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
    }

    @After
    public void reset() {
        StatReporter.startTime = 0;
        AdSdkConfigHolder.callbackProvider = null;
    }

    private static Map<?, ?> params(String event) {
        List<Object> call = call(MobclickAgent.calls, "onEventObject", event);
        assertNotNull(event, call);
        return (Map<?, ?>) call.get(2);
    }

    @Test
    public void theStartInitsUmengOnceAndEventsCarryTheDevice() {
        assertNotNull(call(UMConfigure.calls, "init", ""));
        assertNotNull(call(UMConfigure.calls, "preInit", ""));
        assertEquals(1, UMGameAgent.calls.stream().filter(c -> c.get(0).equals("init")).count());
        assertNotNull(call(MobclickAgent.calls, "setPageCollectionMode", MobclickAgent.PageMode.LEGACY_MANUAL));

        AnalyticsReporter.sendEvent("opened", Collections.singletonMap("from", "icon"));
        AnalyticsReporter.sendEvent("closed", null);
        assertEquals("icon", params("opened").get("from"));
        assertTrue(params("opened").containsKey("StringDecoder_57"));
        assertNotNull(call(MobclickAgent.calls, "onEvent", "closed"));
    }

    @Test
    public void eventsCarryTheSecondsSinceTheStartCappedAt40() {
        StatReporter.startTime = System.currentTimeMillis() - 5_000;
        AnalyticsReporter.reportEventName("soon");
        AnalyticsReporter.reportWithLevel("given", 12);
        AnalyticsReporter.reportWithExtra("extra", Collections.singletonMap("x", "y"));
        assertEquals(5, params("soon").get("StringDecoder_4"));
        assertEquals(12, params("given").get("StringDecoder_4"));
        assertEquals("y", params("extra").get("x"));

        StatReporter.startTime = 0;
        AnalyticsReporter.reportEventName("never_started");
        assertEquals(40, params("never_started").get("StringDecoder2_241"));
    }

    @Test
    public void debugReportsGoToTheHostsProviderWhenThereIsOne() {
        AnalyticsReporter.reportDebug("unheard");
        List<Object> got = new ArrayList<>();
        AdSdkConfigHolder.callbackProvider = (name, map) -> {
            got.add(name);
            got.add(map.get("StringDecoder_126"));
        };
        AnalyticsReporter.reportDebug("boom");
        assertEquals(java.util.Arrays.asList("StringDecoder_56", "boom"), got);
    }

    @Test
    public void theCrashClientReportsEachLogType() {
        new UmengCrashClient().onLogGenerated(new File("crash.log"), "java");
        assertNotNull(params("java"));
        assertNull(new UmengCrashClient().onGetCallbackInfo("StringDecoder_184", true));
    }

    @Test
    public void theTrackerAdapterReportsItsNumberParameterAsANumber() {
        HashMap<String, String> map = new HashMap<>();
        map.put("TextDecoder_238", "12");
        new UmengAnalyticsAdapter().event(RuntimeEnvironment.getApplication(), "StringDecoder_137", map);
        assertEquals(12, params("StringDecoder_137").get("TextDecoder_238"));
    }
}
