package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's reward video listener, an ad service that is not rebuilt.
 */
public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String message);

    void onVideoPlayStart();

    void onReward(Object... data);

    void onVideoPlayClose(long time);
}
