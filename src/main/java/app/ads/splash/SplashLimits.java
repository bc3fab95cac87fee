package app.ads.splash;

import android.app.Activity;

import com.config.ConfigUtil;
import com.wx.tvc.TrackerManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

import app.stats.report.AppContextHolder;
import app.stats.report.SdkKeys;
import app.ads.base.sdk.context.SdkStatus;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.asset.crypto.loader.MmkvStore;
import ad.agent.base.NativeAdBridge;
import app.remote.catalog.Catalog;
import app.common.text.DatePattern;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import static app.ads.splash.SplashState.TAG;
import static app.ads.splash.SplashState.catalog;

public class SplashLimits {

    public static boolean timer = true;
    // One key per stored value (the shows counted, the shows today, the day they were counted on): the keys'
    // hidden strings differ at each call, so every read and write of a value goes through its one key.
    static final String SHOWN_KEY = StringDecoder2.decode(new byte[]{}, 9);
    static final String DAILY_KEY = StringDecoder2.decode(new byte[]{}, 183);
    static final String DATE_KEY = StringDecoder.decode(new byte[]{}, 148);

    // Decoded values are discarded here.
    static {
        StringDecoder.decode(new byte[]{}, 145);
        StringDecoder.decode(new byte[]{}, 29);
        StringDecoder2.decode(new byte[]{}, 113);
        StringDecoder2.decode(new byte[]{}, 121);
        StringDecoder.decode(new byte[]{}, 215);
    }

    public static boolean isSpecialKey(String key) {
        return (StringDecoder2.decode(new byte[]{}, 249).equals(key) || StringDecoder2.decode(new byte[]{}, 235).equals(key));
    }

