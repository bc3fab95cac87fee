/*
 * Tests the shared ImageLoader against a local HttpServer that serves two PNGs: a 40×30 blue image
 * and a 600×600 image of random pixels. A Result listener records the bitmap or the error, and
 * whether the callback ran on the main looper. Because loading happens off the main thread and
 * results are posted back, await sleeps and idles the main looper in turns. The tests cover
 * delivery and caching, with one server hit for two loads, sampling of a large image, errors for
 * refused and malformed URLs, and the static sample-size arithmetic.
 */
package app.image.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.card.layout.Cards;

/**
 * Native graphics mode makes PNG encoding and decoding work on real pixels, so sizes and sampling
 * behave as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Handler threads increment this while the test thread reads it, hence the atomic counter.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;

    /** What a listener was given, and on which thread. */
    private static class Result implements ImageLoader.LoadListener {
        Bitmap bitmap;
        String error;
        boolean onMain;

        public void onBitmapLoaded(String url, Bitmap bitmap) {
            this.bitmap = bitmap;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        public void onError(String url, String error) {
            this.error = error;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Polls at most 500 times at 20 ms, so about ten seconds, and stops as soon as either a
         * bitmap or an error is set.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && bitmap == null && error == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            return this;
        }
    }

    @Before
    public void startServer() throws IOException {
        Bitmap small = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.BLUE);
        // Random pixels hardly compress. The fixed seed 1 makes the image the same on every run.
        int[] noise = new int[600 * 600];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = random.nextInt();
        }
        Map<String, byte[]> images = new HashMap<>();
        images.put("/small.png", Cards.png(small));
        images.put("/big.png", Cards.png(Bitmap.createBitmap(noise, 600, 600, Bitmap.Config.ARGB_8888)));
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = images.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fetchesDecodesAndCachesAnImageOnTheMainThread() throws Exception {
        String url = base + "/small.png";
        Result first = new Result();
        ImageLoader.shared().fetchImage(app, url, first);
        first.await();
        assertNull(first.error);
        assertTrue(first.onMain);
        assertEquals(40, first.bitmap.getWidth());
        assertEquals(30, first.bitmap.getHeight());
        // isCached reports true for this URL after the first successful fetch.
        assertTrue(ImageLoader.shared().isCached(url));

        Result again = new Result();
        // Same URL again through load; the single hit asserted below shows that this came from the
        // cache and not the server.
        ImageLoader.shared().load(app, url, again);
        assertEquals(30, again.await().bitmap.getHeight());
        // Exactly one request reached the server across both loads.
        assertEquals(1, hits.get());
    }

    @Test
    public void largeImagesAreSampledAndTheCompressedBitmapIsDelivered() throws Exception {
        Result result = new ImageLoaderTest.Result();
        // The 600×600 source comes back as 150×150, a quarter of its size in each direction.
        ImageLoader.shared().loadWithSize(app, base + "/big.png", 1, result);
        result.await();
        assertNull(result.error);
        assertEquals(150, result.bitmap.getWidth());
        assertEquals(150, result.bitmap.getHeight());
    }

    @Test
    public void unreachableAndMalformedUrlsGiveOnError() throws Exception {
        String closed;
        // The socket is bound and then closed, so the port is free but nothing listens on it and
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = "http://127.0.0.1:" + socket.getLocalPort() + "/a.png";
        }
        for (String url : new String[]{closed, "not a url"}) {
            Result result = new Result();
            ImageLoader.shared().fetchImage(app, url, result);
            result.await();
            assertNull(result.bitmap);
            // The URL is the assertion message, so a failure names the case. The error must also
            // arrive on the main thread.
            assertTrue(url, result.error != null && result.onMain);
        }
    }

    @Test
    public void sampleSizeKeepsPixelsUnderTheLimitInPowersOfTwoThenEights() {
        // 2048×2048 is 4,194,304 pixels against a limit of 262,144. A factor of 4 leaves 512×512 =
        // 262,144, which fits.
        assertEquals(4, ImageLoader.calculateInSampleSize(bounds(2048, 2048), -1, 256 * 1024));
        // Doubling reaches 16, which leaves 625×625 = 390,625 pixels, still over the limit. The
        // next step of eight is 24, which leaves 416×416 = 173,056.
        assertEquals(24, ImageLoader.calculateInSampleSize(bounds(10000, 10000), -1, 256 * 1024));
        assertEquals(8, ImageLoader.calculateInSampleSize(bounds(1000, 500), 100, -1));
        // With -1 for both limits nothing constrains the decode, so the factor stays 1.
        assertEquals(1, ImageLoader.calculateInSampleSize(bounds(1000, 500), -1, -1));
        // Three arbitrary bytes are not an image: decodeBitmap returns null rather than throwing.
        assertSame(null, ImageLoader.decodeBitmap(new byte[]{1, 2, 3}));
    }

    /**
     * Only outWidth and outHeight are set, which is what a bounds-only decode fills in.
     */
    private static BitmapFactory.Options bounds(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }
}
