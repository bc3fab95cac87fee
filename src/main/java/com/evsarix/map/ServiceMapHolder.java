/*
 * Builds a static registry once, at class load, that maps two interface classes to SparseArrays
 * keyed by 0. LifecycleHook maps to a new LifecycleModule, and CountStore maps to the shared
 * PlayTimeStats instance. getScopeMap returns this same map on each call.
 */
package com.evsarix.map;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.net.LifecycleModule;
import app.core.net.service.task.PlayTimeStats;
import app.core.net.sdk.callback.ScopeHolder;
import app.core.net.sdk.callback.listener.CountStore;
import app.core.net.sdk.callback.listener.LifecycleHook;

public final class ServiceMapHolder implements ScopeHolder {
    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        SparseArray array = new SparseArray();
        array.put(0, new LifecycleModule());
        serviceMap = new HashMap();
        serviceMap.put(LifecycleHook.class, array);
        // A fresh array is needed here. Reusing the first one would put PlayTimeStats under key 0
        // in place of LifecycleModule, and both classes would then share that one array.
        array = new SparseArray();
        array.put(0, PlayTimeStats.getInstance());
        serviceMap.put(CountStore.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getScopeMap() {
        return serviceMap;
    }
}
