/*
 * Passes the application and activity lifecycle, events and payments on to analytics plugins, then
 * to AnalyticsManager and EventDispatcher. applicationOnCreate reads a config name, loads the
 * asset files it names and parses each one as XML into two lists of class names. It loads the
 * lazyPluginNames classes at once, and init() loads the initPluginNames classes later. Loaded
 * AnalyticsApi instances whose init succeeds join plugins, which every forwarding method loops
 * over; ModuleInitializer classes are only initialised. applicationOnCreate must run before
 * init(), or the init list is still empty when init() reads it.
 */
package app.core.net;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.SdkBootstrap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.message.base.SingletonBase;
import app.asset.crypto.loader.AssetLoader;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MmkvStore;
import app.config.ConfigFacade;
import app.config.AppSettings;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringDecryptor;

public class AnalyticsHub extends SingletonBase {

	/**
	 * getActiveFlag returns this field only when reading the stored flag throws. setActiveFlag
	 * updates it together with AnalyticsManager.
	 */
	private int activeFlag = 0;
	private final List<AnalyticsApi> plugins = new ArrayList<>();
	/**
	 * Makes init() run its body once; nothing resets it.
	 */
	private boolean started = false;
	private Application application = null;

	/**
	 * These lists are static, but loadPluginNames clears both before refilling them, so each call
	 * starts over. Within a list each name appears once, in first-seen order.
	 */
	private static final List<String> initPluginNames = new ArrayList<>();
	private static final List<String> lazyPluginNames = new ArrayList<>();

	private void loadInitPlugins() {
		for (String name : initPluginNames) {
			loadPlugin(name);
		}
	}

	/**
	 * Returns false for a null name, for a class of neither known type, or for any exception while
	 * loading the class, creating it (newInstance needs an accessible no-arg constructor) or
	 * initialising it.
	 */
	private boolean loadPlugin(String className) {
		if (className == null) return false;
		Logger.logDebug(StringDecoder2.decode(new byte[]{}, 62), className);
		try {
			Class<?> cls = Class.forName(className);
			boolean isType = AnalyticsApi.class.isAssignableFrom(cls);
			if (isType) {
				AnalyticsApi plugin = (AnalyticsApi) cls.newInstance();
				boolean initSuccess = plugin.init(application);
				if (initSuccess) {
					//初始化成功，加入列表
					plugins.add(plugin);
				}
				// Returns true even when init returned false and the plugin was not kept. The
				// result says the class was of a known type, not that it joined plugins.
				return true;
			} else if (ModuleInitializer.class.isAssignableFrom(cls)) {
				ModuleInitializer sdkInitializer = (ModuleInitializer) cls.newInstance();
				sdkInitializer.init(application);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void loadPluginNames() {
		initPluginNames.clear();
		lazyPluginNames.clear();

		if (application == null) {
			return;
		}

		List<String> strFilesList = null;
		try {
			String configName = ConfigFacade.getDefault().readValue(StringDecryptor.decode(new byte[]{}, 168));
			Logger.logInfo(StringDecryptor.decode(new byte[]{}, 170),StringDecoder2.decode(new byte[]{}, 248)+ configName);
			strFilesList = AssetLoader.loadFiles(application, configName);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}

		try {
			// One try covers the whole loop, so a null list, or one file that fails to parse, ends
			// it. Names from earlier files stay and later files are skipped.
			Logger.logWarn(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 94)+ strFilesList.size());
			for (int i = 0; i < strFilesList.size(); i++) {
				String assetFileContent = strFilesList.get(i);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				
				ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(assetFileContent.getBytes());
				Document doc = builder.parse(byteArrayInputStream);
				Element rootNode = doc.getDocumentElement();
				if (rootNode == null) {
					continue;
				}
				// Only the first element with this tag in a file counts. Text already in the list
				// is skipped, so if two files both name X, X is added once.
				Element initNode = (Element) rootNode.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 222)).item(0);
				if (initNode != null && !initPluginNames.contains(initNode.getTextContent())) {
					initPluginNames.add(initNode.getTextContent());
				}
				Element lazyNode = (Element) rootNode.getElementsByTagName(StringDecryptor.decode(new byte[]{}, 233)).item(0);
				if (lazyNode != null && !lazyPluginNames.contains(lazyNode.getTextContent())) {
					lazyPluginNames.add(lazyNode.getTextContent());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public static AnalyticsHub getInstance() {
		return (AnalyticsHub) SingletonBase.getInstance(AnalyticsHub.class);
	}

	public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (AnalyticsApi plugin : plugins) {
			plugin.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void activityOnCreate(Activity activity) {
		for (AnalyticsApi plugin : plugins) {
			plugin.onCreate(activity);
		}
		Logger.logInfo(StringDecoder2.decode(new byte[]{}, 70), StringDecryptor.decode(new byte[]{}, 114));
		AnalyticsManager.getInstance().startSessions();
	}

	public void activityOnDestroy(Activity activity) {
		for (AnalyticsApi plugin : plugins) {
			plugin.onDestroy(activity);
		}
		AnalyticsManager.getInstance().onPageHidden(activity);
	}

	public void activityOnPause(Activity activity) {
		for (AnalyticsApi plugin : plugins) {
			plugin.onPause(activity);
		}
		Logger.logInfo(StringDecryptor.decode(new byte[]{}, 21), StringDecryptor.decode(new byte[]{}, 196));
		AnalyticsManager.getInstance().flushSessions();
	}

	public void activityOnResume(Activity activity) {
		for(AnalyticsApi plugin : plugins) {
			plugin.onResume(activity);
		}
		Logger.logInfo(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 76));
		AnalyticsManager.getInstance().resumeSessions();
	}

	/**
	 * Only stores the application. Plugins load in applicationOnCreate, so lifecycle calls made
	 * before it reach no plugin.
	 */
	public void applicationAttachBaseContext(Application application, Context base) {
		this.application = application;

		Logger.logInfo(StringDecryptor.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 166));
	}

	public void applicationOnCreate(Application application) {
		this.application = application;

		loadPluginNames();

		// Lazy plugins load here, while the application is being created; the init list waits for
		// init().
		for (String name : lazyPluginNames) {
			loadPlugin(name);
		}

		String msg = StringDecryptor.decode(new byte[]{}, 199) + lazyPluginNames.size() + StringDecryptor.decode(new byte[]{}, 216) + initPluginNames.size();
		Logger.logInfo(StringDecoder2.decode(new byte[]{}, 13), msg);
	}

	/**
	 * Reaches the plugins only. Unlike the map overload, it skips keyBehaviorEvent and
	 * EventDispatcher.
	 */
	public void event(String key, String value) {
		for (AnalyticsApi plugin : plugins) {
			plugin.event(getApplication(), key, value);
		}
	}

	public void event(String key, HashMap<String, String> value) {
		if (value == null) {
			value = new HashMap<>();
		}

		Logger.logInfo(StringDecryptor.decode(new byte[]{}, 81), StringDecryptor.decode(new byte[]{}, 174)+ key + StringDecryptor.decode(new byte[]{}, 202)+ value.toString());
		// Each plugin gets a fresh copy, so one plugin changing its map does not change what the
		// next plugin, keyBehaviorEvent or EventDispatcher see. A plugin that throws ends the loop
		// for the plugins after it, but the two calls below still run.
		HashMap<String, String> copy = new HashMap<>();
		try {
			if (value.size() > 0)
				copy.putAll(value);
			for (AnalyticsApi plugin : plugins) {
				plugin.event(getApplication(), key, new HashMap<>(copy));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		keyBehaviorEvent(key, copy);
		EventDispatcher.getInstance().recordEvent(key, copy);
	}

	/**
	 * A settings value takes precedence: a numeric one is saved to AnalyticsManager and returned,
	 * so "3" gives 3. With no setting, the store's int is returned, or 0 if it is unset. A
	 * non-numeric setting throws, the exception is caught, and the field is returned.
	 */
	public int getActiveFlag() {
		try {
			String numString = AppSettings.getInstance().getMapValue(StringDecryptor.decode(new byte[]{}, 163));
			if (!TextUtils.isEmpty(numString)) {
				int num = Integer.parseInt(numString);
				AnalyticsManager.getInstance().saveActiveFlag(num);
				return num;
			}

			return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 227), 0);
		} catch (Throwable e) {
			e.printStackTrace();
			Logger.logDebug(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 104)+ e);
		}
		return activeFlag;
	}

	public Application getApplication() {
		return application;
	}

	public void init() {
		Logger.logInfo(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 213));
		if (started) return;
		started = true;

		
		SdkBootstrap.initialize();

		// Needs initPluginNames filled by applicationOnCreate. If init() runs first, no init
		// plugins load, and because started is already true a later call will not retry.
		loadInitPlugins();
		AnalyticsManager.getInstance().init();
	}

	public boolean isQueryEventTrigger(String eventName) {
		return EventDispatcher.getInstance().readBoolean(eventName);
	}

	public void keyBehaviorEvent(String action, HashMap<String, String> params) {
		if (params == null) {
			params = new HashMap<>();
		}

		Logger.logInfo(StringDecoder2.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 228)+ action + StringDecoder2.decode(new byte[]{}, 49) + params);
		AnalyticsManager.getInstance().event(action, params);
	}

