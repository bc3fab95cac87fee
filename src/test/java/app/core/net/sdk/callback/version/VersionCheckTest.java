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
        StringDecryptor.enabled = -1L;
        StringDecryptor.marketType = "";
    }

    @Test
    public void aPersistedVersionIsNoLongerAChange() {
        assertTrue(StringDecryptor.hasVersionChanged(context));
        StringDecryptor.persist(context);
        assertFalse(StringDecryptor.hasVersionChanged(context));
        assertEquals(1L, StringDecryptor.readVersionCode(context));
        assertEquals("1.0", StringDecryptor.marketType);
    }

    @Test
    public void anotherVersionCodeOrNameIsAChange() {
        StringDecryptor.persist(context);
        StringDecryptor.enabled = 2L;
        assertTrue(StringDecryptor.hasVersionChanged(context));
        StringDecryptor.enabled = 1L;
        StringDecryptor.marketType = "1.1";
        assertTrue(StringDecryptor.hasVersionChanged(context));
    }
}
