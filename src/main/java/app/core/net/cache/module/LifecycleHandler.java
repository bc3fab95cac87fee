package app.core.net.cache.module;

/** Hears each state the backend cache (CacheController) hands on: the key behaviour events, by name. */
public interface LifecycleHandler {
    void onStateChanged(String stateType);
}
