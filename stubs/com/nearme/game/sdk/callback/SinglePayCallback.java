package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Stand-in for the nearme (OPPO) game SDK's payment callback,
 * billing that is not rebuilt.
 */
public interface SinglePayCallback {
    void onSuccess(String result);

    void onFailure(String message, int code);

    void onCallCarrierPay(PayInfo payInfo, boolean result);
}
