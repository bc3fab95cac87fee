package app.asset.crypto.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void valuesOfEachTypeSurviveAReRead() {
        MmkvStore.putInt("int", 7);
        MmkvStore.putLong("long", 1L << 40);
        MmkvStore.putFloat("float", 2.5f);
        MmkvStore.putBoolean("bool", true);
        MmkvStore.putString("string", "value");

        assertEquals(7, MmkvStore.getInt("int", 0));
        assertEquals(1L << 40, MmkvStore.getLong("long", 0));
        assertEquals(2.5f, MmkvStore.getFloat("float", 0), 0);
        assertTrue(MmkvStore.getBoolean("bool", false));
        assertEquals("value", MmkvStore.getString("string", null));
        assertTrue(MmkvStore.contains("int"));

        MmkvStore.remove("int");
        assertFalse(MmkvStore.contains("int"));
        assertEquals(-1, MmkvStore.getInt("int", -1));
        MmkvStore.clear();
        assertFalse(MmkvStore.contains("string"));
    }

    @Test
    public void migrationRunsOnceAndNotAgainWhenDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String legacyKey = StringDecoder.decode(new byte[]{}, 238);
        String migratedKey = StringDecoder.decode(new byte[]{}, 136);
        MmkvStore.clear();
        MMKV.defaultMMKV().putInt(legacyKey, 42);

        rerunInit(app);
        assertEquals(42, MmkvStore.getInt(migratedKey, 0));

        MMKV.defaultMMKV().putInt(legacyKey, 99);
        rerunInit(app);
        assertEquals(42, MmkvStore.getInt(migratedKey, 0));
    }

    private static void rerunInit(Application app) throws Exception {
        Field initialized = MmkvStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        MmkvStore.init(app);
    }
}
