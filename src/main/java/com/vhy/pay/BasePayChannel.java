package com.vhy.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.asset.crypto.loader.AssetLoader;
import app.bootstrap.PaymentInfo;
import app.core.pay.manager.PayManager;

/**
 * Base of the pay channels the pay manager (app.core.pay.manager.PayManager) creates from the pay config.
 * A channel is inited once it calls onInitFinish; its fee info is the file getFeeInfoFileName names (the copy
 * downloaded to the files dir, else the one shipped in assets). Results go back to the pay manager.
 */
public abstract class BasePayChannel {

    public boolean mIsInited = false;
    public boolean mIsInitFinished = false;
    public String feeInfo = "";

    public abstract int getPayType();

    public abstract int getPayAttribute();

    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PaymentInfo payInfo);

    public final boolean isInited() {
        return mIsInited;
    }

    /** Whether the fee info has been read. */
    public final boolean isInitFinished() {
        return mIsInitFinished;
    }

    public final boolean initFeeInfo(Context context) {
        String text = AssetLoader.load(context, getFeeInfoFileName());
        if (TextUtils.isEmpty(text)) {
            text = AssetLoader.loadEncryptedString(context, getFeeInfoFileName());
        }
        this.feeInfo = text;
        this.mIsInitFinished = !TextUtils.isEmpty(text);
        return this.mIsInitFinished;
    }

    public final String getFeeInfoString() {
        return feeInfo;
    }

    public final void onInitFinish() {
        this.mIsInited = true;
        PayManager.getInstance().notifyPayAgent(this);
    }

    public final void onPayFinish(PaymentInfo payInfo) {
        PayManager.getInstance().onPayResult(payInfo);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void reportUserGameInfo(String roleName, String roleId, int level, String zoneName, String balance,
                                   String vipLevel, int type, int state, String country) {
    }
}
