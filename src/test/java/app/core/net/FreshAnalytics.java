/*
 * Rebuilds the analytics start for tests. restart removes cached singletons and stored counters,
 * clears the recorded call lists of the SDK classes, then reruns AppInitializer.attach and init so
 * new instances are built. call searches a recorded-call list, and field opens the private fields
 * that restart and the tests reach by reflection.
 */
package app.core.net;

import android.app.Application;

import com.hjw.qi.wechat.WechatAgent;
import com.reyun.tracking.sdk.Tracking;
import com.torletor.hub.AgentManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.wx.tvc.TrackerManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import app.asset.crypto.loader.MmkvStore;
import app.core.net.cache.CacheController;
import app.message.base.SingletonBase;
import app.stats.report.AppInitializer;
import app.stats.umeng.report.AnalyticsReporter;

/** Drops the analytics singletons and the values they keep, then runs the app's start again on them. */
public final class FreshAnalytics {
    /**
     * Stored values removed before each start, including every key the UsageSession tests seed.
     */
    static final String[] KEYS = {"stringdecoder_76", "stringdecoder2_126", "stringdecoder_23", "stringdecoder2_120",
            "stringdecoder_57", "stringdecoder2_227", "stringdecoder2_255", "stringdecoder_0", "stringdecoder2_23"};

    public static Application restart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Removing these class entries from SingletonBase's static INSTANCES map discards the
        // cached instances it holds.
        Map<?, ?> singletons = (Map<?, ?>) field(SingletonBase.class, "INSTANCES").get(null);
        singletons.remove(AnalyticsHub.class);
        singletons.remove(AnalyticsManager.class);
        singletons.remove(TrackerManager.class);
        // Classes outside that map keep their own static instance field, which is nulled by
        // reflection; AnalyticsReporter's initialized flag is reset to false as well.
        field(CacheController.class, "instance").set(null, null);
        field(StatsManager.class, "instance").set(null, null);
        field(AgentManager.class, "instance").set(null, null);
        field(AnalyticsReporter.class, "initialized").set(null, false);
        EventDispatcher.instance = null;
        MobclickAgent.calls.clear();
        UMGameAgent.calls.clear();
        UMConfigure.calls.clear();
        Tracking.calls.clear();
        WechatAgent.calls.clear();
        for (String key : KEYS) {
            MmkvStore.remove(key);
        }
        // All clearing happens before attach and init, so the calls and stored values they produce
        // are the only ones the tests see.
        AppInitializer.attach(app, app.getBaseContext());
        AppInitializer.init(app);
        return app;
    }

    /** The last recorded call of method whose first argument is first, or null. */
    public static List<Object> call(List<List<Object>> calls, String method, Object first) {
        List<Object> found = null;
        // Holds the list's own lock while iterating, so a writer that locks the same list cannot
        // change it mid-scan.
        synchronized (calls) {
            for (List<Object> call : calls) {
                // Scanning continues after a match, so the last matching call wins; Objects.equals
                // also lets a null first argument match a recorded null.
                if (call.get(0).equals(method) && call.size() > 1 && java.util.Objects.equals(call.get(1), first)) {
                    found = call;
                }
            }
        }
        return found;
    }

    public static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on type itself, not inherited ones. restart
        // passes null to get and set, which works only for static fields, while AnalyticsHubTest
        // passes the hub to read its plugins field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
