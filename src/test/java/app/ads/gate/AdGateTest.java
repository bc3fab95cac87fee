/*
 * Checks AdGate.shouldShow against the static GJYC switches. The placement is refused while x6Open
 * is false, even at rate 100. It is shown once x6Open is true, and refused again when the rate
 * drops to 0.
 */
package app.ads.gate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ci.ad.GJYC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdGateTest {
    @After
    public void close() {
        // Both switches are static, so they are closed after each test.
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
}
