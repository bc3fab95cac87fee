/*
 * Exposes a static registry that maps the AdSourceFinder interface to a SparseArray holding one
 * AdSourceFinderImpl at key 0, built once when the class loads.
 */
package com.welnofen.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.finder.impl.AdSourceFinderImpl;
import app.core.net.sdk.callback.ScopeHolder;
import app.core.net.sdk.callback.listener.AdSourceFinder;

/**
 * 组件注册表
 */
public final class ComponentRegistry implements ScopeHolder {
    private static final HashMap<Class, SparseArray<Object>> components =
            new HashMap<Class, SparseArray<Object>>();

    public ComponentRegistry() {
    }

    static {
        SparseArray<Object> services = new SparseArray<Object>();
        services.put(0,new AdSourceFinderImpl());
        components.put(AdSourceFinder.class,services);
    }


    @Override
    public HashMap<Class, SparseArray<Object>> getScopeMap() {
        // Returns the shared static map itself, so every instance sees the same entries and any
        // caller can alter them.
        return components;
    }
}
