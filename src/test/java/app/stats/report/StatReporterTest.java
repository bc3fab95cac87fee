/*
 * Exercises StatReporter's level funnel, its asynchronous HTTP report, log upload through
 * com.event.EventReporter, and its single and pair events. Sent events are checked through the
 * MobclickAgent call log kept by FreshAnalytics, and network traffic through a local HttpServer.
 * start resets the analytics stubs and StatReporter's static level and startTime, then binds a
 * server that queues every request body and answers "pong" with the current status. stop undoes
 * all this and removes the AppSettings entries the tests add, because those settings outlive a
 * single test.
 */
package app.stats.report;

import static app.core.net.FreshAnalytics.call;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppSettings;
import app.core.net.FreshAnalytics;
import app.data.core.db.helper.EventUploader;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    /**
     * Bodies arrive on the server's thread; the blocking queue lets the test wait for them with a
     * timeout.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * Volatile because the test thread changes it while the server thread reads it for the next
     * response.
     */
    private volatile int status = 200;
    private HttpServer server;
    private String url;

    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
        StatReporter.level = -1;
        StatReporter.startTime = 0;
        // Port 0 picks a free loopback port, which is read back from the server's address to build
        // url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(new String(in.readAllBytes(), "UTF-8"));
            }
            byte[] answer = "pong".getBytes();
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
        StatReporter.level = -1;
        StatReporter.startTime = 0;
        AppSettings.getInstance().getValues().remove(StatsUploader.KEY_UPLOAD_URL);
        AppSettings.getInstance().getValues().remove("stringdecoder_120");
    }

    /**
     * Finds the recorded onEventObject call for that event and takes element 2 of it as the
     * parameter map; returns null when no such call was recorded.
     */
    private static Map<?, ?> sent(String event) {
        java.util.List<Object> call = call(MobclickAgent.calls, "onEventObject", event);
        return call == null ? null : (Map<?, ?>) call.get(2);
    }

    @Test
    public void theLevelFunnelReportsEachLevelOnceWithItsElapsedTime() {
        // The start is set 1 201 ms in the past, so the reported elapsed time must be at least 1
        // 200 and a whole multiple of 100.
        StatReporter.startTime = System.currentTimeMillis() - 1_201;
        StatReporter.reportLevel(1);
        long elapsed = Long.parseLong((String) sent("stringdecoder_247").get("stringdecoder2_23"));
        assertTrue(elapsed >= 1200 && elapsed % 100 == 0);
        MobclickAgent.calls.clear();
        // Reporting a level that was already reported sends no event.
        StatReporter.reportLevel(1);
        assertNull(sent("stringdecoder_247"));

        // With twenty minutes elapsed, the event checked below still carries 600000 rather than
        // 1200000. Reporting level 2 after level 3 must not send the "stringdecoder2_116" event.
        StatReporter.startTime = System.currentTimeMillis() - 20 * 60_000;
        StatReporter.reportLevel(3);
        StatReporter.reportLevel(2);
        assertEquals("600000", sent("stringdecoder2_114").get("stringdecoder2_23"));
        assertNull(sent("stringdecoder2_116"));
    }

    @Test
    public void reportAsyncHandsOnTheAnswerOrNothing() throws Exception {
        LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
        StatReporter.reportAsync(url, answers::add);
        assertEquals("pong", answers.poll(10, TimeUnit.SECONDS));
        // A 500 response makes the callback receive an empty string instead of the body.
        status = 500;
        StatReporter.reportAsync(url, answers::add);
        assertEquals("", answers.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void logsAreUploadedUnlessTheRemoteSwitchIsOff() throws Exception {
        // Points the upload URL at the local server; the log arrives as JSON carrying the given
        // type and text.
        AppSettings.getInstance().getValues().put(StatsUploader.KEY_UPLOAD_URL, url);
        com.event.EventReporter.sendLog(7, "first");
        JSONObject log = new JSONObject(received.poll(10, TimeUnit.SECONDS));
        assertEquals(7, log.getInt("type"));
        assertEquals("first", log.getString("data"));
        // With "stringdecoder_120" set to "stringdecoder_42", sendLog uploads nothing, and no body
        // arrives within a second.
        AppSettings.getInstance().getValues().put("stringdecoder_120", "stringdecoder_42");
        com.event.EventReporter.sendLog(1, "second");
        assertNull(received.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void singleAndPairReportsOptionsAndBackendPluginEvents() {
        // reportSingle uses its argument as both event name and parameter; reportPair uses the
        // first argument as name and key and the second as value.
        StatReporter.reportSingle("agree");
        StatReporter.reportPair("tab", "shop");
        assertEquals("agree", sent("agree").get("agree"));
        assertEquals("shop", sent("tab").get("tab"));

        // The com.aldara EventReporter plugin stores exactly one more record in EventUploader for
        // the event.
        int before = EventUploader.getInstance().countRecords();
        new com.aldara.EventReporter().event(org.robolectric.RuntimeEnvironment.getApplication(), "shop", "open");
        assertEquals(before + 1, EventUploader.getInstance().countRecords());
    }
}
