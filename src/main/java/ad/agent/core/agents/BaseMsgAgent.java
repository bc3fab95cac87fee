package ad.agent.core.agents;

import ad.agent.base.AdItem;
import ad.agent.base.manager.AdRegistry;

/** Message ads: the router's own kinds (native, cached, foreground...), each routed there by its type. */
public class BaseMsgAgent extends BaseAgent {

    public void onLoad(AdItem item) {
        router().handleItem(item);
    }

    public void onInit(AdItem item) {
        router().handleResult(item, item.getType());
    }

    public void onShow(AdItem item) {
        router().dispatchAd(item, AdRegistry.getInstance());
    }

    public void onRetry(AdItem item) {
        router().handleTask(item);
    }

    public void onClose(AdItem item) {
        router().close(item);
    }

    @Override
    protected void drop(AdItem item) {
        router().handleTask(item);
    }
}
