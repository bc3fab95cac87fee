package app.core.net.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.core.net.cache.module.LifecycleHandler;

/**
 * The backend cache of key behaviour events: each recorded event is handed to the registered handlers as a
 * state by its name. Until init() (AnalyticsManager.init, once the plugins that register handlers are
 * loaded) the events are kept, in order, and init() hands them on.
 */
public final class CacheController {
    private static CacheController instance;

    private final List<LifecycleHandler> handlers = new ArrayList<>();
    private final List<String> pending = new ArrayList<>();
    private boolean ready = false;

    public static synchronized CacheController getInstance() {
        if (instance == null) {
            instance = new CacheController();
        }
        return instance;
    }

    public synchronized void init() {
        ready = true;
        for (String state : pending) {
            deliver(state);
        }
        pending.clear();
    }

    public synchronized void recordEvent(String eventId, HashMap<String, String> params) {
        if (ready) {
            deliver(eventId);
        } else {
            pending.add(eventId);
        }
    }

    public synchronized void registerLifecycle(LifecycleHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    private void deliver(String state) {
        for (LifecycleHandler handler : new ArrayList<>(handlers)) {
            handler.onStateChanged(state);
        }
    }
}
