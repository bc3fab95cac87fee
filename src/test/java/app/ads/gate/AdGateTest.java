package app.ads.gate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ci.ad.GJYC;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.agent.base.AdItem;

/** AdGate's rules: the extra placement's switch and rate, and a clicked view's placement resolving later items. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    @After
    public void close() {
        GJYC.x6Open = false;
        GJYC.x6_rate = 0;
    }

    @Test
    public void extraPlacementShowsOnlyWhenOpenAndWithinItsRate() {
        GJYC.x6_rate = 100;
        assertFalse(AdGate.shouldShow("slot"));
        GJYC.x6Open = true;
        assertTrue(AdGate.shouldShow("slot"));
        GJYC.x6_rate = 0;
        assertFalse(AdGate.shouldShow("slot"));
    }

    @Test
    public void aClickedPlacementResolvesItemsFromIt() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setTag("pos-9");
        assertTrue(AdGate.trackClick(view, "3"));
        AdItem clicked = item("pos-9");
        AdItem other = item("pos-10");
        AdGate.dispatch(clicked);
        AdGate.dispatch(other);
        assertTrue(clicked.isResolved());
        assertFalse(other.isResolved());
    }

    private static AdItem item(String positionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdItem.KEY_POSITION_ID, positionId);
        return new AdItem(params);
    }
}
