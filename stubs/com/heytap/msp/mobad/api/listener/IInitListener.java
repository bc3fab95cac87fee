package com.heytap.msp.mobad.api.listener;

/**
 * Stand-in for the heytap (OPPO) mob ads SDK's init listener,
 * an ad service that is not rebuilt.
 */
public interface IInitListener {
    void onSuccess();

    void onFailed(String error);
}
