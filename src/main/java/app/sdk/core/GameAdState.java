package app.sdk.core;

import java.util.HashMap;
import java.util.Map;

/** The game activity's ad state: the deep-link parameters it was opened with, and whether ads are hidden (1). */
public final class GameAdState {
    private static final GameAdState INSTANCE = new GameAdState();

    public final Map<String, String> deeplinkParams = new HashMap<>();
    public int hideAdFlag;

    private GameAdState() {}

    public static GameAdState getInstance() {
        return INSTANCE;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }
}
