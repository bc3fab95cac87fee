/*
 * Tests AgentCore's event path end to end. Events go through AgentCore into EventUploader's record
 * store, then are posted as a JSON array to a local HttpServer. The server's handler queues each
 * body in received and answers with the status field. Each test starts from a fresh AgentCore,
 * begun through AppInitializer with routing rules in AppSettings and pointed at the local server.
 * Before each test, leftover records are uploaded and the queue emptied. The tests cover common
 * fields, events posted before the start, failed uploads, time on screen for IBase activities,
 * config params, and realtime and typed routing.
 */
package app.backend.core.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;

import com.qq.e.base.IBase;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.crypto.loader.MmkvStore;
import app.backend.core.task.CloudConfigManager;
import app.config.AppSettings;
import app.data.core.db.helper.EventUploader;
import app.stats.report.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class AgentCoreTest {
    /**
     * Implementing IBase is what sets this activity apart; the plain Activity in the same test
     * reports nothing.
     */
    public static class TimedActivity extends Activity implements IBase {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedBlockingQueue<JSONArray> received = new LinkedBlockingQueue<>();
    /**
     * Volatile because the server's thread reads it while the test thread sets it.
     */
    private volatile int status = 200;
    private HttpServer server;

    @Before
    public void startFresh() throws Exception {
        // Port 0 lets the system choose a free port, which pointAtServer reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(new JSONArray(new String(in.readAllBytes(), "UTF-8")));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // A length of -1 sends headers with no body. The status alone tells the uploader
            // whether the upload succeeded.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        AgentCore.instance = null;
        // The rules mark "rt" as realtime and give "typed" type 2. They are set before
        // AppInitializer.init, so the started agent has them.
        AppSettings.getInstance().getValues().put(RemoteConfigManager.KEY_RULES, "{\"realtime\":[\"rt\"],\"types\":{\"typed\":2}}");
        AppInitializer.init(app);
        // The upload URL is set after init, so uploads from here on reach this server.
        pointAtServer();
        // Records left by earlier runs share the store, so they are uploaded and their bodies
        // dropped before any test counts records.
        if (EventUploader.getInstance().countRecords() > 0) {
            upload();
        }
        received.clear();
    }

    @After
    public void reset() {
        server.stop(0);
        AgentCore.instance = null;
        // Clearing both stored config maps and the rules, then reloading both managers, keeps one
        // test's params out of the next.
        for (String key : new String[]{CloudConfigManager.KEY_REMOTE, CloudConfigManager.KEY_LOCAL}) {
            MmkvStore.remove(key);
        }
        AppSettings.getInstance().getValues().remove(RemoteConfigManager.KEY_RULES);
        CloudConfigManager.getInstance().loadRemoteMaps();
        RemoteConfigManager.getInstance().refreshConfig();
    }

    private void pointAtServer() {
        // The trailing slash matches the root context the handler serves.
        EventUploader.getInstance().uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private JSONArray upload() throws Exception {
        EventUploader.getInstance().uploadRecords();
        // Waits up to 5 s for the server to receive a batch, and returns null if none arrives.
        return received.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void theStartedAgentKeepsEventsWithCommonFieldsAndUploadsThem() throws Exception {
        assertTrue(AgentCore.getInstance().initialized);
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        AgentCore.getInstance().sendEvent("level_up", params);
        // sendEvent keeps the event as a stored record; nothing is sent until upload runs.
        assertEquals(1, EventUploader.getInstance().countRecords());
        JSONObject event = upload().getJSONObject(0);
        assertEquals("level_up", event.getString("name"));
        assertEquals("3", event.getJSONObject("body").getString("level"));
        // The body repeats the event name under "stringdecoder2_144", one of the fields the agent
        // adds itself.
        assertEquals("level_up", event.getJSONObject("body").getString("stringdecoder2_144"));
        // The record may be deleted only after the server has already received the batch, so the
        // count is polled up to 50 times 20 ms.
        for (int i = 0; i < 50 && EventUploader.getInstance().countRecords() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, EventUploader.getInstance().countRecords());
    }

    @Test
    public void eventsBeforeTheStartAreTakenOverAndFailedUploadsKeepThem() throws Exception {
        // On a new, unstarted agent, postEvent holds the event outside the record store (the count
        // stays 0), and initialize writes it in.
        AgentCore.instance = null;
        AgentCore.getInstance().postEvent("early", new HashMap<String, Object>());
        assertEquals(0, EventUploader.getInstance().countRecords());
        // The server fails from the start, so the upload that initialize starts in the background keeps the record too.
        status = 500;
        AgentCore.getInstance().initialize(app);
        pointAtServer();
        assertEquals(1, EventUploader.getInstance().countRecords());
        assertEquals("early", upload().getJSONObject(0).getString("name"));
        // A 500 answer leaves the record in place, so the count is still 1 after the upload.
        assertEquals(1, EventUploader.getInstance().countRecords());
    }

    @Test
    public void timedActivitiesReportTheirTimeOnScreen() throws Exception {
        Activity plain = Robolectric.buildActivity(Activity.class).get();
        // A plain Activity goes through resume and pause without anything being sent; 300 ms of
        // silence stands for that.
        AppInitializer.onResume(plain);
        AppInitializer.onPause(plain);
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));

        TimedActivity timed = Robolectric.buildActivity(TimedActivity.class).get();
        AppInitializer.onResume(timed);
        // Robolectric's clock is moved on so that exactly 5000 ms pass between resume and pause.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 5000);
        AppInitializer.onPause(timed);
        // The session event reaches the server on pause, without an explicit upload call.
        JSONObject body = received.poll(5, TimeUnit.SECONDS).getJSONObject(0).getJSONObject("body");
        assertEquals(PendingEventStore.SESSION_EVENT, body.getString("stringdecoder2_144"));
        assertEquals(5000, body.getInt("duration"));
    }

    @Test
    public void configWrappersAddParamsAndRulesRouteEvents() throws Exception {
        HashMap<String, Object> remote = new HashMap<>();
        remote.put("ab", "x");
        AgentCore.getInstance().setRemoteConfig(remote);
        AgentCore.getInstance().setLocalConfig("{\"loc\":1}");
        // Invalid JSON is ignored, since "loc" from the earlier call still arrives below.
        AgentCore.getInstance().setLocalConfig("not json");

        // By the rules "rt" is realtime, so it is sent at once and never stored. Its body carries
        // both config params, with loc as the string "1".
        AgentCore.getInstance().postEvent("rt", null);
        JSONObject sent = received.poll(5, TimeUnit.SECONDS).getJSONObject(0).getJSONObject("body");
        assertEquals("x", sent.getString("ab"));
        assertEquals("1", sent.getString("loc"));
        assertEquals(0, EventUploader.getInstance().countRecords());

        // "typed" goes through the store, and its body gains url_type 2 from the rules.
        AgentCore.getInstance().postEvent("typed", new HashMap<String, Object>());
        assertEquals(2, upload().getJSONObject(0).getJSONObject("body").getInt("url_type"));
    }
}
