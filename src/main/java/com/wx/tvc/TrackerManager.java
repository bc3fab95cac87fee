/*
 * Fans analytics calls out to a set of TrackerPlugin instances and mirrors selected events to
 * AnalyticsHub. applicationAttachBaseContext fills the plugin list by reading class names from XML
 * asset files named in the configuration, so it has to run before any other call has an effect.
 * Most public methods loop over that list. Events, level changes and level results also go through
 * reportBackendEvent, which checks on its first call whether AnalyticsHub can be reached. The
 * plugin list, the backend probe state and the init flag are shared by all calls on the singleton.
 */
package com.wx.tvc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.core.net.AnalyticsHub;
import app.message.base.SingletonBase;
import app.asset.crypto.loader.MmkvStore;
import app.asset.crypto.loader.AppUsageTimer;
import app.asset.crypto.loader.AssetLoader;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.core.core.TrackerPlugin;
import app.config.ConfigFacade;

public class TrackerManager extends SingletonBase {
    /**
     * Filled only by loadTracker and never cleared. Until plugins are loaded, every forwarding
     * method loops over nothing.
     */
    private final List<TrackerPlugin> trackers = new ArrayList<TrackerPlugin>();
    /**
     * Set by reportBackendEvent: -1 means not yet probed, 0 means the probe failed, 1 means events
     * may be forwarded.
     */
    private int backendState = -1;
    /**
     * Makes init run its body once per instance.
     */
    private boolean initialized = false;

    public void trackCustomParameter(String json) {
        for (TrackerPlugin tracker : trackers)
            tracker.trackCustomParameter(json);
    }

    public void trackCommonParameter(Map<String, Object> value) {
        for (TrackerPlugin tracker : trackers)
            tracker.trackCommonParameter(value);
    }