    public static boolean canShow(boolean specialFormat, String type, String format) {
        resetDailyIfNeeded();
        if (specialFormat){
            if ( timer && checkDailyLimit() && checkCatalog()){
                return true;
            }
        }else {
            int random = new Random().nextInt(100);
            int countLimit = getCountLimit(type, format);
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 246) + countLimit + StringDecoder2.decode(new byte[]{}, 115) + random);
            if (timer && checkDailyLimit() && checkCatalog() && random < countLimit){
                return true;
            }
        }
        return false;
    }

    public static boolean checkCatalog() {
        if (catalog == null) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, 128));
            return false;
        }
        Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 32) + MmkvStore.getInt(SHOWN_KEY, 0) + StringDecoder2.decode(new byte[]{}, 59) + catalog.getCount());
        if (MmkvStore.getInt(SHOWN_KEY, 0) < catalog.getCount()) {
            return true;
        }
        return false;
    }

    public static boolean checkDailyLimit() {
        if (catalog == null) {
            Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 83));
            return false;
        }
        Logger.log(TAG, StringDecoder2.decode(new byte[]{}, 119) + MmkvStore.getInt(DAILY_KEY, 0) + StringDecoder2.decode(new byte[]{}, 184) + catalog.getTotal());

        return MmkvStore.getInt(DAILY_KEY, 0) < catalog.getTotal();
    }

    /**
     * 增加两个展示计数
     */
    public static void incrementDailyCount() {
        int currentCount = MmkvStore.getInt(SHOWN_KEY, 0);
        int dailyCount = MmkvStore.getInt(DAILY_KEY, 0);
        MmkvStore.putInt(SHOWN_KEY, currentCount + 1);
        MmkvStore.putInt(DAILY_KEY, dailyCount + 1);

        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 125) + (currentCount + 1));
    }

    public static JSONObject buildJson(String type, boolean specialFormat) {
        JSONObject json = new JSONObject();
        if (specialFormat) {
            try {
                json.put(StringDecoder2.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 118));
                json.put(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 191));
                json.put(StringDecoder2.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 190));
                return json;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (catalog != null) {
            if (catalog.getAttributes() != null && catalog.getAttributes().entriesByKey.size() > 0 && catalog.getAttributes().entriesByKey.containsKey(type)) {
                Catalog.Item attrItem = catalog.getAttributes().entriesByKey.get(type);
                try {
                    json.put(StringDecoder2.decode(new byte[]{}, 161), attrItem.name);
                    json.put(StringDecoder.decode(new byte[]{}, 237), attrItem.stock);
                    json.put(StringDecoder2.decode(new byte[]{}, 211), attrItem.priceCents);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return json;
        }
        return null;
    }

    public static void reportEvent(int countAfterIncrement, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder2.decode(new byte[]{}, 170), countAfterIncrement + "");
        map.put(StringDecoder2.decode(new byte[]{}, 58), type);
        TrackerManager.getInstance().event(AppContextHolder.get().getContext(), StringDecoder2.decode(new byte[]{}, 153), map);
    }

    public static int getCountLimit(String type, String key) {
        if (catalog == null || catalog.itemsByName.size() <= 0) {
            return 0;
        }
        if (catalog.itemsByName.containsKey(type)) {
            int limit = catalog.itemsByName.get(type).code;
            if (limit == -1) {
                return getItemLimit(key);
            }
            return limit;
        }

        return getItemLimit(key);
    }

    public static int getItemLimit(String key) {
        if (catalog != null) {
            if (catalog.getAttributes() != null && catalog.getAttributes().entriesByKey.size() > 0 && catalog.getAttributes().entriesByKey.containsKey(key)) {
                return catalog.getAttributes().entriesByKey.get(key).discountPercent;
            }
        }
        return 0;
    }

    public static boolean initConfig() {

        String buildString = ConfigUtil.resolveConfig(StringDecoder2.decode(new byte[]{}, 103));

        timer = buildString.equals(StringDecoder.decode(new byte[]{}, 23));

        AppContextHolder.get().setCallback(new AppContextHolder.Callback() {
            @Override
            public void onResult(SdkKeys key, SdkStatus sum) {
                if (key == SdkKeys.timer && sum == SdkStatus.timerRef) {
                    String value = ConfigUtil.resolveConfig(StringDecoder2.decode(new byte[]{}, 209));
                    if (value.equals(StringDecoder2.decode(new byte[]{}, 68))) {
                        timer = true;
                    } else {
                        timer = false;
                    }
                    Logger.log(TAG, timer ? StringDecoder.decode(new byte[]{}, 133) : StringDecoder.decode(new byte[]{}, 73));
                }
            }
        });

        Logger.log(TAG, timer ? StringDecoder.decode(new byte[]{}, 105) : StringDecoder.decode(new byte[]{}, 109));
        return timer;
    }

    public static void scheduleFinish(
            final WeakReference<Activity> activityRef,
            final int adId,
            final String type,
            final String format
    ) {
        incrementDailyCount();

        int min;
        int gap;
        int base;
        Random rand = new Random();

        if (isSpecialKey(type)) {
            base = getLimitFor(
                    type,
                    format,
                    StringDecoder2.decode(new byte[]{}, 22)
            );
            min = base - getLimitFor(
                    type,
                    format,
                    StringDecoder.decode(new byte[]{}, 17)
            );
            gap = getLimitFor(
                    type,
                    format,
                    StringDecoder.decode(new byte[]{}, 68)
            );
        } else {
            base = getItemValue(
                    type,
                    format,
                    StringDecoder2.decode(new byte[]{}, 76)
            );
            min = base - getItemValue(
                    type,
                    format,
                    StringDecoder2.decode(new byte[]{}, 79)
            );
            gap = getItemValue(
                    type,
                    format,
                    StringDecoder2.decode(new byte[]{}, 40)
            );

        }

        if (min <= 0) {
            min = 1;
        }

        int random = rand.nextInt(min);

        int finish = gap + random;
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 57) + finish);

        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (activityRef == null || activityRef.get() == null) {
                    NativeAdBridge.getInstance().closeNativeAd(adId);
                } else {
                    if (type.equals(StringDecoder2.decode(new byte[]{}, 253))) {
                        AppContextHolder.get().getActivity().moveTaskToBack(true);
                    }
                    activityRef.get().finish();
                }

            }
        }, finish * 1000);


    }

    public static int getItemValue(String type, String format, String key) {
        // The upper end of a delay range is asked for under the key scheduleFinish passes for it (here and below).
        if (catalog == null) {
            return 0;
        }
        if (catalog.itemsByName.size() > 0) {

            if (catalog.itemsByName.containsKey(type)) {
                Catalog.Option item = catalog.itemsByName.get(type);

                if (key.equals(StringDecoder2.decode(new byte[]{}, 76))) {
                    return item.position;

                } else {
                    return item.flags;
                }
            } else {
                return getCountFor(format, key);
            }
        } else return getCountFor(format, key);
    }

    public static int getLimitFor(
            String type,
            String format,
            String key
    ) {
        if (catalog == null) {
            return 0;
        }

        Catalog.Dimensions source = null;

        if (catalog.getThumbSize() != null && StringDecoder2.decode(new byte[]{}, 249).equals(type)) {
            source = catalog.getThumbSize();
        } else if (catalog.getSize() != null && StringDecoder2.decode(new byte[]{}, 235).equals(type)) {
            source = catalog.getSize();
        } else {
            return 0;
        }

        if (key.equals(StringDecoder2.decode(new byte[]{}, 22))) {
            return source.height;
        }

        return source.margin;
    }

    public static int getCountFor(
            String format,
            String key
    ) {
        if (catalog != null && catalog.getAttributes() != null) {
            if (catalog.getAttributes().entriesByKey.size() <= 0) {
                return 0;
            }

            if (catalog.getAttributes().entriesByKey.containsKey(format)) {
                Catalog.Item att = catalog.getAttributes().entriesByKey.get(format);
                return key.equals(StringDecoder2.decode(new byte[]{}, 76)) ? att.rank : att.index;
            }
        }

        return 0;
    }

    /**
     * 如果跨天了，重置展示次数
     */
    public static void resetDailyIfNeeded() {
        SimpleDateFormat sdf = new SimpleDateFormat(DatePattern.or(StringDecoder2.decode(new byte[]{}, 125), "yyyy-MM-dd"));

        String todayDate = sdf.format(new Date());
        String storedDate = MmkvStore.getString(DATE_KEY, "");

        if (!todayDate.equals(storedDate)) {
            Logger.logWarn(TAG, TAG + StringDecoder2.decode(new byte[]{}, 45) + MmkvStore.getInt(DAILY_KEY, 0));
            MmkvStore.putInt(DAILY_KEY, 0);
            MmkvStore.putString(DATE_KEY, sdf.format(new Date()));
            Logger.logWarn(TAG, TAG + StringDecoder.decode(new byte[]{}, 24));
        }
    }
}
