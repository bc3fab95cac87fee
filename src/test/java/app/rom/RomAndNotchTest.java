/*
 * Tests ROM detection and the notch helpers by overwriting Build fields through reflection. The
 * original values are captured per test instance and restored after each test, and RomDetector's
 * cached info is cleared so the next detection reads the current fields. Two tests cover the ROM
 * name fallback and the system-property fallback. Two cover NotchUtils with no cutout and with a
 * 30 px top cutout injected on Android 9.
 */
package app.rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.game.UnityGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import ads.manager.core.NotchHandler;
import ads.manager.core.NotchUtils;
import app.common.text.codec.strings.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class RomAndNotchTest {
    /**
     * Captured when the instance is built, before any test changes these fields.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private final String display = Build.DISPLAY;
    private final String brand = Build.BRAND;
    private final String maker = Build.MANUFACTURER;

    @After
    public void restoreBuild() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        // Without clearing the cache, a later test would get the info detected under this test's
        // fields.
        RomDetector.cachedInfo = null;
    }

    @Test
    public void anUnlistedRomIsNamedAfterItsMaker() {
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Acme");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "AcmeCorp");
        // Cleared after the fields change so getRomInfo detects again instead of returning the
        // cached result.
        RomDetector.cachedInfo = null;
        // The name comes from the manufacturer, lowercased, not from the brand; the version is
        // empty.
        assertEquals("acmecorp", RomDetector.getRomInfo().romName);
        assertEquals("", RomDetector.getRomInfo().romVersion);
    }

    @Test
    public void aPropertyNoSourceHoldsFallsBackToTheBuildDisplayThenTheDefault() {
        // An empty key gives an empty string.
        assertEquals("", RomDetector.getSystemProperty(""));
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "QP1A.Test");
        // An unknown key falls back to Build.DISPLAY, lowercased.
        assertEquals("qp1a.test", RomDetector.getSystemProperty("any.key"));
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "");
        // With the display also empty, the fixed default value is returned.
        assertEquals(StringDecryptor.timer(new byte[]{}, 175), RomDetector.getSystemProperty("any.key"));
    }

    @Test
    public void withoutACutoutTheSafeAreaIsTheVisibleFrame() throws Exception {
        UnityGameActivity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The default Robolectric window has no cutout.
        assertFalse(NotchUtils.hasNotch(activity));
        assertEquals(frame, NotchUtils.getSafeArea(activity));
        // Only created, not resumed, so the window is not yet attached.
        UnityGameActivity creating = Robolectric.buildActivity(UnityGameActivity.class).create().get();
        assertFalse(NotchUtils.hasNotch(creating));   // its window is not attached yet

        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);   // the brand handlers' range
        // On this older API level the safe area is still the whole visible frame.
        assertEquals(frame, NotchUtils.getSafeArea(activity));
        // The 40 given here comes back as the top inset only.
        assertEquals(new Rect(0, 40, 0, 0), new NotchHandler().getRotationInsets(activity, 40));
    }

    @Test
    public void onAndroid9TheCutoutGivesTheNotchAndTheSafeArea() throws Exception {
        UnityGameActivity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // the insets a window on a screen with a 30px notch at the top gets
        ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets",
                new WindowInsets.Builder().setDisplayCutout(new DisplayCutout(Insets.of(0, 30, 0, 0),
                        null, new Rect(100, 0, 200, 30), null, null)).build());
        // 28 is Android 9, the first level with the DisplayCutout API.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        assertTrue(NotchUtils.hasNotch(activity));
        // The expected safe area is the visible frame with its top moved down by the cutout's 30
        // px safe inset.
        frame.top += 30;
        assertEquals(frame, NotchUtils.getSafeArea(activity));
    }
}
