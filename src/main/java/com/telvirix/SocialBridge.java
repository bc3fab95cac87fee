/*
 * Gives callers a static surface over social-platform features. Eight native methods are declared
 * with their bodies outside Java. Every other method except placeholder fetches
 * AgentManager.getInstance() on each call, forwards its arguments unchanged and returns the
 * manager's result where there is one. No state is kept here, so behavior, threading and the
 * meaning of the platform ints all depend on AgentManager.
 */
package com.telvirix;

import com.torletor.hub.AgentManager;

import java.util.HashMap;

public final class SocialBridge {
    /**
     * These native declarations have no Java body. Calling one before a matching native library is
     * loaded and linked throws UnsatisfiedLinkError.
     */
    public static native void HlYINnMfGOkAUOBQvtbd(int function, HashMap<String ,String> data);
    public static native void PDRVkJhHzoHbNtHAMl(int function, HashMap<String ,String> data);
    public static native void Zjpyer(HashMap<String ,String> data);
    public static native void bRsXnzRLymqvp(int function, HashMap<String ,String> data);
    public static native void fxJHkK(HashMap<String ,String> data);
    public static native void oZszDPAgxvvqiBJUxFTv(HashMap<String ,String> data);
    public static native void rTmsklEGjpJlyTLuDd(int function, int sub);
    public static native void xAFlHs(int function, HashMap<String ,String> data);

    /**
     * The permissions array and the callback class and method names are handed on as given, and
     * reaching the callback is left to the manager.
     */
    public static void askFriends(int object, String[] permissions, String callbackClass, String callbackFunc,
                                  int agentType) {
        AgentManager.getInstance().askPeopleForSomething(object, permissions, callbackClass, callbackFunc, agentType);
    }

    public static boolean isInviteEnabled(HashMap<String, String> attrs) {
        return AgentManager.getInstance().inviteEnable(attrs);
    }

    public static boolean isSocialAgentSupported(int platform) {
        return AgentManager.getInstance().isSupportSocialAgent(platform);
    }

    public static void invite2(final HashMap<String, String> attrs) {
        AgentManager.getInstance().invite(attrs);
    }

    public static void login2(final int social) {
        AgentManager.getInstance().login(social);
    }

    /**
     * Differs from login2 only by passing the extra type to the two-argument login overload.
     */
    public static void loginWithType(final int social, final int type) {
        AgentManager.getInstance().login(social, type);
    }

    public static void logout2(int platform) {
        AgentManager.getInstance().logout(platform);
    }

    public static void share2(HashMap<String, String> attrs) {
        AgentManager.getInstance().share(attrs);
    }

    public static void updateUserInfo2(int platform, int social) {
        AgentManager.getInstance().updateUserInfo(platform, social);
    }

    public static void setUserInfo2(final int social, final HashMap<String, String> data) {
        AgentManager.getInstance().setUserInfo(social, data);
    }

    public static void launchMiniProgram2(int platform, String schema, String path) {
        AgentManager.getInstance().launchMiniProgram(platform, schema, path);
    }

    public static boolean isLogined2(int social) {
        return AgentManager.getInstance().isLogined(social);
    }

    public static boolean isInited2(int platform) {
        return AgentManager.getInstance().isInited(platform);
    }

    public static void openApplication2(int platform) {
        AgentManager.getInstance().openApplication(platform);
    }

    public static void launchPage2(int platform, String clientID, String path) {
        AgentManager.getInstance().launchPage(platform, clientID, path);
    }

    /**
     * Does nothing and returns immediately.
     */
    public static void placeholder() {
    }

    /**
     * Returns the map from the manager directly, without making a copy of its own.
     */
    public static HashMap<String, String> getLoginResult2(final int social) {
        return AgentManager.getInstance().getLoginResult(social);
    }

    public static HashMap<String, String> getUserInfo2(final int social) {
        return AgentManager.getInstance().getUserInfo(social);
    }
}
