/*
 * Derives a device id by hashing a device value into a name-based UUID, and keeps it in an MMKV
 * store along with a label of its source. getDeviceId is the entry point: it returns the stored
 * id, and when none exists it waits until 1500 ms after the first request, then calls updateId
 * with the Wi-Fi MAC. updateId hashes the value it is given when usable and otherwise falls
 * through to generateIds, which tries a chain of hardware values. isUsable decides when a value is
 * good enough to stop looking, and the shared singleton keeps the id, its source and the retry
 * state between calls.
 */
package app.deviceid;

import android.os.Build;
import android.text.TextUtils;

import com.sysinfo.DeviceInfo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.asset.crypto.loader.ByteHex;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MmkvStore;
import app.stats.report.AppContextHolder;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class DeviceIdManager {
    /**
     * Counts attempts; once above zero, updateId stops skipping an empty input and goes on to the
     * fallbacks.
     */
    public int attempts;
    /**
     * Zero means getDeviceId has not yet seen a ready context; it is set once and never reset, so
     * the 1500 ms wait happens only once per instance.
     */
    public long firstAskTime;
    public String deviceId;
    public String idSource;
    public static DeviceIdManager instance;

    /**
     * Creates the single instance lazily on first call; later calls return the same object, so all
     * fields are shared.
     */
    public static DeviceIdManager getInstance() {
        if (null == instance) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Reloads the stored id first, so a persisted usable id makes this a no-op. Example: with
     * attempts 0 and an empty s, the call only raises attempts to 1; a second call with an empty s
     * then reaches generateIds when a context exists or renew is true.
     */
    public void updateId(String s, boolean renew) {
        deviceId = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 135), "");
        if (!this.isUsable(deviceId)) {
            if (attempts <= 0 && TextUtils.isEmpty(s)) {
                attempts++;
            } else {
                String message = StringDecoder2.decode(new byte[]{}, 218) + s;
                Logger.log(StringDecoder2.decode(new byte[]{}, 244), message);
                if (this.isUsable(s)) {
                    idSource = StringDecoder2.decode(new byte[]{}, 76);
                    // nameUUIDFromBytes gives the same UUID for the same bytes, so the id stays
                    // stable across runs; getBytes uses the platform default charset.
                    deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
                    // Persists the id and its source under the same keys that generateIds and
                    // getDeviceId use.
                    MmkvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 135), deviceId);
                    MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 104), idSource);
                } else if (null != AppContextHolder.getInstance().getContext() || renew) {
                    generateIds();
                }
            }
        }
    }

    /**
     * Loads the source label lazily, first from the store and then from a decoded default, so the
     * result is never built from a null label; the label's bytes go through ByteHex.encode and are
     * logged before returning.
     */
    public String getIdSourceHex() {
        if (TextUtils.isEmpty(idSource)) {
            idSource = MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 104), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = StringDecoder.decode(new byte[]{}, 38);
            }
        }
        byte[] idSourceBytes = idSource.getBytes();
        String idSourceHex = ByteHex.encode(idSourceBytes);
        String message = StringDecoder.decode(new byte[]{}, 11) + idSourceHex;
        Logger.log(StringDecoder.decode(new byte[]{}, 180), message);
        return idSourceHex;
    }

    /**
     * renew is false, so generateIds runs only when the app context is non-null.
     */
    public void refreshId(String s) {
        updateId(s, false);
    }

    // Tries each hardware source in turn until a usable id is derived, then persists it.
    public final void generateIds() {
        String s;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String storedId = DeviceInfo.getOrCreateDeviceId();
            final String brand = DeviceInfo.getHardware();
            // Concatenation turns a null part into the text null, so s is empty only when both
            // parts are empty strings.
            s = storedId + brand;
            if (!TextUtils.isEmpty(s)) {
                idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 62);
                this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder.decode(new byte[]{}, 155) + s;
            Logger.log(StringDecoder2.decode(new byte[]{}, 137), s);
        }
        // Each later step runs only while the id from earlier steps is still unusable, so the
        // first usable source wins.
        if (!this.isUsable(this.deviceId)) {
            String imei = DeviceInfo.getOrCreateImei();
            s = imei;
            if (!TextUtils.isEmpty(s)) {
                idSource = imei + StringDecoder.decode(new byte[]{}, 24);
                this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder2.decode(new byte[]{}, 23) + s;
            Logger.log(StringDecoder.decode(new byte[]{}, 72), s);
        }
        if (!this.isUsable(this.deviceId)) {
            String installSalt = DeviceInfo.getInstallSalt();
            s = installSalt;
            if (!TextUtils.isEmpty(s)) {
                idSource = installSalt + StringDecoder.decode(new byte[]{}, 126);
                this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder2.decode(new byte[]{}, 8) + s;
            Logger.log(StringDecoder2.decode(new byte[]{}, 139), s);
        }
        if (!this.isUsable(this.deviceId)) {
            s = DeviceInfo.getBrand();
            // Lowercasing makes the brand comparison case-insensitive against two decoded values.
            boolean brandMatches = !TextUtils.isEmpty(s)
                    && (s.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 200))
                    || s.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 47)));
            if (brandMatches) {
                s = "";
                String str = DeviceInfo.getSystemPropertyValue(s);
                String hardwareValue = DeviceInfo.getHardware();
                s = str + hardwareValue;
                if (!TextUtils.isEmpty(s)) {
                    idSource = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 20);
                    this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
                }
                s = StringDecoder.decode(new byte[]{}, 170) + s;
                Logger.log(StringDecoder.decode(new byte[]{}, 171), s);
            }
        }
        if ((!this.isUsable(this.deviceId)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String serial = DeviceInfo.getSerialFromProperties();
            // A decoded sentinel value is rejected along with an empty serial.
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder2.decode(new byte[]{}, 224))) {
                s = DeviceInfo.getSerialFromProperties() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(s)) {
                    idSource = DeviceInfo.getBuildId() + StringDecoder2.decode(new byte[]{}, 104);
                    this.deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
                }
                s = StringDecoder2.decode(new byte[]{}, 172) + s;
                Logger.log(StringDecoder2.decode(new byte[]{}, 129), s);
            }
        }
        if (!this.isUsable(this.deviceId)) {
            long code = DeviceInfo.getBootTimeOffset();
            final String brand = DeviceInfo.getHardware();
            // A long always renders as at least one digit, so s is never empty and this step
            // always sets an id, though isUsable may still reject it.
            s = code + brand;
            if (!TextUtils.isEmpty(s)) {
                idSource = DeviceInfo.getHardware() + StringDecoder2.decode(new byte[]{}, 161);
                deviceId = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder2.decode(new byte[]{}, 59) + s;
            Logger.log(StringDecoder2.decode(new byte[]{}, 4), s);
        }
        if (!this.isUsable(deviceId)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 102));
            // Last resort: a decoded constant, assigned without the isUsable check.
            deviceId = StringDecoder2.decode(new byte[]{}, 133);
        }
        // When the id equals this decoded value, nothing is persisted, so a later getDeviceId
        // finds no stored id and may retry.
        if (deviceId.equals(StringDecoder2.decode(new byte[]{}, 60))) {
            return;
        }
        MmkvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 135), deviceId);
        MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 104), idSource);
    }

    public String getDeviceId() {
        // The store is read on every call and overwrites the field, so the store, not the field,
        // decides whether an id exists.
        deviceId = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 135), "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        if (AppContextHolder.getInstance().isReady()) {
            long now = System.currentTimeMillis();
            // The first call only records the time; later calls retry once 1500 ms have passed since then.
            if (0L == firstAskTime) {
                firstAskTime = now;
            } else {
                long diff = now - this.firstAskTime;
                // Example: a first ready call at 10000 ms records the time; a call at 11000 ms
                // (diff 1000) does nothing; a call at 11600 ms (diff 1600) retries with the Wi-Fi
                // MAC and renew true.
                if (diff > 1500L) {
                    attempts++;
                    String wifiMac = DeviceInfo.getOrCreateWifiMac();
                    this.updateId(wifiMac, true);
                }
            }
        }
        // When no retry ran, this returns what the store read left in the field.
        return deviceId;
    }

    public boolean isUsable(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // The pattern is compiled on each call; matches() needs the whole string to fit, and a
        // full match marks the value as unusable.
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 50));
        Matcher matcher = pattern.matcher(s);
        boolean matches = matcher.matches();
        return !matches;
    }
}
