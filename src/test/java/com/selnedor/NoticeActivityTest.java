/*
 * Opens NoticeActivity the way the game does, from the game activity with the message as an intent
 * extra, and checks its layout, the shown flag and how it closes. open turns on activity checking,
 * so the start fails unless the manifest declares the activity, then builds the activity from the
 * intent the game actually started. reset clears the AppSettings singleton and the stored shown
 * flag, so orientation and the flag don't carry into the next test.
 */
package com.selnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.UnityGameActivity;
import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.crypto.loader.PrefsHelper;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.config.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    /**
     * Group and key under which the banner records that it was shown; reset removes them from the
     * store joined as group/key.
     */
    private static final String SHOWN = StringDecoder2.decrypt(new byte[]{}, 14);
    private static final String SHOWN_KEY = StringDecoder.decrypt(new byte[]{}, 90);

    @After
    public void reset() {
        AppSettings.instance = null;
        app.asset.crypto.loader.MmkvStore.remove(SHOWN + "/" + SHOWN_KEY);
    }

    @Test
    public void theBannerShowsTheMessageAtTheTopAndClosesOnItsMark() {
        // In the default orientation, the message text is shown unchanged, the window sits at the
        // top, and a click on the view with id ujw finishes the activity.
        NoticeActivity banner = open("Server maintenance at 02:00");
        TextView text = banner.findViewById(R.id.gy5);
        assertEquals("Server maintenance at 02:00", text.getText().toString());
        assertEquals(Gravity.TOP, banner.getWindow().getAttributes().gravity);
        assertTrue(PrefsHelper.getBoolean(SHOWN, SHOWN_KEY, false));
        banner.findViewById(R.id.ujw).performClick();
        assertTrue(banner.isFinishing());
    }

    @Test
    public void inLandscapeItSpansTheWidthAndATouchOutsideClosesIt() {
        // Orientation 0 is the landscape case named by this test; the window then takes the full
        // width and the text is left-aligned.
        AppSettings.getInstance().setScreenOrientation(0);
        NoticeActivity banner = open("hello");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, banner.getWindow().getAttributes().width);
        assertEquals(Gravity.LEFT, banner.tvContent.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // A plain touch inside is not consumed and leaves the banner open; only ACTION_OUTSIDE is
        // consumed, and it finishes the activity.
        assertFalse(banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(banner.isFinishing());
        assertTrue(banner.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 1, 1, 0)));
        assertTrue(banner.isFinishing());
    }

    private static NoticeActivity open(String message) {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UnityGameActivity game = Robolectric.setupActivity(UnityGameActivity.class);
        game.startActivity(new Intent(game, NoticeActivity.class)
                .putExtra(StringDecoder.decrypt(new byte[]{}, 49), message));
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(NoticeActivity.class, started).setup().get();
    }
}
