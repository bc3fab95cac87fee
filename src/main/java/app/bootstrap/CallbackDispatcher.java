package app.bootstrap;

import java.util.ArrayList;
import java.util.List;

import com.cyretro.unity.Logger;

import app.document.model.TitledCount;

/**
 * Hands on the login and anti-addiction results (TitledCount: message and status): each result is kept once,
 * in order, and each one notified is logged.
 */
public final class CallbackDispatcher {
    private static final String TAG = "CallbackDispatcher";
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    public final List<TitledCount> listeners = new ArrayList<>();

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(TitledCount result) {
        if (!listeners.contains(result)) {
            listeners.add(result);
        }
    }

    public void notifyListeners(TitledCount result) {
        Logger.log(TAG, "result " + result.title + " status " + result.count);
    }
}
