/*
 * Tests QuotaManager's spending limits by age tier and its monthly total in cents. It also tests
 * PaymentInfo's conversion to and from the game's parameter map. Limits apply only while the
 * switch key in MmkvStore holds "on". checkLimit returns true when a payment would be blocked.
 * handleResponse adds each successful payment to the month's total, which survives a reload
 * through init. Each test uses a fresh random user so that stored totals never carry over.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.game.UnityGameActivity;
import com.selledor.login.GameLoginManager;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.asset.crypto.loader.MmkvStore;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class QuotaManagerTest {
    private static final String SWITCH = StringDecoder2.decode(new byte[0], 149);

    private QuotaManager quota;
    private String user;

    @Before
    public void setUp() {
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        MmkvStore.putString(SWITCH, "on");
        // A random user id keeps each test's stored totals apart.
        user = "quota-" + UUID.randomUUID();
        GameLoginManager.mUserSsoid = user;
        quota = new QuotaManager();
        quota.init(user);
    }

    @After
    public void tearDown() {
        MmkvStore.remove(SWITCH);
        MmkvStore.remove(QuotaManager.KEY_AGE);
    }

    private boolean blocked(int age, int cents) {
        MmkvStore.putString(QuotaManager.KEY_AGE, String.valueOf(age));
        // Setting tierLevel back to -1 before each check makes the newly stored age take effect.
        quota.tierLevel = -1;
        return quota.checkLimit(cents);
    }

    private static PaymentInfo paid(int cents) {
        PaymentInfo info = new PaymentInfo();
        info.setCycle(cents);
        info.setResultCode(0);
        return info;
    }

    @Test
    public void limitsFollowTheAgeTier() {
        // Age 7 is blocked even at 100 cents. Ages 10 and 17 are capped at 5000 and 10000 cents:
        // each passes at the cap and is blocked one cent over. Age 18 passes 100000.
        assertTrue(blocked(7, 100));
        assertFalse(blocked(10, 5000));
        assertTrue(blocked(10, 5001));
        assertFalse(blocked(17, 10000));
        assertTrue(blocked(17, 10001));
        assertFalse(blocked(18, 100000));
        MmkvStore.remove(QuotaManager.KEY_AGE);
        quota.tierLevel = -1;
        // With no age stored, any payment is blocked.
        assertTrue("unknown age", quota.checkLimit(100));
        MmkvStore.remove(SWITCH);
        // Once the switch key is gone, even age 7 passes.
        assertFalse("switched off", blocked(7, 100));
    }

    @Test
    public void theMonthlyTotalIsKeptAndTheDialogShowsWhatIsLeft() {
        quota.handleResponse(paid(16000));
        PaymentInfo failed = paid(3000);
        failed.setResultCode(1);
        // A result code other than 0 is left out of the total, so only the 16000 counts.
        quota.handleResponse(failed);
        QuotaManager reloaded = new QuotaManager();
        reloaded.init(user);
        assertEquals(16000, reloaded.getUsedAmount());

        MmkvStore.putString(QuotaManager.KEY_AGE, "12");
        // With 16000 cents used at age 12, 4000 more (20000 in all) passes and 4500 (20500) is
        // blocked.
        assertFalse(reloaded.checkLimit(4000));
        assertTrue(reloaded.checkLimit(4500));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        // What is left is 20000 - 16000 = 4000 cents, and the dialog's text must contain 40.
        assertTrue(text, text.contains("40"));
    }

    @Test
    public void aNewMonthStartsTheTotalAgainEvenAYearLater() {
        quota.handleResponse(paid(8000));
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Backdating the stored time by a year keeps the same month number, so the reset must
        // notice the year as well.
        quota.prefs.edit().putLong(StringDecoder.decode(new byte[0], 92), lastYear.getTimeInMillis()).apply();
        quota.resetIfNewMonth();
        assertEquals(0, quota.getUsedAmount());
        // A reload after the reset still reads 0, so the cleared total was written to storage.
        QuotaManager reloaded = new QuotaManager();
        reloaded.init(user);
        assertEquals(0, reloaded.getUsedAmount());
    }

    @Test
    public void payInfoReadsTheGamesMapAndGivesItsOwnBack() {
        HashMap<String, String> params = new HashMap<>();
        // Values arrive as strings: "2" and "600" come back from getState and getCycle as ints.
        params.put(StringDecoder.decode(new byte[]{}, 0xd3), "2");
        params.put(StringDecoder2.decode(new byte[]{}, 0x81), "600");
        params.put(StringDecoder.decode(new byte[]{}, 0x9a), "gems");
        params.put("roleId", "r-1");
        PaymentInfo info = new PaymentInfo(params);
        assertEquals(2, info.getState());
        assertEquals(600, info.getCycle());
        assertEquals("gems", info.getPayName());
        // Keys PaymentInfo does not read itself, like roleId, are kept and handed back by
        // toPayMap.
        assertEquals("r-1", PaymentInfo.toPayMap(info).get("roleId"));
        info.setResultCode(-2);
        // A result code of -2 selects a fixed message.
        assertEquals(StringDecoder2.decode(new byte[]{}, 0xa7), info.getMessage());
    }
}
