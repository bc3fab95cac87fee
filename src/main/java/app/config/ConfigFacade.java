/*
 * Keeps one IpCityDb built from the application context and forwards text, pair and value lookups
 * to it. When that object is null, each read returns an empty string instead of calling it.
 */
package app.config;

import app.asset.crypto.loader.IpCityDb;
import app.stats.report.AppContextHolder;
import app.message.base.SingletonBase;

public class ConfigFacade extends SingletonBase {

    public IpCityDb proxy = null;

    public ConfigFacade()
    {
        // Runs once per instance; getDefault obtains the instance through SingletonBase, so later
        // reads share this proxy.
        proxy = IpCityDb.create(AppContextHolder.get().getContext());
    }

    public static ConfigFacade getDefault()
    {
        return (ConfigFacade) SingletonBase.getInstance(ConfigFacade.class);
    }

    public String readText(final String name, final boolean force)
    {
        return (proxy == null) ? "" : proxy.lookupText(name, force);
    }

    public String readPair(final String name, final String subName)
    {
        return (proxy == null) ? "" : proxy.lookupPair(name, subName);
    }

    public String readValue(final String key)
    {
        return (proxy == null) ? "" : proxy.lookupValue(key);
    }

}
