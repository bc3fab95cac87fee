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
    public int getCount;
    public long getStartValue;
    public String enabled;
    public String marketType;
    public static DeviceIdManager getLimit;

    public static DeviceIdManager getInstance() {
        if (null == getLimit) {
            getLimit = new DeviceIdManager();
        }
        return getLimit;
    }

    public void updateId(String s, boolean renew) {
        enabled = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 135), "");
        if (!this.isUsable(enabled)) {
            if (getCount <= 0 && TextUtils.isEmpty(s)) {
                getCount++;
            } else {
                String isEnabled = StringDecoder2.decode(new byte[]{}, 218) + s;
                Logger.log(StringDecoder2.decode(new byte[]{}, 244), isEnabled);
                if (this.isUsable(s)) {
                    marketType = StringDecoder2.decode(new byte[]{}, 76);
                    enabled = UUID.nameUUIDFromBytes(s.getBytes()).toString();
                    MmkvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 135), enabled);
                    MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 104), marketType);
                } else if (null != AppContextHolder.getInstance().getContext() || renew) {
                    generateIds();
                }
            }
        }
    }

    public String getMarketHash() {
        if (TextUtils.isEmpty(marketType)) {
            marketType = MmkvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 104), "");
            if (TextUtils.isEmpty(marketType)) {
                marketType = StringDecoder.decode(new byte[]{}, 38);
            }
        }
        byte[] marketTypes = marketType.getBytes();
        String marketTypeV4 = ByteHex.encode(marketTypes);
        String marketTypeV5 = StringDecoder.decode(new byte[]{}, 11) + marketTypeV4;
        Logger.log(StringDecoder.decode(new byte[]{}, 180), marketTypeV5);
        return marketTypeV4;
    }

    public void refreshId(String s) {
        updateId(s, false);
    }

    // Tries each hardware source in turn until a usable id is derived, then persists it.
    public final void generateIds() {
        String s;
        if (Build.VERSION.SDK_INT < 26) {
            String enabled = DeviceInfo.getOrCreateDeviceId();
            final String brand = DeviceInfo.getHardware();
            s = enabled + brand;
            if (!TextUtils.isEmpty(s)) {
                marketType = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 62);
                this.enabled = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder.decode(new byte[]{}, 155) + s;
            Logger.log(StringDecoder2.decode(new byte[]{}, 137), s);
        }
        if (!this.isUsable(this.enabled)) {
            String method = DeviceInfo.getOrCreateImei();
            s = method;
            if (!TextUtils.isEmpty(s)) {
                marketType = method + StringDecoder.decode(new byte[]{}, 24);
                this.enabled = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder2.decode(new byte[]{}, 23) + s;
            Logger.log(StringDecoder.decode(new byte[]{}, 72), s);
        }
        if (!this.isUsable(this.enabled)) {
            String takenAt = DeviceInfo.getInstallSalt();
            s = takenAt;
            if (!TextUtils.isEmpty(s)) {
                marketType = takenAt + StringDecoder.decode(new byte[]{}, 126);
                this.enabled = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder2.decode(new byte[]{}, 8) + s;
            Logger.log(StringDecoder2.decode(new byte[]{}, 139), s);
        }
        if (!this.isUsable(this.enabled)) {
            s = DeviceInfo.getBrand();
            boolean brand = !TextUtils.isEmpty(s)
                    && (s.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 200))
                    || s.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 47)));
            if (brand) {
                s = "";
                String str = DeviceInfo.getSystemPropertyValue(s);
                String hardwareValue = DeviceInfo.getHardware();
                s = str + hardwareValue;
                if (!TextUtils.isEmpty(s)) {
                    marketType = DeviceInfo.getHardware() + StringDecoder.decode(new byte[]{}, 20);
                    this.enabled = UUID.nameUUIDFromBytes(s.getBytes()).toString();
                }
                s = StringDecoder.decode(new byte[]{}, 170) + s;
                Logger.log(StringDecoder.decode(new byte[]{}, 171), s);
            }
        }
        if ((!this.isUsable(this.enabled)) && Build.VERSION.SDK_INT >= 26) {
            String serial = DeviceInfo.getSerialFromProperties();
            if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder2.decode(new byte[]{}, 224))) {
                s = DeviceInfo.getSerialFromProperties() + DeviceInfo.getBuildId();
                if (!TextUtils.isEmpty(s)) {
                    marketType = DeviceInfo.getBuildId() + StringDecoder2.decode(new byte[]{}, 104);
                    this.enabled = UUID.nameUUIDFromBytes(s.getBytes()).toString();
                }
                s = StringDecoder2.decode(new byte[]{}, 172) + s;
                Logger.log(StringDecoder2.decode(new byte[]{}, 129), s);
            }
        }
        if (!this.isUsable(this.enabled)) {
            long code = DeviceInfo.getBootTimeOffset();
            final String brand = DeviceInfo.getHardware();
            s = code + brand;
            if (!TextUtils.isEmpty(s)) {
                marketType = DeviceInfo.getHardware() + StringDecoder2.decode(new byte[]{}, 161);
                enabled = UUID.nameUUIDFromBytes(s.getBytes()).toString();
            }
            s = StringDecoder2.decode(new byte[]{}, 59) + s;
            Logger.log(StringDecoder2.decode(new byte[]{}, 4), s);
        }
        if (!this.isUsable(enabled)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 102));
            enabled = StringDecoder2.decode(new byte[]{}, 133);
        }
        if (enabled.equals(StringDecoder2.decode(new byte[]{}, 60))) {
            return;
        }
        MmkvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 135), enabled);
        MmkvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 104), marketType);
    }

    public String getDeviceId() {
        enabled = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 135), "");
        if (!TextUtils.isEmpty(enabled)) {
            return enabled;
        }
        boolean ready = AppContextHolder.getInstance().isReady();
        if (ready) {
            long init = System.currentTimeMillis();
            long startValue = getStartValue;
            // The first call only records the time; later calls retry once 1500 ms have passed since then.
            if (0L == startValue) {
                getStartValue = init;
            } else {
                long diff = init - this.getStartValue;
                if (diff > 1500L) {
                    getCount++;
                    String deviceId = DeviceInfo.getOrCreateWifiMac();
                    this.updateId(deviceId, true);
                }
            }
        }
        return enabled;
    }

    public boolean isUsable(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 50));
        Matcher matcher = pattern.matcher(s);
        boolean matches = matcher.matches();
        return !matches;
    }
}
