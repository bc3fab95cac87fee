/*
 * Manages banner ads keyed by an item id, holding each BannerAd and its wrapping container view in
 * two parallel SparseArrays. loadAd creates the ad, registers a listener and, if the ad view
 * exists and no banner is attached, places the view in a FrameLayout, hands it to the host and
 * starts loading. The listener callbacks report each event to AdGate.preload, update the item's
 * state and maintain the shared attached flag. destroyAd is the common teardown used on failure,
 * close and removal.
 */
package ads.nativead.binder;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.ads.gate.AdGate;
import ad.agent.base.AdHost;
import ad.agent.base.AdItem;
import core.sdk.common.base.ui.AdViewUtils;
import app.core.net.sdk.DensityUtil;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.stats.report.AppContextHolder;

public class BannerAdManager {
    /**
     * Both arrays are keyed by AdItem.getId(); destroyAd removes an id's entry from both.
     */
    public SparseArray<BannerAd> ads = new SparseArray<>();
    public SparseArray<View> views = new SparseArray<>();
    /**
     * A single flag for all ids, so only one banner container is placed at a time until a failure,
     * close or handleAdClose clears it.
     */
    public boolean attached = false;

    public void loadAd(AdItem item, AdHost host) {
        final String pid = item.getUnitId();
        final BannerAd ad = new BannerAd(host.getActivity(), pid);
        ad.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdFailed(int code, String message) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 242) + code + StringDecoder2.decode(new byte[]{}, 150) + message);
                AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 43), item);
                attached = false;
                // Clearing attached before teardown lets a later loadAd attach a new banner.
                destroyAd(item.getId());
                item.reportFailed(StringDecoder.decode(new byte[]{}, 177), "", String.valueOf(code), message);
            }

            @Override
            public void onAdReady() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 61));
                AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 49), item);
                item.markReady();
            }

            @Override
            public void onAdShow() {
                attached = true;
                Logger.log(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 37));
                final View view = views.get(item.getId());
                if (view != null) {
                    // Hide the container and show it again 50 ms later
                    view.setVisibility(View.GONE);
                    // The runnable keeps its own reference to the view, so it sets VISIBLE even if
                    // destroyAd has removed the view from views during the 50 ms delay.
                    MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                        }
                    }, 50L);
                }
                AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder2.decode(new byte[]{}, 157), item);
                item.markShown();
                item.notifyShown();
            }

            @Override
            public void onAdClose() {
                attached = false;
                AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 58), item);
                handleAdClose(item);
            }

            // This overload has an empty body, so a failure reported through it changes neither
            // attached nor the stored entries.
            @Override
            public void onAdFailed(String message) {

            }

            @Override
            public void onAdClick() {
                Logger.log(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 174));
                AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 158), item);
                item.onClicked();
            }
        });
        // The ad is stored even when the branch below is skipped; in that case it is never placed
        // in a view or loaded, yet destroyAd can still release it.
        ads.put(item.getId(), ad);
        FrameLayout frameLayout;
        View view = ad.getAdView();
        if (view != null && !attached) {
            attached = true;
            frameLayout = new FrameLayout(host.getActivity());
            int type = item.getStyle();
            Logger.log(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 99) + type);
            // Style 0 fixes the height at DensityUtil.toPx of 55; any other style uses
            // WRAP_CONTENT.
            int height = type == 0 ? DensityUtil.toPx(host.getActivity(), 55.0F) : FrameLayout.LayoutParams.WRAP_CONTENT;
            int width = FrameLayout.LayoutParams.FILL_PARENT;
            frameLayout.addView(view, new FrameLayout.LayoutParams(width, height));
            views.put(item.getId(), frameLayout);
            host.loadAdIntoView(frameLayout, StringDecoder2.decode(new byte[]{}, 65));
            Logger.log(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 24));
            AdGate.preload(AppContextHolder.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 91), item);
            // loadAd runs only after the view is registered in views, so an onAdShow from this
            // load can find its container.
            ad.loadAd();
        }
    }

    /**
     * Only the item is disposed and finished; the stored ad and view stay in the arrays until
     * destroyAd runs for that id.
     */
    public void release(AdItem adItem) {
        adItem.dispose();
        adItem.finish();
    }

    public void onAdRemoved(AdItem item) {
        destroyAd(item.getId());
    }

    public void handleAdClose(AdItem item) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 142));
        destroyAd(item.getId());
        attached = false;
        item.recycle();
    }

    /**
     * An id with no stored view or ad is a no-op, so repeated calls are harmless. The view is
     * detached before the ad is destroyed.
     */
    public final void destroyAd(int id) {
        View view = views.get(id);
        if (view != null) {
            AdViewUtils.detach(view);
            views.remove(id);
        }
        BannerAd ad = ads.get(id);
        if (ad != null) {
            // Any exception from destroyAd is swallowed, so the entry is still removed from ads.
            try {
                ad.destroyAd();
            } catch (Exception e) {
            }
            ads.remove(id);
        }
    }


}
