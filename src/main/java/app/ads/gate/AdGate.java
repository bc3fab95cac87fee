/*
 * Gates ad display and records ad activity through static helpers that keep no state of their own;
 * each reads shared state at call time. Placement lookups and click records both go through the
 * source finder held by ComponentRegistry. Cache checks use the shared map in AppContextHolder.
 * The display decision combines a random draw with the flags on GJYC. Most paths write a debug log
 * of their outcome.
 */
package app.ads.gate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.ci.ad.GJYC;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import ad.agent.base.AdItem;
import app.stats.report.AppContextHolder;
import app.config.RemoteConfig;
import app.core.net.sdk.callback.ComponentRegistry;
import app.core.net.sdk.callback.listener.AdSourceFinder;
import com.cyretro.unity.Logger;
import app.common.text.codec.strings.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;

public class AdGate {
    // Decodes a few strings when the class loads; the results are not used.
    static {
        AltStringDecoder.decode(new byte[]{}, 204);
        AltStringDecoder.decode(new byte[]{}, 248);
        StringDecoder.decode(new byte[]{}, 90);
        AltStringDecoder.decode(new byte[]{}, 233);
        StringDecoder.decode(new byte[]{}, 124);
    }

    /**
     * With no finder registered, the item's resolved flag is left as it was; the detail log is
     * written either way.
     */
    public static void dispatch(AdItem adItem) {
        AdSourceFinder finder = ComponentRegistry.adSourceFinder;
        if (finder != null) {
            String placement = adItem.getPlacement();
            boolean resolved = finder.resolve(placement);
            adItem.setResolved(resolved);
        }

        String tag = StringDecoder.decode(new byte[]{}, 222);
        String msg = AltStringDecoder.decode(new byte[]{}, 72) + adItem.getDetail();
        Logger.d(tag, msg);
    }

    /**
     * A null map counts as not cached. While the map exists, id must be non-null, because
     * ConcurrentHashMap rejects null keys.
     */
    public static boolean isCached(String id) {
        ConcurrentHashMap cache = AppContextHolder.cacheMap;
        if (cache != null && cache.containsKey(id)) {
            String tag = StringDecoder.decode(new byte[]{}, 5);
            String msg = StringDecoder.decode(new byte[]{}, 104) + id;
            Logger.d(tag, msg);
            return true;
        }
        String tag = AltStringDecoder.decode(new byte[]{}, 223);
        String msg = AltStringDecoder.decode(new byte[]{}, 25) + id;
        Logger.d(tag, msg);
        return false;
    }

    public static boolean shouldShow(String slot) {
        // seed is uniform over 0 to 99, so x6_rate acts as a percentage: with x6_rate 30, seeds 0
        // to 29 pass, about 30 calls in 100.
        int seed = new Random().nextInt(100);
        int version = RemoteConfig.getAssetVersion();
        Logger.d(AltStringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 26) + GJYC.x6Open
                + AltStringDecoder.decode(new byte[]{}, 141) + version + StringDecoder.decode(new byte[]{}, 40) + seed);
        // Nothing shows while x6Open is false. When it is true, a rate of 0 or below never passes
        // and 100 or above always passes. The asset version only appears in the log.
        if (GJYC.x6Open && seed < GJYC.x6_rate) {
            String tag = AltStringDecoder.decode(new byte[]{}, 24);
            String msg = slot + StringDecoder.decode(new byte[]{}, 78);
            Logger.d(tag, msg);
            return true;
        }
        String tag = StringDecoder.decode(new byte[]{}, 153);
        String msg = slot + AltStringDecoder.decode(new byte[]{}, 59);
        Logger.d(tag, msg);
        return false;
    }

    public static void preload(Context context, String slot, final AdItem adItem) {
    }

    /**
     * Hides the status and navigation bars (API 19+).
     */
    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            View decor = activity.getWindow().getDecorView();
            // IMMERSIVE, unlike the sticky variant, lets a swipe bring the bars back, and they
            // stay until this is called again. The LAYOUT flags lay content out as if the bars
            // were hidden, so it does not shift when they reappear.
            int flags = View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static boolean trackClick(View view, String tag) {
        String placement = "";
        if (view != null && view.getTag() != null) {
            Logger.d(StringDecoder.decode(new byte[]{}, 34), AltStringDecoder.decode(new byte[]{}, 231) + view.getClass().getName()
                    + StringDecoder.decode(new byte[]{}, 95) + view.getTag() + AltStringDecoder.decode(new byte[]{}, 247) + tag);
            // A view tag that is set must be a String or this cast throws; with no view or no tag
            // the placement stays empty.
            placement = (String) view.getTag();
        }
        // tag must parse as a decimal int or Integer.valueOf throws; once past this call the
        // method returns true.
        ComponentRegistry.adSourceFinder.record(Integer.valueOf(tag), placement);
        return true;
    }

}