	public void pay(double revenue, double chargeAmt, int userLevel) {
		for (AnalyticsApi plugin : plugins) {
			plugin.pay(revenue, chargeAmt, userLevel);
		}
	}

	// One purchase of the item named by note, paid through payType (the pay manager reports each paid order so).
	public void pay(double revenue, String note, int payType) {
		// Forwards by position: note, then 1, then revenue again, then payType. For example,
		// pay(6.0, "gem", 2) calls pay(6.0, "gem", 1, 6.0, 2).
		pay(revenue, note, 1, revenue, payType);
	}

	public void pay(double revenue, String countryCode, int payType, double chargeAmt, int userLevel) {
		for (AnalyticsApi plugin : plugins) {
			plugin.pay(revenue, countryCode, payType, chargeAmt, userLevel);
		}
	}



	public int queryAdTypeDisPlayCount(String eventName) {
		return EventDispatcher.getInstance().readCount(eventName);
	}

	public int queryAdTypeDisPlayIgnoreAdOutsideCount(String eventName) {
		return EventDispatcher.getInstance().readInt(eventName);
	}

	public long queryEventTriggerNewTime(String eventName) {
		return EventDispatcher.getInstance().readLong(eventName);
	}

	public void registerMonitorEvent(ArrayList<String> eventNames) {
		EventDispatcher.getInstance().setTrackKeys(eventNames);
	}

	/**
	 * Updates the fallback field and saves the flag to AnalyticsManager. getActiveFlag still
	 * prefers a settings value over both.
	 */
	public void setActiveFlag(int userType) {
		this.activeFlag = userType;
		AnalyticsManager.getInstance().saveActiveFlag(activeFlag);
	}

	public void setAppointEventListener(EventDispatcher.EventListener eventListener) {
		EventDispatcher.getInstance().addListener(eventListener);
	}
}
