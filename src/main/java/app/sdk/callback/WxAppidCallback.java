package app.sdk.callback;

/** Waits for the WeChat app id that AgentManager.setWxAppid hands out. */
public interface WxAppidCallback {
    void onWxAppid(String appid);
}
