package app.core.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.asset.crypto.loader.MmkvStore;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * Keeps the counts EventDispatcher answers from, in MmkvStore under the keys it reads. Every event is counted
 * under the count that ignores the monitored set; an event the game registered for monitoring
 * (setPageNames) is also marked as triggered, counted, timed and handed to the listeners.
 */
public final class StatsManager {
    private static StatsManager instance;

    private final List<EventDispatcher.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> pageNames = new CopyOnWriteArrayList<>();

    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    public void addListener(EventDispatcher.EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setPageNames(ArrayList<String> names) {
        pageNames.clear();
        if (names != null) {
            pageNames.addAll(names);
        }
    }

    public synchronized void dispatchEvent(String eventId, HashMap<String, String> params) {
        String all = StringDecoder2.decode(new byte[]{}, 129) + eventId;
        MmkvStore.putInt(all, MmkvStore.getInt(all, 0) + 1);
        if (!pageNames.contains(eventId)) {
            return;
        }
        MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 154) + eventId, true);
        MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 22) + eventId, System.currentTimeMillis());
        String count = StringDecoder.decode(new byte[]{}, 199) + eventId;
        MmkvStore.putInt(count, MmkvStore.getInt(count, 0) + 1);
        for (EventDispatcher.EventListener listener : listeners) {
            listener.onEvent(eventId, params);
        }
    }
}
