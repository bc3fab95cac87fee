/*
 * Declares, as abstract methods, everything a social agent must supply; login, share, invite,
 * permission-request, user-info and customer-page results come back through a ResultCallback,
 * while getLoginResult and getUserInfo hand back an AgentResult directly. The eleven lifecycle
 * hooks, onCreate through onConfigurationChanged, do nothing by default, so a host can forward
 * every Activity event to any agent and subclasses override only the ones they use.
 */
package com.hjw.qi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import app.sdk.callback.AgentResult;
import app.sdk.callback.ResultCallback;

/**
 * A social platform plugin (login, share, invite, user info) that com.torletor.hub.AgentManager loads by the
 * class name its asset config gives; init runs the given Runnable once the agent is ready to be used. The
 * activity lifecycle calls are empty here for agents that do not need them.
 */
public abstract class SocialAgent {
    public abstract void init(Context context, Runnable onReady);

    public abstract int getType();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupport();

    /**
     * The boxed Boolean lets an agent return null as well as true or false.
     */
    public abstract Boolean inviteEnable();

    public abstract void login(ResultCallback callback);

    /**
     * Overload taking a loginType; each agent decides how the type is read.
     */
    public abstract void login(int loginType, ResultCallback callback);

    public abstract void logout();

    public abstract void share(HashMap<String, String> extras, ResultCallback callback);

    public abstract void invite(HashMap<String, String> extras, ResultCallback callback);

    /**
     * object, permissions and the callback class and function names are passed through untouched;
     * each agent decides their meaning.
     */
    public abstract void askPeopleForSomething(int object, String[] permissions, String callbackClass,
                                               String callbackFunc, ResultCallback callback);

    public abstract void updateUserInfo(ResultCallback callback);

    /**
     * Overload with an updateMode, read by each agent in its own way.
     */
    public abstract void updateUserInfo(ResultCallback callback, int updateMode);

    public abstract void setUserInfo(HashMap<String, String> info);

    public abstract AgentResult getLoginResult();

    public abstract AgentResult getUserInfo();

    public abstract void launchMiniProgram(String userName, String path);

    public abstract void openApplication();

    public abstract void openWxCustomer(String url, String params, ResultCallback callback);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onSaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
