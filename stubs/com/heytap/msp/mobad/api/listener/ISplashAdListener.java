package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's splash ad listener, an ad service that is not rebuilt.
 */
public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String info);

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(int code, String message);

    void onAdFailed(String message);
}
