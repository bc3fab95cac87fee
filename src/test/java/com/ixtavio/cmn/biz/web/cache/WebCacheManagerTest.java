/*
 * Tests the web resource cache against a local HTTP server whose response body is always the
 * request path, so a file's MD5 can be predicted from its URL. setUp starts the server on a free
 * port, records each requested path and empties the cache directory. Tests then create aged files
 * there and call init and prefetch. Prefetching runs in the background, so tests poll with
 * awaitGone until a file it should delete disappears: at most 500 polls of 20 ms, about ten
 * seconds.
 */
package com.ixtavio.cmn.biz.web.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixtavio.cmn.biz.web.cache.model.CacheResource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebCacheManagerTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private String base;
    private File dir;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        dir = new File(WebCacheManager.getCacheDir(app));
        dir.mkdirs();
        // Each test starts from an empty directory so that the file counts asserted later hold.
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static CacheResource resource(String url, String checksum) {
        CacheResource resource = new CacheResource();
        resource.url = url;
        resource.checksum = checksum;
        return resource;
    }

    private static String md5(String text) throws Exception {
        // Hex MD5 padded to 32 digits. BigInteger with sign 1 reads the digest as positive, and
        // the padding restores leading zero digits.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * Writes size zero bytes and backdates the modification time by age milliseconds; this is how
     * tests give a file its age for expiry and pruning.
     */
    private File file(String name, int size, long age) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private static void awaitGone(File file) throws InterruptedException {
        // Gives up after 500 tries even if the file is still there; the assertion that follows
        // then reports the failure.
        for (int i = 0; i < 500 && file.exists(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void prefetchDownloadsUncachedFilesWhoseChecksumMatchesAndDropsExpiredOnes() throws Exception {
        // A 1 MiB limit, large enough that pruning by size doesn't interfere.
        WebCacheManager.getInstance().init(app, 1 << 20);
        // Eight days old, so it counts as expired and is deleted.
        File expired = file("expired", 10, 8 * 24 * HOUR);
        File cached = new File(WebCacheManager.getCachePath(app, base + "/c.js"));
        Files.write(cached.toPath(), "/c.js".getBytes(StandardCharsets.UTF_8));

        // a.js matches its checksum and is downloaded. b.css is fetched, but its body fails the
        // checksum, so it isn't kept. c.js is already cached, so no request is made for it. The
        // entry with a null URL is skipped without a request.
        WebCacheManager.getInstance().prefetch(Arrays.asList(
                resource(base + "/a.js", md5("/a.js")),
                resource(base + "/b.css", md5("something else")),
                resource(base + "/c.js", md5("/c.js")),
                resource(null, null)));
        awaitGone(expired);

        assertFalse(expired.exists());
        assertEquals(Arrays.asList("/a.js", "/b.css"), requested);
        assertArrayEquals("/a.js".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(WebCacheManager.getCachePath(app, base + "/a.js")).toPath()));
        assertTrue(cached.exists());
        // Only a.js and c.js remain; the expired file and the mismatched download are gone.
        assertEquals(2, dir.listFiles().length);
        // The cache path is the cache directory joined with getFileName of the URL.
        assertEquals(dir.getPath() + File.separator + WebCacheManager.getFileName(base + "/b.css"),
                WebCacheManager.getCachePath(app, base + "/b.css"));
    }

    @Test
    public void pruningDeletesTheOldestFilesUntilUseIsAtMostFourFifthsOfTheLimit() throws Exception {
        // A limit of 1000 bytes with three 400-byte files makes 1200. Removing the oldest leaves
        // 800, exactly four fifths of the limit, so pruning stops there and the other two stay.
        WebCacheManager.getInstance().init(app, 1000);
        File oldest = file("one", 400, 3 * HOUR);
        File middle = file("two", 400, 2 * HOUR);
        File newest = file("three", 400, HOUR);

        // An empty list still runs the cleanup pass.
        WebCacheManager.getInstance().prefetch(new ArrayList<>());
        awaitGone(oldest);

        assertFalse(oldest.exists());
        assertTrue(middle.exists() && newest.exists());
    }
}
