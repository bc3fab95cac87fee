/*
 * Covers the mediation layer behind the facade. AdRouter queues items until AdInitManager has
 * started the SDK, then routes each by type. AdInitManager gets a second request after a first one
 * without an app id. BannerAdManager places and removes banners in an AdHost, and
 * SplashAdController picks a portrait or landscape splash from AppSettings and restores the window
 * afterwards. Items are built from a param map with a listener that appends every event to one
 * list, and their state is compared with Event ordinals. fresh() resets the static singletons
 * before each test.
 */
package ads.nativead.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.agent.base.AdHost;
import ad.agent.base.AdItem;
import ad.agent.base.ConfigMap;
import ads.mediation.init.AdInitManager;
import ads.nativead.binder.dispatch.AdRouter;
import app.ads.gate.AdGate;
import app.card.layout.Cards;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringTable;
import app.config.AppSettings;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    /**
     * A minimal AdHost: loaded views go into the activity's content as full-width, wrap-height
     * children, and getActivity returns the activity itself.
     */
    public static class HostActivity extends Activity implements AdHost {
        @Override
        public void loadAdIntoView(View view, String tag) {
            addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public Activity getActivity() {
            return this;
        }
    }

    private HostActivity host;
    /**
     * Events from every item's listener, in arrival order; tests read its contents or its tail.
     */
    private final List<AdItem.Event> events = new ArrayList<>();

    @Before
    public void fresh() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Nulling the singletons makes each getInstance call build fresh ones, so no queue or init
        // result carries over between tests.
        AdInitManager.instance = null;
        AdInitManager.firstRequest = true;
        AdRouter.instance = null;
        // the SDK itself up, as the direct banner and splash loads need it, whichever test runs first
        MobAdManager.getInstance().initialised = true;
    }

    /**
     * The position id is the only other param; an empty one is what makes banner and splash loads
     * fail in these tests.
     */
    private AdItem item(String type, String positionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdItem.KEY_TYPE, type);
        params.put(AdItem.KEY_POSITION_ID, positionId);
        AdItem item = new AdItem(params);
        item.setListener((ad, event, message) -> events.add(event));
        return item;
    }

    /**
     * Runs the tasks already due on the main looper without advancing its clock; delayed steps use
     * idleFor instead.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routerQueuesItemsUntilTheSdkIsUpThenRoutesEachByType() {
        AdRouter router = AdRouter.getInstance();
        AdItem unknown = item("other", "o1");
        // An unknown type is queued along with the known ones while the SDK is down, four items in
        // all, and no item gets an event yet.
        router.handleItem(unknown);
        AdItem splash = item(StringTable.decode(new byte[]{}, 199), "s1");
        AdItem inter = item(StringTable.decode(new byte[]{}, 121), "i1");
        AdItem cached = item(StringTable.decode(new byte[]{}, 54), "c1");
        router.handleItem(splash);
        router.handleItem(inter);
        router.handleItem(cached);
        idle();
        assertTrue(events.isEmpty());
        assertEquals(4, router.pendingItems.size());

        ConfigMap config = new ConfigMap();
        config.entries = new HashMap<>();
        // The config carries the app id "app-1" under one decoded key; init starts the SDK and
        // drains the queue.
        config.entries.put(StringDecoder2.decode(new byte[]{}, 14), "app-1");
        router.init(config);
        idle();

        assertTrue(AdInitManager.getInstance().getInitSuccess());
        assertEquals(0, router.pendingItems.size());
        // Splash and interstitial reach LOADED, and the interstitial is stored under its id. The
        // cached-type item is marked in AdGate by its id as a string, and the unknown type stays
        // at state 0.
        assertEquals(AdItem.Event.LOADED.ordinal(), splash.getState());
        assertEquals(AdItem.Event.LOADED.ordinal(), inter.getState());
        assertNotNull(router.interstitialManager.loadedAds.get(inter.getId()));
        assertTrue(AdGate.isCached(String.valueOf(cached.getId())));
        assertEquals(0, unknown.getState());

        // withType swaps the interstitial's type in its extras before dispatch. The close click
        // then gives CLOSE, drops the stored ad and leaves the navigation bar hidden.
        router.dispatchAd(withType(inter, StringTable.decode(new byte[]{}, 92)), host);
        idle();
        assertEquals(AdItem.Event.SHOW.ordinal(), inter.getState());
        View close = Cards.find(host.getWindow().getDecorView(), "close");
        close.performClick();
        assertEquals(AdItem.Event.CLOSE.ordinal(), inter.getState());
        assertNull(router.interstitialManager.loadedAds.get(inter.getId()));
        int flags = host.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void aFirstInitWithoutAnAppIdLeavesTheNextRequestToStartTheSdk() {
        List<String> started = new ArrayList<>();
        // The first request has an empty app id. The second, with "app-1", starts the SDK and runs
        // its callback; only that second callback is checked.
        AdInitManager.getInstance().requestInit("", host.getApplication(), () -> started.add("none"));
        AdInitManager.getInstance().requestInit("app-1", host.getApplication(), () -> started.add("app-1"));
        idle();
        assertTrue(AdInitManager.getInstance().getInitSuccess());
        assertTrue(started.contains("app-1"));
    }

    @Test
    public void bannerShowsInTheHostAndAFailedOneLeavesIt() {
        BannerAdManager banners = new BannerAdManager();
        AdItem banner = item("b", "banner-1");
        banners.loadAd(banner, host);
        idle();
        // A successful load leaves the banner at EXPOSURE, with READY seen on the way, and its
        // frame attached to the host.
        assertEquals(AdItem.Event.EXPOSURE.ordinal(), banner.getState());
        assertTrue(events.contains(AdItem.Event.READY));
        FrameLayout frame = (FrameLayout) banners.views.get(banner.getId());
        assertNotNull(frame.getParent());
        // The banner's child is 55 dp high, rounded from the display density.
        assertEquals(Math.round(55 * host.getResources().getDisplayMetrics().density),
                frame.getChildAt(0).getLayoutParams().height);
        frame.getChildAt(0).performClick();
        assertEquals(AdItem.Event.CLICK.ordinal(), banner.getState());
        // handleAdClose detaches the frame and sets the state to CLOSE.
        banners.handleAdClose(banner);
        assertNull(frame.getParent());
        assertEquals(AdItem.Event.CLOSE.ordinal(), banner.getState());

        AdItem empty = item("b", "");
        banners.loadAd(empty, host);
        // The view is taken before idling, while the failing load has not yet run, so the same
        // view can be checked after the failure removes it and clears the ad entry.
        View view = banners.views.get(empty.getId());
        idle();
        assertEquals(AdItem.Event.FAILED.ordinal(), empty.getState());
        assertNull(view.getParent());
        assertNull(banners.ads.get(empty.getId()));
    }

    @Test
    public void splashIsPortraitOrLandscapeByTheSettingWithTheAppBarUnder() {
        // Orientation 1 builds only the portrait splash and sets the window's cutout mode to short
        // edges while the splash shows.
        AppSettings.getInstance().setScreenOrientation(1);
        SplashAdController portrait = new SplashAdController();
        AdItem first = item("s", "splash-1");
        portrait.showSplash(first, host);
        assertNotNull(portrait.splashAd);
        assertNull(portrait.landSplashAd);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                host.getWindow().getAttributes().layoutInDisplayCutoutMode);
        idle();
        assertEquals(AdItem.Event.EXPOSURE.ordinal(), first.getState());
        // The bar under the splash shows the app's label.
        View bar = host.getWindow().getDecorView().findViewById(R.id.fyj);
        assertEquals(host.getApplicationInfo().loadLabel(host.getPackageManager()).toString(),
                ((TextView) bar).getText().toString());
        // After 4 s the splash has closed, the controller is destroyed, the cutout mode is back to
        // default and the bar is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(AdItem.Event.CLOSE.ordinal(), first.getState());
        assertTrue(portrait.destroyed);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                host.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertNull(host.getWindow().getDecorView().findViewById(R.id.fyj));

        // Orientation 0 builds the landscape splash. With an empty id its load fails, FAILED is
        // the second-to-last event, and the controller drops landSplashAd.
        AppSettings.getInstance().setScreenOrientation(0);
        SplashAdController landscape = new SplashAdController();
        AdItem second = item("s", "");
        landscape.showSplash(second, host);
        assertNotNull(landscape.landSplashAd);
        idle();
        assertEquals(AdItem.Event.FAILED, events.get(events.size() - 2));
        assertTrue(landscape.destroyed);
        assertNull(landscape.landSplashAd);
    }

    @Test
    public void theRoutersSplashUsedAgainClosesAFailedSecondLoadAsNeverShown() {
        // The router's own controller is reused after its first splash has closed, and reports
        // exactly FAILED then CLOSE for a failing second load.
        AppSettings.getInstance().setScreenOrientation(1);
        SplashAdController splash = AdRouter.getInstance().splashController;
        splash.showSplash(item("s", "splash-1"), host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        events.clear();
        splash.showSplash(item("s", ""), host);
        idle();
        assertEquals(Arrays.asList(AdItem.Event.FAILED, AdItem.Event.CLOSE), events);
    }

    /**
     * Changes the item's extras in place and returns the same item.
     */
    private static AdItem withType(AdItem item, String type) {
        item.getExtras().put(AdItem.KEY_TYPE, type);
        return item;
    }
}
