package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.asset.crypto.loader.MmkvStore;
import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private static final String ID_KEY = StringDecoder2.decode(new byte[]{}, 135);

    @Test
    public void theIdIsDerivedAfterTheStartsWaitAndKept() throws Exception {
        Thread.sleep(1600);   // the start's first call began the wait
        String id = DeviceIdManager.getInstance().getDeviceId();
        assertFalse(TextUtils.isEmpty(id));
        assertEquals(id, DeviceIdManager.getInstance().getDeviceId());
        assertEquals(id, new DeviceIdManager().getDeviceId());   // read back from the store, as after a restart
        assertEquals(id, MmkvStore.getString(ID_KEY, ""));
    }

    @Test
    public void refreshTakesAUsableSourceOnceAndWaitsOnAnEmptyOne() {
        MmkvStore.remove(ID_KEY);   // the start may already have derived one
        DeviceIdManager manager = new DeviceIdManager();
        manager.refreshId("");
        assertFalse(MmkvStore.contains(ID_KEY));   // the first empty source only counts
        manager.refreshId("02:00:00:aa:bb:cc");
        String id = UUID.nameUUIDFromBytes("02:00:00:aa:bb:cc".getBytes()).toString();
        assertEquals(id, MmkvStore.getString(ID_KEY, ""));
        manager.updateId("02:00:00:dd:ee:ff", true);
        assertEquals(id, new DeviceIdManager().getDeviceId());

        MmkvStore.remove(ID_KEY);
        DeviceIdManager fresh = new DeviceIdManager();
        fresh.refreshId("");
        fresh.refreshId("");   // a second empty source: the hardware sources give one
        assertTrue(MmkvStore.contains(ID_KEY));
        assertNotEquals(id, fresh.getDeviceId());
    }
}
