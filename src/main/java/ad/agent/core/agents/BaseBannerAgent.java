package ad.agent.core.agents;

import ad.agent.base.AdHost;
import ad.agent.base.AdItem;
import ad.agent.base.manager.AdRegistry;

/** Banners: loaded straight into a host (the activity on top when none is given). */
public class BaseBannerAgent extends BaseAgent {

    public void show(AdItem item) {
        open(item, AdRegistry.getInstance());
    }

    public void open(AdItem item, AdHost host) {
        router().bannerManager.loadAd(item, host);
    }

    public void close(AdItem item) {
        router().bannerManager.handleAdClose(item);
    }

    @Override
    protected void drop(AdItem item) {
        router().bannerManager.onAdRemoved(item);
    }
}
