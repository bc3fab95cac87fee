package ad.agent.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ads.nativeview.NativeAdManager;
import app.card.layout.BaseCard;
import app.stats.report.AppContextHolder;
import com.cyretro.unity.Logger;
import core.sdk.common.base.ui.AdViewUtils;

/**
 * The ad layer's settings and bookkeeping: the activity ads are shown over, the ad events it is told to track
 * (logged), and the default loader that shows an ad view handed over
 * without a host.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();
    private static final Loader LOADER = new Loader();

    public static AdConfig getConfig() {
        return INSTANCE;
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public static Loader getLoader() {
        return LOADER;
    }

    public static Activity getActivity() {
        return AppContextHolder.getInstance().getTopActivity();
    }

    public void setSkipCheck(boolean skipCheck) {
    }

    public void setLogLevel(int logLevel) {
    }

    public void track(String event) {
        Logger.log(AdConfig.class.getSimpleName(), event);
    }

    /** The native card stored under the item's id (NativeAdBridge.storeNativeData), or null. */
    public BaseCard getBaseCard(ad.sdk.core.config.AdItem item) {
        Object data = NativeAdBridge.getInstance().getNativeData(item.getId());
        return data instanceof BaseCard ? (BaseCard) data : null;
    }

    public ad.sdk.core.config.AdItem getAdItemById(int id) {
        Object data = NativeAdBridge.getInstance().getNativeData(id);
        return data instanceof BaseCard ? ((BaseCard) data).getAdItem() : null;
    }

    /** The stored native items that share the ad id (the materials shown together). */
    public List<ad.sdk.core.config.AdItem> getMutualAdItems(String adId) {
        NativeAdManager manager = NativeAdBridge.getInstance().nativeAdService;
        return manager == null ? new ArrayList<ad.sdk.core.config.AdItem>() : manager.getNativeItemsByAdId(adId);
    }

    /** The host an ad view is shown through when none is given: the activity on top, by the default loader. */
    public AdHost getAdHost(ad.sdk.core.config.AdItem item) {
        return new AdHost() {
            @Override
            public void loadAdIntoView(View view, String tag) {
                LOADER.attach(view, tag);
            }

            @Override
            public Activity getActivity() {
                return AdConfig.getActivity();
            }
        };
    }

    public static class Loader {
        public void attach(View view, String tag) {
            Activity activity = AppContextHolder.getInstance().getTopActivity();
            if (activity == null) {
                Logger.warn("AdConfig", "no activity to show " + tag);
                return;
            }
            AdViewUtils.detach(view);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
    }
}
