package ad.agent.core.agents;

import ad.agent.base.AdItem;
import ad.agent.base.BaseAdAgent;
import ad.agent.base.manager.AdRegistry;

/**
 * The agent of the heytap (OPPO) mob ads SDK: each kind of ad goes to the SDK's managers. A command is a load
 * unless its step ({@link AdItem#KEY_OP}) says open, close or timeout.
 */
public class MobAdAgent extends BaseAdAgent {
    public static final String OP_OPEN = "open";
    public static final String OP_CLOSE = "close";
    public static final String OP_TIMEOUT = "timeout";

    public MobAdAgent() {
        baseInitAgent = new BaseInitAgent();
        baseBannerAgent = new BaseBannerAgent();
        baseInterstitialAgent = new BaseInterstitialAgent();
        baseMsgAgent = new BaseMsgAgent();
        baseRewardVideoAgent = new BaseRewardVideoAgent();
        baseSplashAgent = new BaseSplashAgent();
        baseSplashAgent.initAgent = baseInitAgent;
    }

    @Override
    public String getName() {
        return "mobad";
    }

    @Override
    public void checkAD(AdItem adItem) {
        String op = adItem.getParam(AdItem.KEY_OP);
        if (OP_OPEN.equals(op)) {
            openAD(adItem, AdRegistry.getInstance());
        } else if (OP_CLOSE.equals(op)) {
            closeAD(adItem);
        } else if (OP_TIMEOUT.equals(op)) {
            clearTimeOutAd(adItem);
        } else {
            loadAD(adItem);
        }
    }
}
