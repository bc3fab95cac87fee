/*
 * Passes interstitial load, show, close and destroy commands to the router's interstitial manager,
 * using the registry as the host for showing.
 */
package ad.agent.core.agents;

import ad.agent.base.AdItem;
import ad.agent.base.manager.AdRegistry;

/** Interstitials: loaded first, then shown over the activity on top. */
public class BaseInterstitialAgent extends BaseAgent {

    public void load(AdItem item) {
        router().interstitialManager.loadAd(item);
    }

    /**
     * Destroys the manager's ad by its id before loading again, so the reload starts from a
     * destroyed ad rather than the one already held.
     */
    public void reload(AdItem item) {
        drop(item);
        load(item);
    }

    public void open(AdItem item) {
        show(item);
    }

    public void show(AdItem item) {
        router().interstitialManager.showAd(item, AdRegistry.getInstance());
    }

    public void close(AdItem item) {
        router().interstitialManager.handleAdClosed(item);
    }

    public void dismiss(AdItem item) {
        drop(item);
    }

    @Override
    protected void drop(AdItem item) {
        router().interstitialManager.destroyAd(item.getId());
    }
}
