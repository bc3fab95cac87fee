/*
 * Tests that VersionCheck reports a change until the current version is persisted, and reports one
 * again when the cached code or name differs from the stored one.
 */
package app.core.net.sdk.callback.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheCachedVersion() {
        // -1 and "" clear the static cache so no test starts from a version left by the previous
        // one.
        VersionCheck.versionCode = -1L;
        VersionCheck.versionName = "";
    }

    @Test
    public void aPersistedVersionIsNoLongerAChange() {
        assertTrue(VersionCheck.hasVersionChanged(context));
        VersionCheck.persist(context);
        assertFalse(VersionCheck.hasVersionChanged(context));
        // For the test app, persist stores code 1 and name "1.0".
        assertEquals(1L, VersionCheck.readVersionCode(context));
        assertEquals("1.0", VersionCheck.versionName);
    }

    @Test
    public void anotherVersionCodeOrNameIsAChange() {
        VersionCheck.persist(context);
        // Changing only the cached code, and then only the cached name, each counts as a change
        // against what persist stored.
        VersionCheck.versionCode = 2L;
        assertTrue(VersionCheck.hasVersionChanged(context));
        VersionCheck.versionCode = 1L;
        VersionCheck.versionName = "1.1";
        assertTrue(VersionCheck.hasVersionChanged(context));
    }
}
