package ad.agent.core.agents;

import ad.agent.base.AdItem;
import ads.nativead.binder.dispatch.AdRouter;

/** One kind of ad in an agent: it hands the agent's commands to the ad SDK's managers, which the router holds. */
public abstract class BaseAgent {

    protected AdRouter router() {
        return AdRouter.getInstance();
    }

    /** Drops an ad that got no answer in time: let go in its manager, then reported failed. */
    public void onTimeout(Object data) {
        if (data instanceof AdItem) {
            AdItem item = (AdItem) data;
            drop(item);
            item.reportError(getClass().getSimpleName(), "timeout", "", "");
        }
    }

    protected abstract void drop(AdItem item);
}
