package app.core.net.sdk.callback;

import android.util.SparseArray;

/**
 * The service locator that ComponentRegistry reads: looks a key interface up in the ScopeHolder maps the
 * program registers at its start and hands back the implementation in the key's first slot, or null.
 */
public final class ServiceLocator implements app.core.net.sdk.callback.base.AppContextHolder {
    public static ServiceLocator instance;

    private final ScopeHolder[] holders;

    public ServiceLocator(ScopeHolder... holders) {
        this.holders = holders;
    }

    public <T> T lookup(Class<T> key) {
        for (ScopeHolder holder : holders) {
            SparseArray<Object> services = holder.getScopeMap().get(key);
            if (services != null && services.size() > 0) {
                return key.cast(services.valueAt(0));
            }
        }
        return null;
    }
}
