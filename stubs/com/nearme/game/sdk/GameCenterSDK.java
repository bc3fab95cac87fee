package com.nearme.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the nearme (OPPO) game SDK, sign-in and billing that are
 * not rebuilt. Sign-in hands back the account it is given ({@link #setAccount}, which only tests call) and,
 * without one, answers failure. Payment answers unpaid (a failure) unless a test's own
 * call to {@link #setPaid} says otherwise; every order is kept in {@link #payments}. Answers come on the main
 * thread.
 */
public final class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    private static final int FAILURE = 1;
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    private static volatile String account;
    private static volatile String verifiedAge;
    private static volatile boolean paid;

    public static final List<PayInfo> payments = Collections.synchronizedList(new ArrayList<>());

    private GameCenterSDK() {
    }

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the account sign-in hands back (the token-and-ssoid text; null: none, sign-in fails) and its verified age
     * (null: not verified). Only tests call it.
     */
    public static void setAccount(String tokenAndSsoid, String age) {
        account = tokenAndSsoid;
        verifiedAge = age;
    }

    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    private static void answerAccount(ApiCallback callback) {
        String given = account;
        if (given == null) {
            callback.onFailure("no account", FAILURE);
        } else {
            callback.onSuccess(given);
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void doLogin(final Activity activity, final ApiCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    callback.onFailure("login needs an activity", FAILURE);
                    return;
                }
                Log.i(TAG, "login " + account);
                answerAccount(callback);
            }
        });
    }

    public void doGetTokenAndSsoid(final ApiCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                answerAccount(callback);
            }
        });
    }

    public void doGetVerifiedInfo(final ApiCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                String age = verifiedAge;
                if (age == null) {
                    callback.onFailure("not verified", FAILURE);
                } else {
                    callback.onSuccess(age);
                }
            }
        });
    }

    public void doSinglePay(Activity activity, final PayInfo payInfo, final SinglePayCallback callback) {
        payments.add(payInfo);
        Log.i(TAG, "pay " + payInfo);
        post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onSuccess("paid");
                } else {
                    callback.onFailure("unpaid", FAILURE);
                }
            }
        });
    }

    public void onExit(final Activity activity, final GameExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "exit confirmed");
                callback.exitGame();
            }
        });
    }

    public void jumpLeisureSubject() {
        Log.i(TAG, "jump to the leisure subject page");
    }
}
