/*
 * Checks ExitDialogActivity's two buttons, cr2 and asz. Each must be visible with text and must
 * finish the dialog when tapped, while back leaves the dialog open. open starts the dialog from
 * the game activity and builds it from the Intent the game started.
 */
package com.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.game.UnityGameActivity;
import com.yx.qyzbt.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogActivityTest {
    @Test
    public void eachButtonClosesTheDialogWhileBackDoesNot() {
        // Each button gets a fresh dialog, because the first click finishes it.
        for (int id : new int[]{R.id.cr2, R.id.asz}) {
            ExitDialogActivity dialog = open();
            Button button = dialog.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertFalse(button.getText().toString().isEmpty());
            dialog.onBackPressed();
            assertFalse(dialog.isFinishing());
            button.performClick();
            assertTrue(dialog.isFinishing());
        }
    }

    private static ExitDialogActivity open() {
        // With checkActivities on, starting an activity that the manifest does not declare throws
        // instead of passing silently.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        UnityGameActivity game = Robolectric.setupActivity(UnityGameActivity.class);
        game.startActivity(new Intent(game, ExitDialogActivity.class));
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ExitDialogActivity.class, started).setup().get();
    }
}
