/*
 * Exposes a static registry that maps the AdSwitchConfig interface to a SparseArray holding one
 * AdSwitchService at key 0, filled once when the class loads.
 */
package com.welnofen.modules;

import android.util.SparseArray;

import java.util.HashMap;

import app.ads.splash.AdSwitchService;
import app.core.net.sdk.callback.listener.AdSwitchConfig;
import app.core.net.sdk.callback.ScopeHolder;

/**
 * 模块注册表
 */
public final class ModuleRegistry implements ScopeHolder {
    private static final HashMap<Class, SparseArray<Object>> modules =
            new HashMap<Class, SparseArray<Object>>();

    public ModuleRegistry() {
    }

    static {
        SparseArray<Object> services = new SparseArray<Object>();
        services.put(0,new AdSwitchService());
        modules.put(AdSwitchConfig.class,services);
    }


    @Override
    public HashMap<Class, SparseArray<Object>> getScopeMap() {
        // Each instance returns this same static map, not a copy, so a change made by one caller
        // is seen by all.
        return modules;
    }
}
