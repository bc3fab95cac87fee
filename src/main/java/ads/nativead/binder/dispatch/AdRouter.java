/*
 * Routes ad items to a manager for each ad kind, chosen by the item's type string, at four steps.
 * handleItem loads, queues or stores a new item, dispatchAd shows it over a host, close ends it,
 * and handleTask removes, refreshes or re-registers it. A single router is shared through
 * getInstance, and MobAdPlatform calls its managers directly through the public fields. Items that
 * arrive before the ad SDK's init has succeeded wait in pendingItems until init's success callback
 * replays them through handleItem. requestAd and handleResult request init themselves and, once it
 * succeeds, show the item either as a splash with no host or as a native card.
 */
package ads.nativead.binder.dispatch;

import android.util.SparseArray;

import java.util.HashMap;

import app.common.text.codec.strings.StringPool;
import app.common.text.codec.strings.StringTable;
import app.ads.gate.AdGate;
import ads.mediation.init.AdInitManager;
import ad.agent.base.AdConfig;
import ad.agent.base.AdItem;
import ad.agent.base.AdHost;
import ad.agent.base.ConfigMap;
import app.stats.report.AppContextHolder;
import ads.nativead.binder.BannerAdManager;
import ads.nativead.binder.InterstitialAdManager;
import ads.nativead.binder.SplashAdController;
import com.cyretro.unity.Logger;

public class AdRouter {

    /**
     * The managers are created once with the router and are never replaced here, so state they
     * keep, such as requested reward videos or shown native cards, lasts as long as the router.
     */
    public RewardVideoManager rewardVideoManager = new RewardVideoManager();
    public NativeAdBinder nativeAdBinder = new NativeAdBinder();
    public CacheStore cacheStore = new CacheStore();
    public ForegroundRaiserHost foregroundHost = new ForegroundRaiserHost();
    public BannerAdManager bannerManager = new BannerAdManager();
    public InterstitialAdManager interstitialManager = new InterstitialAdManager();
    public SplashAdController splashController = new SplashAdController();
    /**
     * Holds the router that getInstance creates on its first call; every later call returns the
     * same object.
     */
    public static AdRouter instance;
    /**
     * Items queued by handleItem while init has not yet succeeded, keyed by AdItem.getKey, so a
     * second item with the same key replaces the first.
     */
    public SparseArray<AdItem> pendingItems = new SparseArray<>();

    /**
     * These static accessors take the router explicitly; the anonymous init callbacks below pass
     * AdRouter.this to reach its fields.
     */
    public static NativeAdBinder getNativeAdBinder(AdRouter router) {
        return router.nativeAdBinder;
    }

    public static AdRouter getInstance() {
        if (instance == null) {
            instance = new AdRouter();
        }
        return instance;
    }

    public static SparseArray getPendingItems(AdRouter router) {
        return router.pendingItems;
    }

    public static SplashAdController getSplashController(AdRouter router) {
        return router.splashController;
    }

