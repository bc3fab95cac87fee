package com.nearme.game.sdk.callback;

/**
 * Stand-in for the nearme (OPPO) game SDK's answer callback, sign-in
 * that is not rebuilt.
 */
public interface ApiCallback {
    void onSuccess(String result);

    void onFailure(String message, int code);
}
