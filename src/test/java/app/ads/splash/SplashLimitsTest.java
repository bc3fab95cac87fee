/*
 * Exercises the splash and other-format ad limits through the AdSwitchConfig that
 * ComponentRegistry holds. Counts and the last date live in MmkvStore, and the catalog sits in
 * SplashState. The first test uses the catalog the program ships with, for the THUMB type. The
 * other two install a built Catalog whose options, attribute and thumb delays decide rate checks
 * and close delays. Each delay runs on Robolectric's main looper. Checks just before and just
 * after each deadline show when the screen is finished or the native ad view removed.
 */
package app.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import ad.agent.base.NativeAdBridge;
import ad.overlay.view.ImageAdView;
import ad.sdk.core.config.AdItem;
import app.asset.crypto.loader.MmkvStore;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.core.net.sdk.callback.ComponentRegistry;
import app.core.net.sdk.callback.listener.AdSwitchConfig;
import app.remote.catalog.Catalog;

/** The splash limits as the program asks them: through the ad-switch service the locator holds. */
@RunWith(RobolectricTestRunner.class)
public class SplashLimitsTest {
    /**
     * THUMB is the ad type passed wherever the daily and overall counts apply and the thumb delays
     * are used.
     */
    static final String THUMB = StringDecoder2.decode(new byte[]{}, 249);
    /**
     * The tests reach the same AdSwitchConfig instance the program gets through ComponentRegistry,
     * so every check goes through the program's own wiring.
     */
    private final AdSwitchConfig service = ComponentRegistry.adSwitchConfig;

    @After
    public void reset() {
        // The counters and the date persist in MmkvStore, and the catalog and timer switch are
        // static. All are cleared after each test; otherwise the three shows in one test would
        // block loads in the next.
        MmkvStore.remove(SplashLimits.SHOWN_KEY);
        MmkvStore.remove(SplashLimits.DAILY_KEY);
        MmkvStore.remove(SplashLimits.DATE_KEY);
        // With no catalog set, the service answers from the shipped limits, which the first test
        // depends on.
        SplashState.catalog = null;
        // SplashLimits.timer is static, so it goes back to true to keep one test's setting from
        // reaching the next.
        SplashLimits.timer = true;
    }