    /**
     * Replays the queue only from onSuccess, so if init never succeeds the queued items stay in
     * pendingItems.
     */
    public void init(ConfigMap config) {
        Logger.log(StringTable.decode(new byte[]{}, 75), StringTable.decode(new byte[]{}, 207));
        AdInitManager.getInstance().requestInit(config.getAppId(), AdConfig.getActivity().getApplication(), new AdInitManager.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(StringTable.decode(new byte[]{}, 114), StringTable.decode(new byte[]{}, 245));
                // Null slots are skipped, and the queue is cleared only after every slot has been
                // visited. That keeps the loop's bound and indices stable while it runs.
                if (getPendingItems(AdRouter.this).size() > 0) {
                    for (int i = 0; i < getPendingItems(AdRouter.this).size(); i++) {
                        if (getPendingItems(AdRouter.this).valueAt(i) != null) {
                            handleItem((AdItem) getPendingItems(AdRouter.this).valueAt(i));
                        }
                    }
                    getPendingItems(AdRouter.this).clear();
                }
            }
        });
    }

    /**
     * Builds an AdItem from a five-entry map, made of the four arguments plus one fixed value.
     * After init succeeds for appId, the item is shown as a splash when type matches one fixed
     * string, and as a native card otherwise.
     */
    public void requestAd(String appId, String appKey, String promotionId, String type) {
        Logger.log(StringTable.decode(new byte[]{}, 16), StringTable.decode(new byte[]{}, 30));
        HashMap<String, String> config = new HashMap<>();
        config.put(StringPool.decode(new byte[]{}, 40), appId);
        config.put(StringPool.decode(new byte[]{}, 254), appKey);
        config.put(StringPool.decode(new byte[]{}, 234), promotionId);
        config.put(StringPool.decode(new byte[]{}, 113), type);
        config.put(StringPool.decode(new byte[]{}, 101), StringTable.decode(new byte[]{}, 197));
        AdItem item = new AdItem(config);
        // The item is captured by the callback, so nothing is shown unless init reports success.
        AdInitManager.getInstance().requestInit(appId, AdConfig.getActivity().getApplication(), new AdInitManager.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(StringPool.decode(new byte[]{}, 19), StringTable.decode(new byte[]{}, 159));
                if (type.equals(StringTable.decode(new byte[]{}, 104))) {
                    getSplashController(AdRouter.this).showSplash(item, null);
                } else {
                    getNativeAdBinder(AdRouter.this).show(item);
                }
            }
        });
    }

    /**
     * Clears the requested reward videos and the shared AppContextHolder.cacheMap, and destroys
     * the splash. pendingItems, the shown native cards and the attached foreground items are left
     * as they are.
     */
    public void release() {
        rewardVideoManager.reset();
        cacheStore.clear();
        splashController.destroy();
    }

    /**
     * First step for a new item: it prepares and loads it, shows it as a native card, loads it as
     * an interstitial, attaches it to the foreground, caches it or registers it as a reward video,
     * depending on its type.
     */
    public void handleItem(AdItem ad) {
        // A null item is only logged, so it is never queued or dispatched.
        if (ad == null) {
            Logger.log(StringPool.decode(new byte[]{}, 151), StringTable.decode(new byte[]{}, 77));
            return;
        }
        String type = ad.getType();
        Logger.log(StringTable.decode(new byte[]{}, 42), StringTable.decode(new byte[]{}, 36) + type);
        // Before init succeeds the item is only queued, and init's callback later calls this
        // method again for it.
        if (!AdInitManager.getInstance().getInitSuccess()) {
            pendingItems.put(ad.getKey(), ad);
            return;
        }
        // Resolve the ad type to a handler index, then dispatch on that index. The type names are hidden
        // strings whose hashes are not the case labels, so each label is tried in turn until one matches.
        int i;
        int[] labels = {-2143881299, -1733298371, -1643404568, -1396342996, -985760068, -895866265, 108417, 112202875, 115328330, 433879839};
        i = -1;
        // The loop stops at the first label whose string equals type, because the condition
        // requires i to be -1. If type matches the third label's string, i becomes 1, and the
        // second switch falls through cases 1 to 4 to nativeAdBinder.show. If nothing matches, i
        // stays -1 and the item is dropped without a log.
        for (int k = 0; k < labels.length && i == -1; k++) {
            switch (labels[k]) {
                case -2143881299:
                    i = type.equals(StringTable.decode(new byte[]{}, 206)) ? 4 : -1;
                    break;
                case -1733298371:
                    i = type.equals(StringPool.decode(new byte[]{}, 163)) ? 2 : -1;
                    break;
                case -1643404568:
                    i = type.equals(StringTable.decode(new byte[]{}, 62)) ? 1 : -1;
                    break;
                case -1396342996:
                    i = type.equals(StringTable.decode(new byte[]{}, 129)) ? 5 : -1;
                    break;
                case -985760068:
                    i = type.equals(StringTable.decode(new byte[]{}, 121)) ? 7 : -1;
                    break;
                case -895866265:
                    i = type.equals(StringTable.decode(new byte[]{}, 199)) ? 0 : -1;
                    break;
                case 108417:
                    i = type.equals(StringTable.decode(new byte[]{}, 45)) ? 3 : -1;
                    break;
                case 112202875:
                    i = type.equals(StringPool.decode(new byte[]{}, 19)) ? 9 : -1;
                    break;
                case 115328330:
                    i = type.equals(StringPool.decode(new byte[]{}, 248)) ? 6 : -1;
                    break;
                case 433879839:
                    i = type.equals(StringTable.decode(new byte[]{}, 54)) ? 8 : -1;
                    break;
                default:
                    i = -1;
                    break;
            }
        }
        // Case 0 calls prepare before load, and case 5 loads without preparing.
        switch (i) {
            case 0:
                ad.prepare();
                ad.load();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                nativeAdBinder.show(ad);
                break;
            case 5:
                ad.load();
                break;
            case 6:
                foregroundHost.attach(ad);
                break;
            case 7:
                interstitialManager.loadAd(ad);
                break;
            case 8:
                cacheStore.store(ad);
                break;
            case 9:
                rewardVideoManager.reward(ad);
                break;
            default:
                break;
        }
    }

    /**
     * Like requestAd's callback, but for an existing item and with the item's own app id for init.
     * The item is shown as a splash, with no host, when type equals one fixed string, and as a
     * native card otherwise.
     */
    public void handleResult(AdItem ad, String type) {
        AdInitManager.getInstance().requestInit(ad.getAppId(), AdConfig.getActivity().getApplication(), new AdInitManager.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(StringPool.decode(new byte[]{}, 43), StringTable.decode(new byte[]{}, 0));
                if (type.equals(StringPool.decode(new byte[]{}, 182))) {
                    getSplashController(AdRouter.this).showSplash(ad, null);
                } else {
                    getNativeAdBinder(AdRouter.this).show(ad);
                }
            }
        });

    }

    /**
     * Shows an item over the given host. Unlike handleItem, it neither checks nor waits for init,
     * and it has no native case. An unmatched type does nothing.
     */
    public void dispatchAd(AdItem ad, AdHost host) {
        String type = ad.getType();
        Logger.log(StringPool.decode(new byte[]{}, 229), StringPool.decode(new byte[]{}, 113) + type + StringTable.decode(new byte[]{}, 100) + ad.getAppId());
        int i;
        int[] labels = {-1396342996, -985760068, -895866265, 112202875, 433879839};
        i = -1;
        for (int k = 0; k < labels.length && i == -1; k++) {
            switch (labels[k]) {
                case -1396342996:
                    i = type.equals(StringPool.decode(new byte[]{}, 251)) ? 1 : -1;
                    break;
                case -985760068:
                    i = type.equals(StringTable.decode(new byte[]{}, 92)) ? 2 : -1;
                    break;
                case -895866265:
                    i = type.equals(StringTable.decode(new byte[]{}, 210)) ? 0 : -1;
                    break;
                case 112202875:
                    i = type.equals(StringTable.decode(new byte[]{}, 226)) ? 4 : -1;
                    break;
                case 433879839:
                    i = type.equals(StringTable.decode(new byte[]{}, 214)) ? 3 : -1;
                    break;
                default:
                    i = -1;
                    break;
            }
        }
        // Case 3 only succeeds if store or refresh has already put the item in
        // AppContextHolder.cacheMap; otherwise CacheStore.attach reports it as not cached. Case 4
        // likewise needs the item to have been registered with reward or preload first.
        switch (i) {
            case 0:
                splashController.showSplash(ad, host);
                break;
            case 1:
                bannerManager.loadAd(ad, host);
                break;
            case 2:
                interstitialManager.showAd(ad, host);
                break;
            case 3:
                cacheStore.attach(ad);
                break;
            case 4:
                rewardVideoManager.dispatch(ad, host);
                break;
            default:
                break;
        }
    }

    /**
     * Ends a shown item in its manager. For two kinds it also calls AdGate.preload with the
     * application context and a fixed string before the manager releases the item.
     */
    public void close(AdItem ad) {
        String type = ad.getType();
        Logger.log(StringTable.decode(new byte[]{}, 137), StringTable.decode(new byte[]{}, 200) + type + StringTable.decode(new byte[]{}, 235) + ad.getAppId());
        int i;
        int[] labels = {-1396342996, -985760068, 112202875, 433879839};
        i = -1;
        for (int k = 0; k < labels.length && i == -1; k++) {
            switch (labels[k]) {
                case -1396342996:
                    i = type.equals(StringPool.decode(new byte[]{}, 207)) ? 0 : -1;
                    break;
                case -985760068:
                    i = type.equals(StringPool.decode(new byte[]{}, 250)) ? 1 : -1;
                    break;
                case 112202875:
                    i = type.equals(StringPool.decode(new byte[]{}, 82)) ? 3 : -1;
                    break;
                case 433879839:
                    i = type.equals(StringTable.decode(new byte[]{}, 133)) ? 2 : -1;
                    break;
                default:
                    i = -1;
                    break;
            }
        }
        switch (i) {
            case 0:
                bannerManager.handleAdClose(ad);
                break;
            case 1:
                AdGate.preload(AppContextHolder.getInstance().getApplication(), StringPool.decode(new byte[]{}, 255), ad);
                interstitialManager.release(ad);
                break;
            case 2:
                // preload runs before restore, so the item is still in AppContextHolder.cacheMap
                // when AdGate sees it; restore then removes it by id.
                AdGate.preload(AppContextHolder.getInstance().getApplication(), StringTable.decode(new byte[]{}, 21), ad);
                cacheStore.restore(ad);
                break;
            case 3:
                // This only drops the item from the requested set, so a later dispatchAd for it
                // reports "not requested" until it is registered again.
                rewardVideoManager.close(ad);
                break;
            default:
                break;
        }
    }

    /**
     * Follow-up work after an item's use: it removes a banner, detaches from the foreground,
     * releases a native card, destroys an interstitial by id, rewrites the cache entry or
     * registers the item again as a reward video.
     */
    public void handleTask(AdItem ad) {
        String type = ad.getType();
        Logger.log(StringTable.decode(new byte[]{}, 34), StringTable.decode(new byte[]{}, 180) + type + StringTable.decode(new byte[]{}, 222) + ad.getAppId());
        int i;
        int[] labels = {-2143881299, -1733298371, -1643404568, -1396342996, -985760068, 108417, 112202875, 115328330, 433879839};
        i = -1;
        for (int k = 0; k < labels.length && i == -1; k++) {
            switch (labels[k]) {
                case -2143881299:
                    i = type.equals(StringPool.decode(new byte[]{}, 84)) ? 5 : -1;
                    break;
                case -1733298371:
                    i = type.equals(StringPool.decode(new byte[]{}, 34)) ? 4 : -1;
                    break;
                case -1643404568:
                    i = type.equals(StringTable.decode(new byte[]{}, 153)) ? 2 : -1;
                    break;
                case -1396342996:
                    i = type.equals(StringTable.decode(new byte[]{}, 16)) ? 0 : -1;
                    break;
                case -985760068:
                    i = type.equals(StringPool.decode(new byte[]{}, 85)) ? 6 : -1;
                    break;
                case 108417:
                    i = type.equals(StringTable.decode(new byte[]{}, 243)) ? 3 : -1;
                    break;
                case 112202875:
                    i = type.equals(StringPool.decode(new byte[]{}, 251)) ? 8 : -1;
                    break;
                case 115328330:
                    i = type.equals(StringPool.decode(new byte[]{}, 80)) ? 1 : -1;
                    break;
                case 433879839:
                    i = type.equals(StringTable.decode(new byte[]{}, 129)) ? 7 : -1;
                    break;
                default:
                    i = -1;
                    break;
            }
        }
        // Native types map to indices 2 to 5, and all of them end in release, which closes the
        // card's view and discards its data. Index 8 puts the item back among the requested reward
        // videos, so a later dispatchAd will load and show it.
        switch (i) {
            case 0:
                bannerManager.onAdRemoved(ad);
                break;
            case 1:
                foregroundHost.detach(ad);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                nativeAdBinder.release(ad);
                break;
            case 6:
                interstitialManager.destroyAd(ad.getId());
                break;
            case 7:
                cacheStore.refresh(ad);
                break;
            case 8:
                rewardVideoManager.preload(ad);
                break;
            default:
                break;
        }
    }
}
