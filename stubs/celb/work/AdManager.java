package celb.work;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the celb ad library's manager, an ad service that is not rebuilt: a named
 * placement always has its plain ad ready; a show request for one is logged and kept in {@link #shows}
 * (placement, position id), one for an empty placement is refused with a warning. Its default position
 * ({@link #getDefaultSKU()}) holds the per-kind ads.
 */
public final class AdManager {
    private static final String TAG = "celb.AdManager";
    private static final AdManager INSTANCE = new AdManager();

    public final List<List<String>> shows = Collections.synchronizedList(new ArrayList<>());
    private final Adpos defaultSku = new Adpos();

    private AdManager() {
    }

    public static AdManager instance() {
        return INSTANCE;
    }

    public void showPosAds(String placement, String posId) {
        if (TextUtils.isEmpty(placement)) {
            Log.w(TAG, "show refused: empty placement (" + posId + ")");
            return;
        }
        Log.i(TAG, "show " + placement + " at " + posId);
        shows.add(Arrays.asList(placement, posId));
    }

    public boolean isVideoReady(String placement) {
        return !TextUtils.isEmpty(placement);
    }

    public Adpos getDefaultSKU() {
        return defaultSku;
    }
}
