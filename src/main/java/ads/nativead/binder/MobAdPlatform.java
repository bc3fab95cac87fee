package ads.nativead.binder;

import android.app.Activity;
import android.app.Application;

import java.util.EnumMap;

import ad.agent.base.AdItem;
import ad.agent.base.manager.AdManager;
import ad.agent.base.manager.AdRegistry;
import ads.StringDecryptor;
import ads.api.AdPlatform;
import ads.api.AdType;
import ads.mediation.init.AdInitManager;
import ads.nativead.binder.dispatch.AdRouter;
import app.ads.banner.RemoteConfig;
import app.core.net.sdk.callback.ComponentRegistry;

/**
 * The game's ad provider over the heytap mob ads managers the router holds: its init starts the SDK; an ad of
 * each kind is made from the ad config under the kind's name, loaded (interstitials and reward videos through
 * their managers) and shown over the activity on top; a reward goes to the game's ad facade, a click to the ad
 * manager.
 */
public class MobAdPlatform implements AdPlatform, AdItem.Listener {
    public final EnumMap<AdType, AdItem> ads = new EnumMap<>(AdType.class);

    @Override
    public void initApplication(Application application) {
        startSdk(application);
    }

    @Override
    public void init(Activity activity, int adsCtr, boolean isMainMenu) {
        startSdk(activity.getApplication());
    }

    /** Starts the SDK, as the mob ads agent does, with the app id the ad config gives every kind (under All). */
    private static void startSdk(Application application) {
        AdInitManager.getInstance().requestInit(item(AdType.All).getAppId(), application, new AdInitManager.InitCallback() {
            @Override
            public void onSuccess() {
            }
        });
    }

    /** An ad of the kind, made from the ad config under the kind's name. */
    private static AdItem item(AdType type) {
        return new AdItem(RemoteConfig.parseJsonMap(
                String.valueOf(ComponentRegistry.adSwitchConfig.getConfig(type.name(), false))));
    }

    @Override
    public boolean isReady(AdType type) {
        AdItem ad = ads.get(type);
        return ad != null && (type != AdType.Inter || ad.getStatus() == AdItem.STATUS_LOADED);
    }

    @Override
    public void show(AdType type) {
        AdItem ad = ads.remove(type);
        AdRouter router = AdRouter.getInstance();
        if (type == AdType.Banner) {
            router.bannerManager.loadAd(ad, AdRegistry.getInstance());
        } else if (type == AdType.Inter) {
            router.interstitialManager.showAd(ad, AdRegistry.getInstance());
        } else if (type == AdType.Video) {
            router.rewardVideoManager.dispatch(ad, AdRegistry.getInstance());
        } else if (type == AdType.Native) {
            router.nativeAdBinder.show(ad);
        }
    }

    @Override
    public void load(AdType type) {
        AdItem ad = item(type);
        ad.setListener(this);
        ads.put(type, ad);
        if (type == AdType.Inter) {
            AdRouter.getInstance().interstitialManager.loadAd(ad);
        } else if (type == AdType.Video) {
            AdRouter.getInstance().rewardVideoManager.preload(ad);
        }
    }

    @Override
    public void refresh() {
        StringDecryptor.hideAd(AdType.All);
    }

    @Override
    public void onAdEvent(AdItem item, AdItem.Event event, String message) {
        if (event == AdItem.Event.REWARD) {
            StringDecryptor.rewardSuccess(StringDecryptor.currentPosId);
        } else if (event == AdItem.Event.CLICK) {
            AdManager.getInstance().handleClick(item);
        }
    }
}
