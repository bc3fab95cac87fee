package ads.nativead.binder.dispatch;

import ad.agent.base.AdItem;
import app.stats.report.AppContextHolder;

/**
 * The router's cache kind: items kept ready for a later show in the shared
 * {@link AppContextHolder#cacheMap}, by id, which AdGate.isCached reads.
 */
public class CacheStore {
    public void store(AdItem ad) {
        AppContextHolder.cacheMap.put(String.valueOf(ad.getId()), ad);
    }

    public void refresh(AdItem ad) {
        AppContextHolder.cacheMap.put(String.valueOf(ad.getId()), ad);
    }

    /** Opens a cached item: it is loaded when it is in the cache, else reported failed. */
    public void attach(AdItem ad) {
        if (AppContextHolder.cacheMap.containsKey(String.valueOf(ad.getId()))) {
            ad.onLoaded();
        } else {
            ad.reportError(CacheStore.class.getSimpleName(), "not cached", "", "");
        }
    }

    public void restore(AdItem ad) {
        AppContextHolder.cacheMap.remove(String.valueOf(ad.getId()));
    }

    public void clear() {
        AppContextHolder.cacheMap.clear();
    }
}
