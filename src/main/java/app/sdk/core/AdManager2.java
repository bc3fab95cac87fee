package app.sdk.core;

import java.util.HashMap;
import java.util.Map;

/** The game activity's ad state: the deep-link parameters it was opened with, and whether ads are hidden (1). */
public final class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    public final Map<String, String> deeplinkParams = new HashMap<>();
    public int hideAdFlag;

    private AdManager2() {}

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }
}
