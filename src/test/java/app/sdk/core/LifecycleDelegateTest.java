/*
 * Tests how the game activity's lifecycle delegate reacts to launches and focus. Launch extras and
 * the data URI's query parameters land in GameAdState's deeplinkParams as strings; destroying the
 * activity records an exit call on the Tracking stub; an intent aimed at another activity adds
 * nothing; and gaining focus shows an interstitial only while hideAdFlag is 0. GameAdState is a
 * singleton shared by the tests, so teardown resets its flag and clears its parameters.
 */
package app.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.game.UnityGameActivity;
import com.reyun.tracking.sdk.Tracking;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import ads.StringDecryptor;
import app.card.layout.Cards;

@RunWith(RobolectricTestRunner.class)
public class LifecycleDelegateTest {
    @After
    public void reset() {
        // Shared singleton state would otherwise leak into the next test.
        GameAdState.getInstance().hideAdFlag = 0;
        GameAdState.getInstance().deeplinkParams.clear();
    }

    @Test
    public void theLauncherDrivesTheLifecycleAndCollectsDeepLinkParameters() {
        Application app = RuntimeEnvironment.getApplication();
        // The int and boolean extras are expected back as the strings "3" and "true", alongside
        // the query parameter from.
        Intent intent = new Intent(app, UnityGameActivity.class)
                .putExtra("level", 3).putExtra("vip", true)
                .setData(Uri.parse("game://open?from=push"));
        // setup runs create, start and resume, so the launch intent is handled and the activity
        // reaches RESUMED.
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class, intent).setup();
        UnityGameActivity activity = controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals("3", GameAdState.getInstance().deeplinkParams.get("level"));
        assertEquals("true", GameAdState.getInstance().deeplinkParams.get("vip"));
        assertEquals("push", GameAdState.getInstance().deeplinkParams.get("from"));

        controller.pause().stop();
        assertEquals(Lifecycle.State.CREATED, activity.getLifecycle().getCurrentState());
        // Earlier calls are cleared so that only the calls made by destroy are checked.
        Tracking.calls.clear();
        controller.destroy();
        // Each recorded call is a list; this one has the single entry exitSdk.
        assertTrue(Tracking.calls.contains(List.of("exitSdk")));
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void aDeepLinkWithoutExtrasKeepsItsQueryParameters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnityGameActivity.class).setData(Uri.parse("game://open?from=push"));
        // A delegate with a supplier that returns null still reads the query parameters straight
        // from the intent.
        new LifecycleDelegate(() -> null).handleDeeplink(intent);
        assertEquals("push", GameAdState.getInstance().deeplinkParams.get("from"));
    }

    @Test
    public void anotherActivitysIntentIsNotADeepLink() {
        Activity other = Robolectric.setupActivity(Activity.class);
        // The intent targets a plain Activity, so even with an extra nothing is collected.
        new LifecycleDelegate(() -> null).handleDeeplink(new Intent(other, Activity.class).putExtra("level", 1));
        assertTrue(GameAdState.getInstance().deeplinkParams.isEmpty());
    }

    @Test
    public void gainingFocusShowsAnInterstitialUnlessAdsAreHidden() {
        StringDecryptor.initAdHandler(RuntimeEnvironment.getApplication());   // the game starts the ad SDK
        UnityGameActivity activity = Robolectric.setupActivity(UnityGameActivity.class);
        // the ad facade's start has loaded the interstitial
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        GameAdState.getInstance().hideAdFlag = 1;
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // While ads are hidden, no view tagged inter-game is added under the decor view.
        assertNull(Cards.find(activity.getWindow().getDecorView(), "inter-game"));

        GameAdState.getInstance().hideAdFlag = 0;
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag back at 0, the same focus change adds the interstitial.
        assertNotNull(Cards.find(activity.getWindow().getDecorView(), "inter-game"));
    }
}
