package ad.agent.core.agents;

import ad.agent.base.ConfigMap;
import ads.mediation.init.AdInitManager;
import ads.nativead.binder.dispatch.AdRouter;
import app.stats.report.AppContextHolder;

/** Starts the ad SDK with the network's config; {@link #enabled} once it is up. */
public class BaseInitAgent {

    public interface Callback {
        default void onInit() {
        }
    }

    public boolean enabled;

    public void loadConfig(ConfigMap config, final Callback callback) {
        // the router waits for the same start before it routes what it was given
        AdRouter.getInstance().init(config);
        AdInitManager.getInstance().requestInit(config.getAppId(), AppContextHolder.getInstance().getApplication(),
                new AdInitManager.InitCallback() {
                    @Override
                    public void onSuccess() {
                        enabled = true;
                        callback.onInit();
                    }
                });
    }
}
