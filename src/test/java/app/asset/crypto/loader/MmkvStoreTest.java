/*
 * Checks MmkvStore's one-time migration out of the default MMKV instance. A value under the legacy
 * key is copied to the migrated key on init, and a later init does not copy it again. The private
 * static flag initialized is reset by reflection so that each init runs in full.
 */
package app.asset.crypto.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.common.text.codec.strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {
    @Test
    public void migrationRunsOnceAndNotAgainWhenDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String legacyKey = StringDecoder.decode(new byte[]{}, 238);
        String migratedKey = StringDecoder.decode(new byte[]{}, 136);
        // Clearing first means the migrated key holds nothing before the first init.
        MmkvStore.clear();
        MMKV.defaultMMKV().putInt(legacyKey, 42);

        rerunInit(app);
        assertEquals(42, MmkvStore.getInt(migratedKey, 0));

        MMKV.defaultMMKV().putInt(legacyKey, 99);
        rerunInit(app);
        // Still 42, not 99: once the migration has run, a changed legacy value is not copied over.
        assertEquals(42, MmkvStore.getInt(migratedKey, 0));
    }

    private static void rerunInit(Application app) throws Exception {
        Field initialized = MmkvStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        MmkvStore.init(app);
    }
}
