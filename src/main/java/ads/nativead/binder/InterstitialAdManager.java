/*
 * Manages one interstitial ad per AdItem id. loadAd builds an InterstitialAd for the item's
 * placement on the current activity, attaches a listener, stores the ad in loadedAds and starts
 * loading. showAd then looks the ad up by the same id and shows it on the host's UI thread, so
 * loadAd must come first. The listener passes SDK events on to the item and calls AdGate.preload
 * at each one. Failure, close and release all go through destroyAd, so a later showAd for that id
 * reports a failure.
 */
package ads.nativead.binder;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import ad.agent.base.AdHost;
import ad.agent.base.AdItem;
import app.stats.report.AppContextHolder;
import app.ads.gate.AdGate;
import com.cyretro.unity.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class InterstitialAdManager {
    // Loaded interstitial ads, keyed by ad item id
    public SparseArray<InterstitialAd> loadedAds = new SparseArray<InterstitialAd>();

    public InterstitialAdManager() {
    }

    // Cleanup
    public void release(AdItem item) {
        destroyAd(item.getId());
    }

    public void loadAd(final AdItem item) {
        final String pid = item.getPlacementId();
        final Activity ctx = AppContextHolder.getInstance().getActivity();
        // An ad cannot be built without a current activity, so the item gets an error report and
        // nothing is stored or loaded.
        if (ctx == null) {
            item.reportError(
                    StringDecoder2.decode(new byte[]{}, 128),
                    StringDecoder.decode(new byte[]{}, 87), "", "");
            return;
        }

        AdGate.preload(ctx, StringDecoder.decode(new byte[]{}, 37), item);
        InterstitialAd ad = new InterstitialAd(ctx, pid);
        ad.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdShow() {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 57),
                        StringDecoder.decode(new byte[]{}, 89));
                // The Throwable is never thrown; it only captures the current call stack so the
                // show path can be logged.
                Throwable ex = new Throwable();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 143),
                        Log.getStackTraceString(ex));
                AdGate.preload(ctx, StringDecoder.decode(new byte[]{}, 177), item);
                item.onShown();
            }

            @Override
            public void onAdReady() {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 95),
                        StringDecoder.decode(new byte[]{}, 124));
                AdGate.preload(ctx, StringDecoder2.decode(new byte[]{}, 170), item);
                // Readiness is reported to the item as onReady followed by onLoaded.
                item.onReady();
                item.onLoaded();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 207),
                        StringDecoder2.decode(new byte[]{}, 238) + code + StringDecoder.decode(new byte[]{}, 156) + msg);
                // Dropping the failed ad before reporting means a later showAd for this id takes
                // the reportFail branch instead of showing a dead ad.
                destroyAd(item.getId());
                AdGate.preload(ctx, StringDecoder.decode(new byte[]{}, 43), item);
                item.reportError(StringDecoder2.decode(new byte[]{}, 171), "", String.valueOf(code), msg);
            }

            @Override
            public void onAdClick() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 185),
                        StringDecoder2.decode(new byte[]{}, 255));
                Throwable ex = new Throwable();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 113),
                        Log.getStackTraceString(ex));
                AdGate.preload(ctx, StringDecoder2.decode(new byte[]{}, 147), item);
                item.onClicked();
            }

            @Override
            public void onAdClose() {
                if (null != ctx) {
                    AdGate.hideSystemUi(ctx);
                }
                AdGate.preload(ctx, StringDecoder2.decode(new byte[]{}, 25), item);
                handleAdClosed(item);
            }

            @Override
            public void onAdFailed(String msg) {
                // NOTHING TODO
            }
        });

        // The ad is stored before loading starts, so callbacks such as onAdFailed can already find
        // and destroy it by id.
        loadedAds.put(item.getId(), ad);
        ad.loadAd();
    }

    // Show the loaded ad on the host's UI thread
    public void showAd(final AdItem item, final AdHost host) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 201),
                StringDecoder.decode(new byte[]{}, 52));

        final InterstitialAd ad = loadedAds.get(item.getId());
        // Any missing piece (no loaded ad, no host or no host activity) ends in reportFail, and
        // nothing is posted.
        if (ad == null || host == null || host.getActivity() == null) {
            item.reportFail(StringDecoder.decode(new byte[]{}, 173),
                    StringDecoder2.decode(new byte[]{}, 255), "", "");
            return;
        }

        Activity aty = host.getActivity();
        // showAd is posted to the host activity's UI thread, which need not be the activity the ad
        // was built with.
        aty.runOnUiThread(new Runnable() {
            public void run() {
                ad.showAd();
            }
        });
    }


    public void handleAdClosed(final AdItem item) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 203),
                StringDecoder.decode(new byte[]{}, 21));
        // The item's cache is cleared and its listeners told of the close before the ad itself is
        // destroyed.
        item.clearCache();
        item.notifyClosed();
        destroyAd(item.getId());
    }

    public final void destroyAd(int adId) {
        InterstitialAd ad = loadedAds.get(adId);
        // The entry is removed before destroyAd runs, so the map no longer holds the ad even if
        // destruction throws.
        loadedAds.remove(adId);
        if (ad != null) try {
            ad.destroyAd();
        } catch (Exception e) {
        }
    }

}
