/*
 * Collects pluggable SocialAgent implementations and routes app calls to them by integer type. On
 * the first init, loadConfig reads agent class names from XML assets in a directory named by
 * ConfigFacade, loadAgent instantiates each class by reflection, and the agent joins the list only
 * when its own init runs the supplied callback. An asset XML then picks a default type from 1 to
 * 4. Lifecycle methods fan out to every agent, while login, share and similar calls pick one agent
 * with getAgent and pass results to SocialBridge as string maps. A separately set wx appid is
 * delivered to callbacks registered before or after setWxAppid.
 */
package com.torletor.hub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.hjw.qi.SocialAgent;
import com.telvirix.SocialBridge;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.sdk.callback.WxAppidCallback;
import app.sdk.callback.AgentResult;
import app.sdk.callback.ResultCallback;
import app.asset.crypto.loader.MainHandler;
import app.asset.crypto.loader.AssetLoader;
import com.cyretro.unity.Logger;
import app.stats.report.AppContextHolder;
import app.config.ConfigFacade;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class AgentManager {
    // region 成员变量

    private static final List<String> configValues = new ArrayList<String>() {};

    /**
     * Agents added by loadAgent's init callback; getAgent scans it in insertion order, so when two
     * agents report the same type the first one added wins.
     */
    private List<SocialAgent> agents = new ArrayList<>();

    /**
     * Set before any loading starts, so a failure during loading still leaves it true and later
     * init calls never retry.
     */
    private boolean inited = false;

    /**
     * Stays 0 until init runs; init then sets 1 before reading the XML, so a missing or unmatched
     * asset leaves the default at 1.
     */
    private int defaultType = 0; //默认的 Agent 类型

    /**
     * Created lazily under the class lock; holds callbacks waiting for an appid, and the
     * copy-on-write list lets flushWxCallbacks remove entries while iterating over its snapshot.
     */
    private CopyOnWriteArrayList<WxAppidCallback> wxConfigCallbacks;

    /**
     * Volatile so a value written by setWxAppid is seen by registerWxConfigCallback on another
     * thread; null or empty means not known yet.
     */
    private volatile String wxAppid;

    private static AgentManager instance = null;

    // endregion

    public static AgentManager getInstance() {
        // Lazily created singleton; the other methods reach agents through getInstance rather than
        // this.
        if (AgentManager.instance == null) {
            AgentManager.instance = new AgentManager();
        }
        return AgentManager.instance;
    }

    //初始化所有第三方接口
    public void init() {
        // Locks on the instance, whereas the wx callback methods lock on AgentManager.class, so
        // these two groups do not exclude each other.
        synchronized (AgentManager.this) {
            if (!this.inited) {
                this.inited = true;
                // Must run before the loop below, because it is what fills configValues.
                loadConfig(AppContextHolder.getInstance().getContext());

                for (String className : AgentManager.configValues) {
                    // An agent appears in agents only once its init invokes the callback, so the
                    // list can still be short when init returns if an agent defers that call.
                    loadAgent(className);
                }

                //读入配置 默认方式是什么
                this.defaultType = 1;
                // Parses an asset XML, takes the first element with a given tag and matches its
                // text case-insensitively against four values mapped to types 1 to 4. Any
                // exception, such as a missing asset or bad XML, is swallowed and leaves
                // defaultType at 1.
                try (InputStream is = AppContextHolder.getInstance().getContext().getAssets().open(StringDecoder2.decrypt(new byte[]{}, 19))) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(is);

                    Element root = document.getDocumentElement();
                    if (root != null) {
                        NodeList itemList = root.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 129));
                        // item(0) returns null when the tag is absent, so the null check below
                        // also covers an empty node list.
                        Element item = (Element) itemList.item(0);
                        if (item != null) {
                            String value = item.getTextContent();
                            if (value.equalsIgnoreCase(StringDecoder2.decrypt(new byte[]{}, 31))) {
                                this.defaultType = 1;
                            } else if (value.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 12))) {
                                this.defaultType = 2;
                            } else if (value.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 224))) {
                                this.defaultType = 3;
                            } else if (value.equalsIgnoreCase(StringDecoder.decrypt(new byte[]{}, 170))) {
                                this.defaultType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Each lifecycle forwarder calls every agent in list order on the caller's thread; before the
     * first activityOnCreate the list is empty, so these calls do nothing.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialAgent agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent agent : this.agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        // Calls init first so the first activity creation loads the agents before onCreate reaches
        // them; later calls skip loading because inited is already true.
        this.init();
        for (SocialAgent agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (SocialAgent agent : this.agents) {
            agent.onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onStart(activity);
        }
    }

    public void askPeopleForSomething(int object, String[] permissions, String callbackClass, String callbackFunc, int agentType) {
        // Runs on the caller's thread; an unknown type does nothing and no result is ever
        // reported. The agent's result becomes a fresh map that is passed with agentType to
        // SocialBridge.bRsXnzRLymqvp.
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(object, permissions, callbackClass, callbackFunc, new ResultCallback() {
                @Override
                public void onResult(AgentResult result) {
                    SocialBridge.bRsXnzRLymqvp(agentType, result.putValuesInto(new HashMap<>()));
                }
            });
        }
    }

    /**
     * Linear scan returning the first agent whose getType matches, or null when none does.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent agent : this.agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    public SocialAgent getDefaultAgent() {
        // Returns null when no loaded agent has the default type, for example when the configured
        // agent failed to load.
        return this.getAgent(this.defaultType);
    }

    /**
     * Returns null when the agent is missing or has no result; otherwise the values are copied
     * into a new map by putValuesInto.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            AgentResult result = agent.getLoginResult();
            if (result != null) {
                return result.putValuesInto(new HashMap<>());
            }
        }

        return null;
    }

    public HashMap<String, String> getUserInfo(int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            AgentResult result = agent.getUserInfo();
            if (result != null) {
                return result.putValuesInto(new HashMap<>());
            }
        }

        return null;
    }

    /**
     * 注册微信配置回调
     */
    public void registerWxConfigCallback(WxAppidCallback wxConfigCallback) {
        // The list is created before the null check, so even a null argument initializes it. If
        // the appid is already known, the callback runs at once on the caller's thread and is not
        // stored. Because setWxAppid writes the volatile field before flush takes this same lock,
        // a callback either sees the appid here or is queued before the flush drains the list.
        synchronized (AgentManager.class) {
            if (this.wxConfigCallbacks == null) {
                this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
            }

            if (null == wxConfigCallback) {
                return;
            }

            if (!TextUtils.isEmpty(this.wxAppid)) {
                wxConfigCallback.onWxAppid(this.wxAppid);
                return;
            }

            this.wxConfigCallbacks.add(wxConfigCallback);
        }
    }

    /**
     * 处理回调
     */
    private void flushWxCallbacks() {
        synchronized (AgentManager.class) {
            // A null or empty list only logs a warning, so setWxAppid without waiting callbacks
            // just stores the value.
            if (null == this.wxConfigCallbacks || this.wxConfigCallbacks.size() == 0) {
                Logger.warn(StringDecoder.decrypt(new byte[]{}, 10), StringDecoder2.decrypt(new byte[]{}, 0));
                return;
            }

            // Each queued callback gets the current appid once and is removed; iteration runs over
            // a snapshot, so the removal does not disturb the loop.
            for (WxAppidCallback wxConfigCallback : this.wxConfigCallbacks) {
                wxConfigCallback.onWxAppid(this.wxAppid);
                this.wxConfigCallbacks.remove(wxConfigCallback);
            }
        }
    }

    /**
     * isInited, isLogined and isSupportSocialAgent all answer false when no agent has the given
     * type.
     */
    public boolean isInited(int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Runs synchronously and silently ignores unknown types.
     */
    public void launchMiniProgram(int agentType, String userName, String path) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(userName, path);
        }
    }

    public void launchPage(int type, String miniUserName, String page) {
        // Only type 3 is handled. getPackageInfo throws when the named package is not installed,
        // which sends control to the catch branch, where a second intent is built from page. The
        // catch also runs if the first startActivity throws; an exception from the fallback
        // propagates to the caller.
        if (type == 3) {
            try {
                AppContextHolder.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decrypt(new byte[]{}, 155), 0);
                Context context = AppContextHolder.getInstance().getContext();
                Intent intent = new Intent(StringDecoder.decrypt(new byte[]{}, 57), Uri.parse(StringDecoder.decrypt(new byte[]{}, 248) + miniUserName));
                context.startActivity(intent);
            } catch (Exception e) {
                Context context = AppContextHolder.getInstance().getContext();
                Intent intent = new Intent(StringDecoder.decrypt(new byte[]{}, 59), Uri.parse(StringDecoder.decrypt(new byte[]{}, 187) + page));
                context.startActivity(intent);
            }
        }
    }

    public void login(int agentType) {
        // Posted through MainHandler, so the method returns before the lookup and login happen; a
        // missing agent reports nothing. The result map goes to SocialBridge.HlYINnMfGOkAUOBQvtbd
        // with agentType.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ResultCallback() {
                        @Override
                        public void onResult(AgentResult result) {
                            SocialBridge.HlYINnMfGOkAUOBQvtbd(agentType, result.putValuesInto(new HashMap<>()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as login(int), but passes loginType through to the agent.
     */
    public void login(int agentType, int loginType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginType, new ResultCallback() {
                        @Override
                        public void onResult(AgentResult result) {
                            SocialBridge.HlYINnMfGOkAUOBQvtbd(agentType, result.putValuesInto(new HashMap<>()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the caller's callback directly; when no agent matches, the callback receives null, so
     * callers must handle a null result.
     */
    public void login(int agentType, ResultCallback loginCallBack) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginCallBack);
                } else {
                    loginCallBack.onResult(null);
                }
            }
        });
    }

    public void logout(int agentType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(int agentType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent type 1, whatever defaultType holds; when that agent is absent the callback
     * receives null.
     */
    public void openWxCustomer(String url, String params, ResultCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(url, params, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread; unknown types are ignored.
     */
    public void setUserInfo(int agentType, HashMap<String, String> info) {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    public void setWxAppid(String appid) {
        // The field is written before flushing so queued callbacks receive the new value, and
        // later registrations get it immediately.
        this.wxAppid = appid;
        this.flushWxCallbacks();
    }

    //读取各配置文件中的 Agent 类名
    private void loadConfig(Context context) {
        Logger.log(StringDecoder2.decrypt(new byte[]{}, 178), StringDecoder.decrypt(new byte[]{}, 169));
        // A null context returns before the clear, so names from an earlier read stay in
        // configValues.
        if (context == null) {
            return;
        }
        configValues.clear();
        try {
            // The directory name comes from a ConfigFacade key, and AssetLoader.loadFiles is
            // expected to return a list of file contents as strings, which are cast below.
            String configDir = ConfigFacade.getDefault().readValue(StringDecoder2.decrypt(new byte[]{}, 60));
            Logger.log(StringDecoder.decrypt(new byte[]{}, 80), StringDecoder2.decrypt(new byte[]{}, 171) + configDir);
            List list = AssetLoader.loadFiles(context, configDir);
            Logger.log(StringDecoder.decrypt(new byte[]{}, 225), StringDecoder.decrypt(new byte[]{}, 28) + list);
            if (list == null || list.size() == 0) {
                Logger.log(StringDecoder.decrypt(new byte[]{}, 13), StringDecoder2.decrypt(new byte[]{}, 85));
                return;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                String result = (String) iterator.next();
                // Each string is parsed from its bytes in the platform default charset. Files
                // without the class tag are skipped, and only the first such element per file
                // counts.
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(result.getBytes()));
                Element root = document.getDocumentElement();
                if (root != null) {
                    Logger.log(StringDecoder.decrypt(new byte[]{}, 130), StringDecoder.decrypt(new byte[]{}, 69));
                    Element classElement = (Element) root.getElementsByTagName(StringDecoder2.decrypt(new byte[]{}, 147)).item(0);
                    if (classElement != null) {
                        configValues.add(classElement.getTextContent());
                        Logger.log(StringDecoder.decrypt(new byte[]{}, 48), StringDecoder.decrypt(new byte[]{}, 190) + classElement.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            // An IO, parser or SAX error stops processing the remaining files but keeps the names
            // added so far.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            // Any other throwable is logged and rethrown out of init, after inited has already
            // been set.
            Logger.log(StringDecoder2.decrypt(new byte[]{}, 43), StringDecoder2.decrypt(new byte[]{}, 95));
            throw throwable;
        }
        Logger.log(StringDecoder2.decrypt(new byte[]{}, 124), StringDecoder.decrypt(new byte[]{}, 169));
    }

    private void loadAgent(String className) {
        String message = StringDecoder.decrypt(new byte[]{}, 109) + className;
        Logger.log(StringDecoder2.decrypt(new byte[]{}, 32), message);
        // Logging comes first because concatenating a null name yields text rather than an
        // exception.
        if (className == null) {
            return;
        }
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            // Uses this class's loader. Classes that are not SocialAgent are ignored, and any
            // exception from loading or the no-arg constructor is swallowed, so one bad entry does
            // not stop the others.
            Class<?> clazz = classLoader.loadClass(className);
            if (SocialAgent.class.isAssignableFrom(clazz)) {
                final SocialAgent agent = (SocialAgent) clazz.newInstance();
                Logger.log(StringDecoder2.decrypt(new byte[]{}, 81), StringDecoder2.decrypt(new byte[]{}, 219));
                // The agent receives the application context and a runnable; the runnable adds it
                // to agents through the static getAgents accessor.
                agent.init(AppContextHolder.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(StringDecoder.decrypt(new byte[]{}, 243), StringDecoder.decrypt(new byte[]{}, 59) + className);
                        AgentManager.getAgents(AgentManager.this).add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void share(HashMap<String, String> extras) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The agent type is read from extras under a fixed key and parsed as a decimal
                // integer; a non-numeric value throws NumberFormatException inside the posted
                // runnable.
                if (extras != null && extras.get(StringDecoder.decrypt(new byte[]{}, 62)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(extras.get(StringDecoder.decrypt(new byte[]{}, 62))));
                    if (agent != null) {
                        agent.share(extras, new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {
                                // Null results are dropped; otherwise the agent's own type and
                                // result.marketType() go to SocialBridge.rTmsklEGjpJlyTLuDd.
                                if (result != null) {
                                    SocialBridge.rTmsklEGjpJlyTLuDd(agent.getType(), result.marketType());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void updateUserInfo(int agentType, int updateMode) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    // Mode 0 selects the one-argument update, and any other value is passed to the
                    // two-argument overload; both report through SocialBridge.PDRVkJhHzoHbNtHAMl.
                    if (updateMode == 0) {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {
                                SocialBridge.PDRVkJhHzoHbNtHAMl(agentType, result.putValuesInto(new HashMap<>()));
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {
                                SocialBridge.PDRVkJhHzoHbNtHAMl(agentType, result.putValuesInto(new HashMap<>()));
                            }
                        }, updateMode);
                    }
                }
            }
        });
    }

    /**
     * As with login, a missing agent gives the caller's callback a null result.
     */
    public void updateUserInfo(int agentType, ResultCallback updateCallBack) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = AgentManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(updateCallBack);
                } else {
                    updateCallBack.onResult(null);
                }
            }
        });
    }

    public void invite(HashMap<String, String> extras) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same lookup pattern as share, but with its own key; the agent's result is
                // ignored.
                if (extras != null && extras.get(StringDecoder2.decrypt(new byte[]{}, 140)) != null) {
                    SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(extras.get(StringDecoder2.decrypt(new byte[]{}, 140))));
                    if (agent != null) {
                        agent.invite(extras, new ResultCallback() {
                            @Override
                            public void onResult(AgentResult result) {
                            }
                        });
                    }
                }
            }
        });
    }

    public Boolean inviteEnable(HashMap<String, String> extras) {
        // Runs synchronously and returns false when extras is null, the key is absent or no agent
        // matches; a non-numeric type throws on the caller's thread.
        if (extras != null && extras.get(StringDecoder2.decrypt(new byte[]{}, 180)) != null) {
            SocialAgent agent = AgentManager.getInstance().getAgent(Integer.parseInt(extras.get(StringDecoder2.decrypt(new byte[]{}, 180))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    /**
     * Returns the live agent list rather than a copy, so additions made through it, as loadAgent's
     * runnable does, change what getAgent sees.
     */
    public static List getAgents(AgentManager obj) {
        return obj.agents;
    }
}
