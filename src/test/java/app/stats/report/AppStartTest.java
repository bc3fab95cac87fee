/*
 * Checks the start-up path. The manifest's application must be a ReportApplication, registered in
 * AppContextHolder, with MMKV initialised. UnityGameActivity must be tracked as the top activity
 * until it is destroyed, and it must show the game_host text. The second test checks that
 * AppUsageTimer keeps counting from application start through the creation of the first activity.
 */
package app.stats.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.UnityGameActivity;
import com.tencent.mmkv.MMKV;
import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.asset.crypto.loader.AppUsageTimer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsFromTheManifestAndShowsTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ReportApplication);
        assertSame(app, AppContextHolder.getInstance().getApplication());
        assertNotNull(MMKV.getRootDir());

        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        UnityGameActivity activity = controller.get();
        // Creating the activity registers it as the holder's top activity, and destroying it
        // clears that reference.
        assertSame(activity, AppContextHolder.getInstance().getTopActivity());
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView view = (TextView) content.getChildAt(0);
        // The activity's content root is a single TextView that holds the game_host string.
        assertEquals(app.getString(R.string.game_host), view.getText().toString());
        controller.destroy();
        assertFalse(activity == AppContextHolder.getInstance().getTopActivity());
    }

    @Test
    public void timeSinceLaunchKeepsCountingAcrossTheFirstActivity() {
        long atStart = AppUsageTimer.shared().getElapsedMillis();
        // Moves the wall clock 30 000 ms ahead before the first activity starts; the elapsed time
        // must rise by those 30 000 ms, within 1 000 ms, so starting the activity does not restart
        // the count.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 30000);
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        assertEquals(atStart + 30000, AppUsageTimer.shared().getElapsedMillis(), 1000);
    }
}
