package ad.agent.core.agents;

import ad.agent.base.AdHost;
import ad.agent.base.AdItem;
import ad.agent.base.manager.AdRegistry;
import app.ads.banner.RemoteConfig;

/** Splashes: shown over a host (the activity on top when none is given) until they close. */
public class BaseSplashAgent extends BaseAgent {
    public BaseInitAgent initAgent;

    public void load(AdItem item) {
        open(item, AdRegistry.getInstance());
    }

    public void open(AdItem item, AdHost host) {
        router().splashController.showSplash(item, host);
    }

    public void close() {
        router().splashController.destroy();
    }

    /** A splash described by its config JSON, with its action, link and image; shown once the SDK is up. */
    public void show(String action, String url, String jsonStr, String imgPath) {
        AdItem item = new AdItem(RemoteConfig.parseJsonMap(jsonStr));
        item.putParam(AdItem.KEY_ACTION, action);
        item.putParam("url", url);
        item.putParam("image", imgPath);
        if (initAgent != null && initAgent.enabled) {
            load(item);
        } else {
            item.reportError(BaseSplashAgent.class.getSimpleName(), "sdk not started", "", "");
        }
    }

    @Override
    protected void drop(AdItem item) {
        close();
    }
}
