/*
 * Gives access to one shared dispatcher that hands listeners, tracked page names and events to
 * StatsManager, and reads stored values from MmkvStore. Each read builds its storage key by
 * prepending a decoded prefix to the caller's key.
 */
package app.core.net;

import java.util.ArrayList;
import java.util.HashMap;

import app.asset.crypto.loader.MmkvStore;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class EventDispatcher {
    public static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void addListener(EventListener listener) {
        StatsManager.getInstance().addListener(listener);
    }

    public void setTrackKeys(ArrayList<String> keys) {
        StatsManager.getInstance().setPageNames(keys);
    }

    public int readInt(String key) {
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 129) + key, 0);
    }

    public boolean readBoolean(String key) {
        return MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 154) + key, false);
    }

    public long readLong(String key) {
        // Passes -1 as the fallback, unlike the other reads, which fall back to 0 or false.
        return MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 22) + key, -1L);
    }

    public int readCount(String key) {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 199) + key, 0);
    }

    /**
     * The pageId argument is passed to StatsManager as the event's name.
     */
    public void recordEvent(String pageId, HashMap<String, String> params) {
        StatsManager.getInstance().dispatchEvent(pageId, params);
    }

    public interface EventListener {
        void onEvent(String eventId, HashMap<String, String> params);
    }
}
