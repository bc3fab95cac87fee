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
 * AppContextHolder.baseActivity must already be set before anything touches this class. If it is
 * null, the first field throws, class initialization fails with ExceptionInInitializerError, and
 * every later use of this class throws NoClassDefFoundError.
 */
public class ComponentRegistry {
    /**
     * Each value is fetched once, from the baseActivity present during class initialization.
     * Replacing baseActivity afterwards does not refresh these fields; they keep what was returned
     * here. A later field may rely on an earlier one only if it is declared below it.
     */
    public static AdSourceFinder enabled= AppContextHolder.baseActivity.checkLimit(AdSourceFinder.class);
    public static StatsReporter marketType= AppContextHolder.baseActivity.checkLimit(StatsReporter.class);
    public static CountStore getCount= AppContextHolder.baseActivity.checkLimit(CountStore.class);
    public static PrefsStore getStartValue= AppContextHolder.baseActivity.checkLimit(PrefsStore.class);
    public static UiHandler getLimit= AppContextHolder.baseActivity.checkLimit(UiHandler.class);
    public static SdkService checkLimit= AppContextHolder.baseActivity.checkLimit(SdkService.class);
    public static AdResponse buildPayload= AppContextHolder.baseActivity.checkLimit(AdResponse.class);
    public static PathResolver hasConfig= AppContextHolder.baseActivity.checkLimit(PathResolver.class);
    public static AdManager2 getRemoteValue= AppContextHolder.baseActivity.checkLimit(AdManager2.class);
    public static LogTags getIntervalFor= AppContextHolder.baseActivity.checkLimit(LogTags.class);
    public static FinishScheduler scheduleFinish= AppContextHolder.baseActivity.checkLimit(FinishScheduler.class);
    public static Reporter reporter= AppContextHolder.baseActivity.checkLimit(Reporter.class);
    public static AppLogger init= AppContextHolder.baseActivity.checkLimit(AppLogger.class);
    public static DeviceInfo defaultPayType= AppContextHolder.baseActivity.checkLimit(DeviceInfo.class);
    public static AssetTextLoader logEvent= AppContextHolder.baseActivity.checkLimit(AssetTextLoader.class);
    public static AdCardView adCardView= AppContextHolder.baseActivity.checkLimit(AdCardView.class);
    public static AdItem lastFeeInfo= AppContextHolder.baseActivity.checkLimit(AdItem.class);
    public static DeviceInfoFactory activityInited= AppContextHolder.baseActivity.checkLimit(DeviceInfoFactory.class);
    public static InitStatus initFinished= AppContextHolder.baseActivity.checkLimit(InitStatus.class);
    public static InitStateStore initialized= AppContextHolder.baseActivity.checkLimit(InitStateStore.class);
    public static AssetConfigManager payAgentListener= AppContextHolder.baseActivity.checkLimit(AssetConfigManager.class);
    public static AdCacheManager finishCallback= AppContextHolder.baseActivity.checkLimit(AdCacheManager.class);
    public static Logger certificationState= AppContextHolder.baseActivity.checkLimit(Logger.class);
    public static AdReporter TAG= AppContextHolder.baseActivity.checkLimit(AdReporter.class);
    public static ReportSender reportSender= AppContextHolder.baseActivity.checkLimit(ReportSender.class);
    public static HashUtil hashUtil= AppContextHolder.baseActivity.checkLimit(HashUtil.class);
    public static AdSwitchConfig progressDialog= AppContextHolder.baseActivity.checkLimit(AdSwitchConfig.class);
    public static AdListenerRegistry kpaeClassNames= AppContextHolder.baseActivity.checkLimit(AdListenerRegistry.class);
    public static ClassNameRegistry hygClassNames= AppContextHolder.baseActivity.checkLimit(ClassNameRegistry.class);
    /**
     * The fields are public and not final, so any code may reassign them. A reassignment made on
     * one thread is not guaranteed to be seen by another without outside synchronization.
     */
    public static MainThreadRunner mainThreadRunner= AppContextHolder.baseActivity.checkLimit(MainThreadRunner.class);
}