    private void loadTrackerList(final Context context) {
        // 从配置指定的文件中读取统计插件的类名，去重后逐个加载。
        List<String> classNameList = new ArrayList<String>();
        try {
            // Each entry in the returned list is the full content of one asset file, parsed below
            // as an XML document. A null or empty list returns before any plugin is loaded.
            List<String> list = AssetLoader.loadFiles(context, ConfigFacade.getDefault().readValue(StringDecoder.decode(new byte[]{}, 81)));
            if (list == null || list.size() == 0)
                return;
            for (String item : list) {
                // getBytes uses the platform default charset, so the parser reads the bytes in
                // that encoding.
                InputStream is = new ByteArrayInputStream(item.getBytes());
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
                if (root != null) {
                    // Only the first element with this tag in each document counts. item(0)
                    // returns null when the tag is absent, and the check below then skips that
                    // file.
                    Element aliasElm = (Element) root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 85)).item(0);
                    if (aliasElm != null) {
                        // Removes duplicate names but keeps the order of first appearance. If two
                        // files name the same class, it is instantiated once.
                        if (classNameList.contains(aliasElm.getTextContent()) == false)
                            classNameList.add(aliasElm.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // Sits outside the try, so a parse error in a later file stops the scan but still loads
        // the names collected before the error.
        for (String className : classNameList) {
            loadTracker(className, context);
        }
    }

    private void loadTracker(String className, Context context) {
        if (className == null)
            return;
        // Loads plugins through this class's own loader, so their classes must be visible to it.
        ClassLoader currentLoader = getClass().getClassLoader();
        try {
            @SuppressWarnings("rawtypes")
            Class trackerClass = currentLoader.loadClass(className);
            // A class that does not implement TrackerPlugin is ignored. newInstance needs an
            // accessible no-argument constructor. Any failure to load or construct a class is
            // swallowed, and that plugin is simply missing.
            if (TrackerPlugin.class.isAssignableFrom(trackerClass)) {
                TrackerPlugin tracker = (TrackerPlugin) trackerClass.newInstance();
                trackers.add(tracker);
            }
        } catch (Exception e) {
        }
    }

    public static TrackerManager getInstance() {
        return (TrackerManager) SingletonBase.getInstance(TrackerManager.class);
    }

    /**
     * With a null label this defers to the two-argument overload, which may add timing attributes.
     * Otherwise the backend gets a one-entry map of eventId to label.
     */
    public void event(Context context, String event_id, String label) {
        if (label == null) {
            event(context, event_id);
            return;
        }
        for (TrackerPlugin tracker : trackers)
            tracker.event(context, event_id, label);
        HashMap<String, String> m = new HashMap<String, String>(1);
        m.put(event_id, label);
        reportBackendEvent(event_id, m);
    }

    public void activityOnCreate(Activity activity) {
        for (TrackerPlugin tracker : trackers)
            tracker.onCreate(activity);
    }

    public void applicationAttachBaseContext(Application app, Context context) {
        // Each call appends newly constructed plugins, so this is meant to run once. Plugins then
        // get applicationAttachBaseContext before any other lifecycle call.
        loadTrackerList(app);
        for (TrackerPlugin tracker : trackers)
            tracker.applicationAttachBaseContext(app);
    }

    public void applicationOnCreate(Application app) {
        for (TrackerPlugin tracker : trackers)
            tracker.applicationOnCreate(app);
    }

    public void event(final Context context, final String eventId, HashMap<String, String> attributes) {
        try {
            // Copying first means a null attributes map throws here. The Throwable catch then
            // prints it, and nothing is sent to plugins or the backend.
            HashMap<String, String> copy = new HashMap<String, String>(attributes);
            for (TrackerPlugin tracker : trackers)
                tracker.event(context, eventId, new HashMap<String, String>(copy));
            reportBackendEvent(eventId, new HashMap<String, String>(copy));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds device readings into the caller's map itself, not a copy, and hands that same map to
     * every plugin. Nothing is sent to the backend.
     */
    public void limitedEvent(final Context context, final String eventId, HashMap<String, String> attributes) {
        if (attributes == null)
            attributes = new HashMap<String, String>();

        String ssid = DeviceInfo.getWifiSsid();
        attributes.put(StringDecoder2.decode(new byte[]{}, 98), ssid);
        // The numeric readings become strings through concatenation with "", so 57 becomes "57".
        String musicVolume = DeviceInfo.getMusicVolume() + "";
        attributes.put(StringDecoder.decode(new byte[]{}, 177), musicVolume);
        String batteryLevel = DeviceInfo.getBatteryLevel() + "";
        attributes.put(StringDecoder.decode(new byte[]{}, 78), batteryLevel);
        String batteryTemperature = DeviceInfo.getBatteryTemperature() + "";
        attributes.put(StringDecoder.decode(new byte[]{}, 210), batteryTemperature);

        for (TrackerPlugin tracker : trackers) {
            tracker.event(context, eventId, attributes);
        }
    }

    public void event(final Context context, final String eventId) {
        // Only event ids with this prefix get timing attributes and are re-routed through the map
        // overload, which also reports to the backend.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.decode(new byte[]{}, 87))) {
            HashMap<String, String> attributes = new HashMap<String, String>();
            int secondSinceLaunch = AppUsageTimer.shared().getElapsedSeconds();
            // Example: at 25 elapsed seconds the capped key gets "25". At 90 seconds the capped
            // key gets "40" plus a fixed flag entry. In both cases the uncapped key below records
            // the real count.
            if (secondSinceLaunch > 40) {
                attributes.put(StringDecoder2.decode(new byte[]{}, 219), 40 + "");
                attributes.put(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 166));
            } else {
                attributes.put(StringDecoder.decode(new byte[]{}, 105), secondSinceLaunch + "");
            }
            attributes.put(StringDecoder2.decode(new byte[]{}, 155), secondSinceLaunch + "");
            event(context, eventId, attributes);
            return;
        }

        for (TrackerPlugin tracker : trackers) {
            tracker.event(context, eventId);
        }
        // Plain events reach the backend with null attributes.
        reportBackendEvent(eventId, null);
    }

    public void eventValue(Context context, String event_id, HashMap<String, String> attributes, int value) {
        for (TrackerPlugin tracker : trackers)
            tracker.eventValue(context, event_id, attributes, value);
    }

    public void finishLevel(String field, String mission) {
        for (TrackerPlugin tracker : trackers) {
            tracker.finishLevel(field, mission);
        }
        // The backend event id is a fixed prefix followed by the field, so field "3" gives prefix
        // + "3". The mission goes only to the plugins.
        reportBackendEvent(StringDecoder2.decode(new byte[]{}, 119) + field, null);
    }

    public void activityOnResume(Activity activity) {
        for (TrackerPlugin tracker : trackers)
            tracker.onResume(activity);
    }

    public void setPlayerLevel(int level) {
        for (TrackerPlugin tracker : trackers) {
            tracker.setPlayerLevel(level);
        }
        // Same scheme with the level number appended: level 12 gives prefix + "12".
        reportBackendEvent(StringDecoder2.decode(new byte[]{}, 182) + level, null);
    }

    public void startLevel(String field) {
        for (TrackerPlugin tracker : trackers) {
            tracker.startLevel(field);
        }
        // Same scheme as finishLevel, with the level start prefix.
        reportBackendEvent(StringDecoder2.decode(new byte[]{}, 69) + field, null);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (TrackerPlugin tracker : trackers)
            tracker.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void profileSignIn(String puid) {
        for (TrackerPlugin tracker : trackers)
            tracker.profileSignIn(puid);
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackerPlugin tracker : trackers)
            tracker.onDestroy(activity);
    }

    public void pay(double amount, double coin, int source) {
        for (TrackerPlugin tracker : trackers)
            tracker.pay(amount, coin, source);
    }

    public void bonus(double coin, int source) {
        for (TrackerPlugin tracker : trackers)
            tracker.bonus(coin, source);
    }

    public void buy(String item, int amount, double price) {
        for (TrackerPlugin tracker : trackers)
            tracker.buy(item, amount, price);
    }

    public void use(String item, int amount, double price) {
        for (TrackerPlugin tracker : trackers)
            tracker.use(item, amount, price);
    }

    public void bonus(String item, int amount, double price, int source) {
        for (TrackerPlugin tracker : trackers)
            tracker.bonus(item, amount, price, source);
    }

    public void failLevel(String field, String mission) {
        for (TrackerPlugin tracker : trackers) {
            tracker.failLevel(field, mission);
        }
        // Same scheme as finishLevel. The mission is not reported to the backend.
        reportBackendEvent(StringDecoder2.decode(new byte[]{}, 61) + field, null);
    }

    public void profileSignIn(String provider, String puid) {
        for (TrackerPlugin tracker : trackers)
            tracker.profileSignIn(provider, puid);
    }

    public void setOpenGLContext(GL10 gl) {
        for (TrackerPlugin tracker : trackers)
            tracker.setOpenGLContext(gl);
    }

    public void pay(double cash, String coin, int source, double coin_amount, int coin_cash_ratio) {
        for (TrackerPlugin tracker : trackers)
            tracker.pay(cash, coin, source, coin_amount, coin_cash_ratio);
    }

    public void setFirstLaunchEvent(Context context, List<String> eventIds) {
        for (TrackerPlugin tracker : trackers)
            tracker.setFirstLaunchEvent(context, eventIds);
    }

    public void activityOnPause(Activity activity) {
        for (TrackerPlugin tracker : trackers)
            tracker.onPause(activity);
    }

    public void onPageStart(String page_name) {
        for (TrackerPlugin tracker : trackers)
            tracker.onPageStart(page_name);
    }

    public void init(Context context) {
        if (initialized)
            return;
        // The flag is set before plugin init runs, so if a plugin throws, init is not retried on a
        // later call.
        initialized = true;
        for (TrackerPlugin tracker : trackers)
            tracker.init(context);
        // A missing key reads as 0, which marks a first run. The flag is written before the event
        // is sent, so the one-time event cannot be sent twice even if sending fails.
        int installed = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 255), 0);
        if (installed == 0) {
            MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 255), 1);
            String eventId = StringDecoder.decode(new byte[]{}, 222);
            event(context, eventId);
        }
        // Sent on every successful init, after the one-time event on a first run. Both ids pass
        // through event(context, id), so the prefix rule there can apply.
        String eventId = StringDecoder.decode(new byte[]{}, 239);
        event(context, eventId);
    }

    public void profileSignOff() {
        for (TrackerPlugin tracker : trackers)
            tracker.profileSignOff();
    }

    public void crashUpload(String event_id, HashMap<String, Object> config) {
        try {
            // A Throwable from one plugin stops delivery to the later plugins in the list.
            for (TrackerPlugin tracker : trackers)
                tracker.crashUpload(event_id, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (TrackerPlugin tracker : trackers)
            tracker.setAccountId(accountId);
    }

    public void onPageEnd(String page_name) {
        for (TrackerPlugin tracker : trackers)
            tracker.onPageEnd(page_name);
    }

    public void realTimeUpload(String event_id, HashMap<String, Object> config) {
        try {
            // As with crashUpload, one failing plugin ends the loop for the rest.
            for (TrackerPlugin tracker : trackers)
                tracker.realTimeUpload(event_id, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 首次调用时检测上报模块是否可用，之后只在可用时转发事件。
    public void reportBackendEvent(String eventId, HashMap<String, String> attrs) {
        if (backendState == -1) {
            // Set to 0 before probing, so a probe that throws is not repeated, and events are
            // dropped for the life of this instance.
            backendState = 0;
            try {
                AnalyticsHub.getInstance();
                backendState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (backendState == 1) {
            // attrs may be null, because plain events and level calls pass null.
            AnalyticsHub.getInstance().keyBehaviorEvent(eventId, attrs);
        }
    }


}
