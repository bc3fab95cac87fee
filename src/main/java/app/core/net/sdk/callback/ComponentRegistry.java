/*
 * Gathers one instance of each SDK component type into public static fields, so other code can
 * reach them as ComponentRegistry fields without calling the locator itself. Each field is one
 * lookup keyed by the component's Class object. The JVM runs these lookups in textual order during
 * class initialization. The fields share no state with each other here. Every caller depends on
 * ServiceLocator.instance being set before this class is first referenced.
 */
package app.core.net.sdk.callback;

import app.core.net.sdk.callback.listener.AdSourceFinder;
import app.core.net.sdk.callback.listener.StatsReporter;
import app.core.net.sdk.callback.listener.CountStore;
import app.core.net.sdk.callback.listener.PrefsStore;
import app.core.net.sdk.callback.listener.UiHandler;
import app.core.net.sdk.callback.listener.SdkService;
import app.core.net.sdk.callback.listener.AdResponse;
import app.core.net.sdk.callback.listener.PathResolver;
import app.core.net.sdk.callback.base.AdManager2;
import app.core.net.sdk.callback.base.LogTags;
import app.core.net.sdk.callback.listener.FinishScheduler;
import app.core.net.sdk.callback.listener.Reporter;
import app.core.net.sdk.callback.listener.AppLogger;
import app.core.net.sdk.callback.listener.DeviceInfo;
import app.core.net.sdk.callback.base.AssetTextLoader;
import app.core.net.sdk.callback.listener.AdCardView;
import app.core.net.sdk.callback.base.AdItem;
import app.core.net.sdk.callback.listener.DeviceInfoFactory;
import app.core.net.sdk.callback.listener.InitStatus;
import app.core.net.sdk.callback.listener.InitStateStore;
import app.core.net.sdk.callback.listener.AssetConfigManager;
import app.core.net.sdk.callback.listener.AdCacheManager;
import app.core.net.sdk.callback.listener.Logger;
import app.core.net.sdk.callback.listener.AdReporter;
import app.core.net.sdk.callback.listener.ReportSender;
import app.core.net.sdk.callback.listener.HashUtil;
import app.core.net.sdk.callback.listener.AdSwitchConfig;
import app.core.net.sdk.callback.listener.AdListenerRegistry;
import app.core.net.sdk.callback.listener.ClassNameRegistry;
import app.core.net.sdk.callback.listener.MainThreadRunner;

/**
 * All fields are filled once, in declaration order, when this class is first initialized.
 * ServiceLocator.instance must already be set before anything touches this class. If it is
 * null, the first field throws, class initialization fails with ExceptionInInitializerError, and
 * every later use of this class throws NoClassDefFoundError.
 */
public class ComponentRegistry {
    /**
     * Each value is fetched once, from the ServiceLocator.instance present during class initialization.
     * Replacing it afterwards does not refresh these fields; they keep what was returned
     * here. A later field may rely on an earlier one only if it is declared below it.
     */
    public static AdSourceFinder adSourceFinder= ServiceLocator.instance.lookup(AdSourceFinder.class);
    /**
     * Runs only after the adSourceFinder lookup returns; if that lookup threw, this one never runs
     * and initialization has already failed.
     */
    public static StatsReporter statsReporter= ServiceLocator.instance.lookup(StatsReporter.class);
    public static CountStore countStore= ServiceLocator.instance.lookup(CountStore.class);
    public static PrefsStore prefsStore= ServiceLocator.instance.lookup(PrefsStore.class);
    public static UiHandler uiHandler= ServiceLocator.instance.lookup(UiHandler.class);
    /**
     * No null check is made on lookup results, so a null result is stored as is and only shows up
     * when a caller dereferences the field.
     */
    public static SdkService sdkService= ServiceLocator.instance.lookup(SdkService.class);
    public static AdResponse adResponse= ServiceLocator.instance.lookup(AdResponse.class);
    public static PathResolver pathResolver= ServiceLocator.instance.lookup(PathResolver.class);
    public static AdManager2 adManager= ServiceLocator.instance.lookup(AdManager2.class);
    public static LogTags logTags= ServiceLocator.instance.lookup(LogTags.class);
    /**
     * The fields are public and not final, so other code can assign a replacement instance
     * directly, without going through ServiceLocator.
     */
    public static FinishScheduler finishScheduler= ServiceLocator.instance.lookup(FinishScheduler.class);
    public static Reporter reporter= ServiceLocator.instance.lookup(Reporter.class);
    public static AppLogger appLogger= ServiceLocator.instance.lookup(AppLogger.class);
    /**
     * DeviceInfo and DeviceInfoFactory are fetched from the locator separately; this class builds
     * nothing from the factory itself.
     */
    public static DeviceInfo deviceInfo= ServiceLocator.instance.lookup(DeviceInfo.class);
    public static AssetTextLoader assetTextLoader= ServiceLocator.instance.lookup(AssetTextLoader.class);
    public static AdCardView adCardView= ServiceLocator.instance.lookup(AdCardView.class);
    public static AdItem adItem= ServiceLocator.instance.lookup(AdItem.class);
    public static DeviceInfoFactory deviceInfoFactory= ServiceLocator.instance.lookup(DeviceInfoFactory.class);
    public static InitStatus initStatus= ServiceLocator.instance.lookup(InitStatus.class);
    public static InitStateStore initStateStore= ServiceLocator.instance.lookup(InitStateStore.class);
    public static AssetConfigManager assetConfigManager= ServiceLocator.instance.lookup(AssetConfigManager.class);
    public static AdCacheManager adCacheManager= ServiceLocator.instance.lookup(AdCacheManager.class);
    /**
     * Logger, AppLogger and LogTags are three separate lookups, each keyed by its own Class, so
     * one of them being present says nothing about the others.
     */
    public static Logger logger= ServiceLocator.instance.lookup(Logger.class);
    public static AdReporter adReporter= ServiceLocator.instance.lookup(AdReporter.class);
    public static ReportSender reportSender= ServiceLocator.instance.lookup(ReportSender.class);
    public static HashUtil hashUtil= ServiceLocator.instance.lookup(HashUtil.class);
    public static AdSwitchConfig adSwitchConfig= ServiceLocator.instance.lookup(AdSwitchConfig.class);
    /**
     * The names kpaeClassNames and hygClassNames differ from their declared types; reads of these
     * fields yield an AdListenerRegistry and a ClassNameRegistry respectively.
     */
    public static AdListenerRegistry kpaeClassNames= ServiceLocator.instance.lookup(AdListenerRegistry.class);
    public static ClassNameRegistry hygClassNames= ServiceLocator.instance.lookup(ClassNameRegistry.class);
    /**
     * This is the last field to initialize, so a failure in any earlier lookup leaves it
     * unassigned and the whole class unusable.
     */
    public static MainThreadRunner mainThreadRunner= ServiceLocator.instance.lookup(MainThreadRunner.class);
}
