package com.hjw.qi.wechat;

import android.content.Context;
import android.util.Log;

import com.hjw.qi.SocialAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.sdk.callback.AgentResult;
import app.sdk.callback.ResultCallback;

/**
 * Stand-in for the WeChat social agent (a SocialAgent built on the WeChat SDK, agent type 1), which is not in
 * this code: it records each call in {@link #calls} (method name first, then the arguments); sign-in hands back
 * the account set by {@link #setAccount} (a failure, code 1, when none is set); user info is what setUserInfo
 * gave it; share, invite and the other requests answer code 0 once recorded.
 */
public class WechatAgent extends SocialAgent {
    private static final String TAG = "WechatAgent";

    public static final List<List<Object>> calls = Collections.synchronizedList(new ArrayList<>());
    private static HashMap<String, String> account;

    private boolean inited;
    private AgentResult loginResult;
    private HashMap<String, String> userInfo;

    public static void setAccount(HashMap<String, String> value) {
        account = value;
    }

    private static void record(Object... call) {
        List<Object> entry = Arrays.asList(call);
        Log.i(TAG, entry.toString());
        calls.add(entry);
    }

    @Override
    public void init(Context context, Runnable onReady) {
        record("init");
        inited = true;
        onReady.run();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isLogined() {
        return loginResult != null && loginResult.marketType() == 0;
    }

    @Override
    public boolean isSupport() {
        return inited;
    }

    @Override
    public Boolean inviteEnable() {
        return isLogined();
    }

    @Override
    public void login(ResultCallback callback) {
        login(0, callback);
    }

    @Override
    public void login(int loginType, ResultCallback callback) {
        record("login", loginType);
        loginResult = account == null ? new AgentResult(1, null) : new AgentResult(0, account);
        callback.onResult(loginResult);
    }

    @Override
    public void logout() {
        record("logout");
        loginResult = null;
    }

    @Override
    public void share(HashMap<String, String> extras, ResultCallback callback) {
        record("share", extras);
        callback.onResult(new AgentResult(0, null));
    }

    @Override
    public void invite(HashMap<String, String> extras, ResultCallback callback) {
        record("invite", extras);
        callback.onResult(new AgentResult(0, null));
    }

    @Override
    public void askPeopleForSomething(int object, String[] permissions, String callbackClass, String callbackFunc,
                                      ResultCallback callback) {
        record("askPeopleForSomething", object, Arrays.asList(permissions), callbackClass, callbackFunc);
        callback.onResult(new AgentResult(0, null));
    }

    @Override
    public void updateUserInfo(ResultCallback callback) {
        updateUserInfo(callback, 0);
    }

    @Override
    public void updateUserInfo(ResultCallback callback, int updateMode) {
        record("updateUserInfo", updateMode);
        callback.onResult(getUserInfo() == null ? new AgentResult(1, null) : getUserInfo());
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        record("setUserInfo", info);
        userInfo = info;
    }

    @Override
    public AgentResult getLoginResult() {
        return loginResult;
    }

    @Override
    public AgentResult getUserInfo() {
        return userInfo == null ? null : new AgentResult(0, userInfo);
    }

    @Override
    public void launchMiniProgram(String userName, String path) {
        record("launchMiniProgram", userName, path);
    }

    @Override
    public void openApplication() {
        record("openApplication");
    }

    @Override
    public void openWxCustomer(String url, String params, ResultCallback callback) {
        record("openWxCustomer", url, params);
        callback.onResult(new AgentResult(0, null));
    }
}
