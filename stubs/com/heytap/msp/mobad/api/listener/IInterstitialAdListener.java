package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's interstitial ad listener, an ad service that is not rebuilt.
 */
public interface IInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int code, String message);

    void onAdFailed(String message);
}
