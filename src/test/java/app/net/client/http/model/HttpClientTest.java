/*
 * Checks HttpClient and HttpClientManager against a local HttpServer with three routes. /echo
 * replies with the method, the URI, the X-Game header and the body; /missing replies 404; /slow
 * holds its reply until the release latch opens. Blocking calls return an HttpResponse carrying
 * the code, message and body. Asynchronous calls hand a response to a callback and use code -1 for
 * a failure or a cancellation. A cached thread pool lets /slow block without stalling the other
 * routes, and teardown opens the latch before stopping the server.
 */
package app.net.client.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringDecryptor;
import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;
    /**
     * Opened in stopServer, so a /slow handler still waiting returns at once instead of holding on
     * for up to ten seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Builds the reply "METHOD URI header body". An absent X-Game header prints as null,
            // which the asynchronous test relies on.
            reply(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " " + exchange.getRequestHeaders().getFirst("X-Game") + " " + body);
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, "none"));
        server.createContext("/slow", exchange -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            reply(exchange, 200, "late");
        });
        // Without an executor the server handles exchanges on a single thread, so a blocked /slow
        // exchange would hold up every other request.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Opened before the stop so a waiting handler can finish its reply.
        release.countDown();
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(HttpResponse response) {
        return new String(response.getBody(), StandardCharsets.UTF_8);
    }

    @Test
    public void blockingCallsBringBackStatusMessageAndBodyWithTheConfiguredHeaders() {
        // This is the shared configuration's live header map. A header put here goes out both from
        // the manager and from new HttpClient instances, so it is removed in finally to keep other
        // tests free of it.
        Map<String, String> headers = HttpClientManager.getInstance().config.headers;
        headers.put("X-Game", "g1");
        try {
            // LinkedHashMap keeps a before b, which fixes the order of the query string asserted
            // below.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("a", "1");
            params.put("b", "2");
            HttpResponse get = new HttpClient().getWithParams(base + "/echo", params);
            assertEquals(200, get.getCode());
            assertEquals("OK", get.getMessage());
            // each parameter once: the first after the query mark, the next after the separator
            assertEquals("GET /echo" + StringCipher.decode(new byte[]{}, 16) + "a" + StringCipher.decode(new byte[]{}, 164) + "1"
                    + StringCipher.decode(new byte[]{}, 107) + "b" + StringDecryptor.decode(new byte[]{}, 183) + "2 g1 ", text(get));

            // post sends the text as the request body, and the echoed line ends with it.
            assertEquals("POST /echo g1 hello", text(new HttpClient().post(base + "/echo", "hello")));
            HttpResponse bytes = HttpClientManager.getInstance().postBytes(base + "/echo", new byte[]{'x', 'y'});
            assertEquals("POST /echo g1 xy", text(bytes));
        } finally {
            headers.remove("X-Game");
        }
    }

    @Test
    public void failedBlockingCallsGiveTheCodeTheyGot() throws IOException {
        // A 404 still returns a response with its status message and body rather than throwing.
        HttpResponse missing = new HttpClient().get(base + "/missing");
        assertEquals(404, missing.getCode());
        assertEquals("Not Found", missing.getMessage());
        assertEquals("none", text(missing));

        // A refused connection on a blocking call comes back as code 500 with a null body, unlike
        // the -1 of the asynchronous calls.
        HttpResponse refused = HttpClientManager.getInstance().postText(closedPort() + "/echo", "x");
        assertEquals(500, refused.getCode());
        assertNull(refused.getBody());
    }

    @Test
    public void asyncCallsDeliverResultsFailuresAndCancelByTag() throws Exception {
        BlockingQueue<HttpResponse> results = new ArrayBlockingQueue<>(4);
        // Each response is added to a bounded queue. Four places cover the three calls, and add
        // would throw if the queue were full.
        HttpClient.ResponseCallback callback = results::add;
        HttpClientManager manager = HttpClientManager.getInstance();

        // With null parameters the URI has no query and no X-Game header is sent, so the echo
        // reads "GET /echo null ".
        manager.enqueueGet(base + "/echo", null, callback, "t1");
        HttpResponse ok = results.poll(10, TimeUnit.SECONDS);
        assertEquals(200, ok.getCode());
        assertEquals("GET /echo null ", text(ok));

        manager.enqueueGet(closedPort() + "/echo", null, callback, "t2");
        HttpResponse failed = results.poll(10, TimeUnit.SECONDS);
        assertEquals(-1, failed.getCode());
        assertNotNull(failed.getMessage());

        manager.enqueuePostText(base + "/slow", "body", callback, "slow");
        // Gives the call time to enter the dispatcher's running list. If it is not running yet,
        // the loop below finds nothing to cancel.
        Thread.sleep(200);
        // Finds the call by the tag passed to enqueuePostText, read back from the request, and
        // cancels it while the server still holds the reply.
        for (Call call : manager.client.dispatcher().runningCalls()) {
            if ("slow".equals(call.request().tag())) {
                call.cancel();
            }
        }
        HttpResponse canceled = results.poll(10, TimeUnit.SECONDS);
        assertEquals(-1, canceled.getCode());
        // The cancellation reaches the callback as a failure whose message mentions cancel in any
        // letter case.
        assertTrue(canceled.getMessage().toLowerCase().contains("cancel"));
    }

    private static String closedPort() throws IOException {
        // The socket is closed on return, leaving a loopback port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
