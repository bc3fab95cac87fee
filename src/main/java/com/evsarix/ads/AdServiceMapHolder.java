/*
 * Provides a static registry that maps the DeviceInfoFactory class to a SparseArray whose key 0
 * holds one StartupServiceImpl. The registry is built once, when the class loads. getScopeMap
 * returns that same mutable map on every call.
 */
package com.evsarix.ads;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.net.sdk.callback.ScopeHolder;
import app.core.net.sdk.callback.listener.DeviceInfoFactory;
import app.service.StartupServiceImpl;

public final class AdServiceMapHolder implements ScopeHolder {
    private static final HashMap<Class, SparseArray<Object>> serviceMap;

    static {
        SparseArray array = new SparseArray();
        array.put(0, new StartupServiceImpl());
        serviceMap = new HashMap();
        serviceMap.put(DeviceInfoFactory.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getScopeMap() {
        return serviceMap;
    }
}
