/*
 * Tests the code-entry dialog and RecordData. The dialog refuses an empty code with a toast,
 * passes an entered code to its callback and closes from its other button. A RecordData builds its
 * display text from its fields and its toString output parses as JSON that carries the name and
 * that text.
 */
package app.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.game.UnityGameActivity;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import ad.agent.base.AdItem;

@RunWith(RobolectricTestRunner.class)
public class CdKeyAndModelsTest {
    @Test
    public void anEmptyCodeIsRefusedAndACodeReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        List<String> codes = new ArrayList<>();
        CdKeyDialog dialog = new CdKeyDialog(activity, android.R.style.Theme_Dialog);
        // Each code the dialog hands on is collected here, so the list shows both whether and how
        // often the callback ran.
        dialog.setCallback(codes::add);
        dialog.show();
        // With the field empty, confirming only shows a toast; the callback is not called.
        dialog.findViewById(R.id.m9m).performClick();
        assertEquals(StringDecoder2.decode(new byte[]{}, 240), ShadowToast.getTextOfLatestToast());
        assertTrue(codes.isEmpty());
        ((EditText) dialog.findViewById(R.id.s5y)).setText("GIFT-2024");
        // Once text is entered, confirming passes it to the callback exactly once.
        dialog.findViewById(R.id.m9m).performClick();
        assertEquals("[GIFT-2024]", codes.toString());
        // This button dismisses the dialog.
        dialog.findViewById(R.id.oed).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recordDataGivesItsValuesAsJsonWithTheDisplayText() throws Exception {
        RecordData record = new RecordData("Sword", 2, "sub", "https://example.org/s", "me",
                StringDecoder.decode(new byte[]{}, 192), 0, 3, AdItem.PRIMARY_CATEGORY, "tok", false);
        // The expected display text is three fixed pieces joined together.
        String label = StringDecoder.decode(new byte[]{}, 227) + StringDecoder2.decode(new byte[]{}, 251)
                + StringDecoder2.decode(new byte[]{}, 43);
        assertEquals(label, record.displayText);
        // toString must produce a JSON object, or the parse throws and the test fails.
        JSONObject json = new JSONObject(record.toString());
        assertEquals("Sword", json.getString(StringDecoder2.decode(new byte[]{}, 47)));
        assertEquals(label, json.getString(StringDecoder2.decode(new byte[]{}, 148)));
    }
}