    /** count: shows in all, total: shows a day; options (type, rate %, min delay s), an attribute, thumb delays. */
    static Catalog catalog(int count, int total) throws Exception {
        // Three options: "always" at rate 100 with a 3 s minimum delay, "never" at rate 0, and
        // "byFormat" at rate -1. The second test shows "byFormat" still loads for format "fmt".
        JSONArray options = new JSONArray()
                .put(option("always", 100, 3)).put(option("never", 0, 0)).put(option("byFormat", -1, 0));
        // The single attribute names format "fmt" and carries the numbers 100, 4, 4 and 6. The
        // third test waits 4 s for a type with no option, and getConfig("fmt") gives back 6 under
        // one of its keys.
        JSONObject attr = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 7), "fmt")
                .put(StringDecoder2.decode(new byte[]{}, 199), 100).put(StringDecoder2.decode(new byte[]{}, 58), 4)
                .put(StringDecoder2.decode(new byte[]{}, 30), 4).put(StringDecoder2.decode(new byte[]{}, 13), 6);
        // Thumb delays of 5 and 2 seconds. The third test sees the THUMB native ad still attached
        // at 1.9 s and gone by 5 s, so the close falls inside that range.
        JSONObject thumb = new JSONObject().put(StringDecoder2.decode(new byte[]{}, 171), 5)
                .put(StringDecoder.decode(new byte[]{}, 140), 2);
        // The same thumb object is put under two keys, and the second array is left empty.
        return new Catalog(new JSONObject()
                .put(StringDecoder2.decode(new byte[]{4, 108, 3, 116, 43, 70, 39, 95}, 119), count)
                .put(StringDecoder2.decode(new byte[]{}, 150), total)
                .put(StringDecoder.decode(new byte[]{}, 198), options)
                .put(StringDecoder.decode(new byte[]{}, 59), new JSONArray())
                .put(StringDecoder2.decode(new byte[]{}, 217), new JSONArray().put(attr))
                .put(StringDecoder.decode(new byte[]{}, 67), thumb).put(StringDecoder.decode(new byte[]{}, 45), thumb));
    }

    /**
     * Builds one option entry, with the type, the rate in percent and the minimum delay in seconds
     * each under its own key.
     */
    static JSONObject option(String type, int rate, int minDelay) throws Exception {
        return new JSONObject().put(StringDecoder2.decode(new byte[]{}, 203), type)
                .put(StringDecoder2.decode(new byte[]{}, 44), rate).put(StringDecoder.decode(new byte[]{}, 209), minDelay);
    }

    @Test
    public void theShippedLimitsCountEachShownSplashDailyAndOverall() throws Exception {
        // The shipped configuration has the THUMB switch on before any catalog is set.
        assertTrue(service.isSwitchOn(THUMB));
        // Three load-then-show rounds. Each showAd without a screen counts one shown splash in
        // both the daily and the overall totals.
        for (int i = 0; i < 3; i++) {
            assertTrue(service.canLoad(true, THUMB, ""));
            service.showAd(null, 1, THUMB, "");
        }
        assertEquals(3, MmkvStore.getInt(SplashLimits.DAILY_KEY, 0));
        // The fourth load is refused. A date change alone lets it through again, so it is the
        // daily count of 3 that reached its limit.
        assertFalse(service.canLoad(true, THUMB, ""));
        // a new day clears the daily count, not the overall one
        MmkvStore.putString(SplashLimits.DATE_KEY, "yesterday");
        assertTrue(service.canLoad(true, THUMB, ""));
        assertEquals(3, MmkvStore.getInt(SplashLimits.SHOWN_KEY, 0));
    }

    @Test
    public void otherFormatsShowByTheirRateAndTheTimerSwitch() throws Exception {
        // Both limits are 10, so only rates and the timer switch decide the answers below.
        SplashState.catalog = catalog(10, 10);
        assertTrue(service.canLoad(false, "always", "fmt"));
        assertFalse(service.canLoad(false, "never", "fmt"));
        assertTrue(service.canLoad(false, "byFormat", "fmt"));
        // A type with no option, for a format with no attribute, is refused.
        assertFalse(service.canLoad(false, "unknown", "other"));
        // getConfig returns the attribute object for "fmt"; 6 is the last number it was built
        // with.
        assertEquals(6, service.getConfig("fmt", false).getInt(StringDecoder.decode(new byte[]{}, 237)));

        // Storing "off" under this MmkvStore key turns the timer switch off. isReady goes false,
        // and even the rate-100 "always" type is refused.
        MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 103), "off");
        assertFalse(service.isReady());
        assertFalse(service.canLoad(false, "always", "fmt"));
        // The key is removed here because reset does not clear it.
        MmkvStore.remove(StringDecoder2.decode(new byte[]{}, 103));
    }

    @Test
    public void finishesTheScreenOrClosesTheNativeAdAfterTheConfiguredDelay() throws Exception {
        Activity activity = Cards.activity();
        SplashState.catalog = catalog(10, 10);
        // The 3 s minimum delay of the "always" option decides the finish. The screen is still
        // running at 2.9 s and finishing by 3.0 s.
        service.showAd(new WeakReference<>(activity), 1, "always", "");
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());

        // the thumbnail format waits 2 to 5 s; without a screen the native ad of the id is closed
        AdItem item = Cards.item(0);
        item.id = 401;
        Cards.Host host = new Cards.Host(Cards.activity());
        // The card is stored under id 401 and the view registered under the same id. That id is
        // how a showAd without a screen finds the native ad to close.
        NativeAdBridge.getInstance().storeNativeData(401, Cards.card(item, 50, 50));
        ImageAdView view = host.show(new ImageAdView(activity, Cards.card(item, 50, 50)));
        NativeAdBridge.getInstance().nativeAdService.putBaseNativeView(401, view);
        // No screen is passed, so the delay ends by closing the view of id 401 rather than by
        // finishing an activity.
        service.showAd(null, 401, THUMB, "");
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertTrue(view.isAttachedToWindow());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // After 5 s in all, the view has been taken off its parent, in line with the 5 s upper
        // thumb delay.
        assertNull(view.getParent());

        // a type without options waits by the attribute of its format (4 s)
        Activity other = Cards.activity();
        // The checks at 3.9 s and 4.0 s bracket the 4 s delay taken from the "fmt" attribute.
        service.showAd(new WeakReference<>(other), 1, "unknown", "fmt");
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertFalse(other.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(other.isFinishing());
    }
}
