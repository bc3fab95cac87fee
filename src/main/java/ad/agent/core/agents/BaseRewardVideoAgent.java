package ad.agent.core.agents;

import ad.agent.base.AdItem;
import ad.agent.base.manager.AdRegistry;

/** Reward videos: the router's load asks for one through show(), its open shows it through load(). */
public class BaseRewardVideoAgent extends BaseAgent {

    public void show(AdItem item) {
        router().rewardVideoManager.preload(item);
    }

    public void load(AdItem item) {
        router().rewardVideoManager.dispatch(item, AdRegistry.getInstance());
    }

    public void close(AdItem item) {
        router().rewardVideoManager.close(item);
    }

    @Override
    protected void drop(AdItem item) {
        router().rewardVideoManager.close(item);
    }
}
