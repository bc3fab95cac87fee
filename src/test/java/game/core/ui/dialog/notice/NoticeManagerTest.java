/*
 * Drives NoticeManager with JSON configs built by item and config, with UnityGameActivity set up,
 * and reads the shown dialogs through ShadowDialog. Before each test the static instance is
 * cleared, so getInstance builds a new manager. After each test the shown counts kept in MmkvStore
 * are removed, so they do not carry over to the next test. In the first test, clicking the OK
 * button of each dialog brings up the next one. It then resets the instance to act as the next
 * start, while the stored counts stay.
 */
package game.core.ui.dialog.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.core.net.FreshAnalytics.call;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.game.UnityGameActivity;
import com.umeng.analytics.MobclickAgent;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.asset.crypto.loader.MmkvStore;
import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringCodec;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {
    /**
     * The names used by both tests; clearShownCounts removes the stored keys of each one.
     */
    private static final String[] NAMES = {"once", "daily", "twice", "counted", "lost"};

    @Before
    public void fresh() {
        NoticeManager.instance = null;
        Robolectric.setupActivity(UnityGameActivity.class);
    }

    @After
    public void clearShownCounts() {
        for (String name : NAMES) {
            // Three keys per name, each built as TAG, "/", a decoded prefix and the name.
            for (int key : new int[]{215, 21, 46}) {
                MmkvStore.remove(NoticeManager.TAG + "/" + StringCodec.decode(new byte[]{}, key) + name);
            }
        }
    }

    @Test
    public void noticesShowByPriorityEachOnceOnceADayOrUpToItsCount() throws Exception {
        // The arguments are showType, priority and maxCount. The dialogs are expected in falling
        // priority (30, 20, 10, 5), not in the order of this list.
        String config = config(item("counted", 1003, 5, 9), item("once", 1001, 30, 0),
                item("twice", 1003, 10, 1), item("daily", 1002, 20, 0));
        Dialog shown = null;
        for (String expected : new String[]{"once", "daily", "twice", "counted"}) {
            if (shown == null) {
                // Only the first round starts from report. Each later one comes from the OK button
                // of the dialog shown before it.
                NoticeManager.getInstance().report(config);
            } else {
                shown.findViewById(R.id.vk5).performClick();
            }
            shown = next(shown);
            assertEquals(expected + " title", ((TextView) shown.findViewById(R.id.psd)).getText().toString());
            assertEquals(expected + " text", ((TextView) shown.findViewById(R.id.toj)).getText().toString());
            assertEquals("OK", ((Button) shown.findViewById(R.id.vk5)).getText().toString());
            // hasConfig holds after every showing, except that it is not required after the last
            // one, counted.
            assertTrue(NoticeManager.getInstance().hasConfig(config) || expected.equals("counted"));
            // Each showing is reported to the trackers (reportShown).
            Map<?, ?> event = (Map<?, ?>) call(MobclickAgent.calls, "onEventObject", StringCipher.decode(new byte[]{}, 164)).get(2);
            // The tracked event names the notice that was shown.
            assertEquals(expected, event.get(StringCodec.decode(new byte[]{}, 33)));
        }
        // There is no notice left in this round, so the click only closes the dialog.
        shown.findViewById(R.id.vk5).performClick();
        assertFalse(shown.isShowing());

        // The next start: the once, daily and count-of-one notices are spent; the counted one shows again.
        NoticeManager.instance = null;
        // The counts stored in the first round are still there, so of the four only counted
        // (maxCount 9, shown once) is left to show.
        NoticeManager.getInstance().report(config);
        shown = next(shown);
        assertEquals("counted title", ((TextView) shown.findViewById(R.id.psd)).getText().toString());
    }

    @Test
    public void aConfigWithoutNoticesOrWithUnmatchedPrioritiesShowsNothing() throws Exception {
        // Neither an empty string nor an empty object counts as a config.
        assertFalse(NoticeManager.getInstance().hasConfig(""));
        assertFalse(NoticeManager.getInstance().hasConfig("{}"));
        // A first id that no notice's priority matches: the round shows nothing, and nothing fails.
        JSONObject lost = item("lost", 1001, 5, 0).put(StringCodec.decode(new byte[]{}, 125), "7");
        // The field is set to "7", which matches no priority (here 5). report must then neither
        // fail nor create a dialog, while the config is still kept.
        NoticeManager.getInstance().report(config(lost));
        assertTrue(NoticeManager.getInstance().hasConfig(config(lost)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Puts the name under two keys, then the title, the text, a fixed "2", showType, maxCount, and
     * the priority under two keys. The second priority key is the one that the test with no match
     * overwrites.
     */
    private static JSONObject item(String name, int showType, int priority, int maxCount) throws Exception {
        return new JSONObject()
                .put(StringCodec.decode(new byte[]{}, 212), name)
                .put(StringCodec.decode(new byte[]{}, 154), name)
                .put(StringCipher.decode(new byte[]{}, 62), name + " title")
                .put(StringCodec.decode(new byte[]{}, 159), name + " text")
                .put(StringCodec.decode(new byte[]{}, 82), "2")
                .put(StringCodec.decode(new byte[]{}, 239), String.valueOf(showType))
                .put(StringCipher.decode(new byte[]{}, 116), String.valueOf(maxCount))
                .put(StringCipher.decode(new byte[]{}, 217), String.valueOf(priority))
                .put(StringCodec.decode(new byte[]{}, 125), String.valueOf(priority));
    }

    /**
     * Puts the items in an array under a key of an inner object, next to two integer fields set to
     * 1.
     */
    private static String config(JSONObject... items) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            list.put(item);
        }
        return new JSONObject()
                .put(StringCodec.decode(new byte[]{89, 119, 120, 114, 65, 109, 119, 105, 84, 84, 108, 81, 77, 49, 89, 61, 10}, 15), 1)
                .put(StringCodec.decode(new byte[]{}, 130), 1)
                .put(StringCodec.decode(new byte[]{}, 158), new JSONObject().put(StringCipher.decode(new byte[]{}, 180), list))
                .toString();
    }

    /** Waits for the shown rule (a background task) and the dialog's one-second delay; the next showing dialog. */
    private static Dialog next(Dialog previous) throws InterruptedException {
        // Makes up to 300 passes. Each one advances the main looper 200 ms, about 60 s in all,
        // which covers the one-second delay. The 10 ms real sleep lets the background task finish.
        // The first dialog found that is showing and is not the previous one is returned.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != previous && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(10);
        }
        // The message names the step that failed to bring up a notice.
        throw new AssertionError("no notice shown after " + (previous == null ? "report" : "the button"));
    }
}
