/*
 * Collects class literals for many of the program's activities, views, payment, ad, analytics,
 * native bridge and module types into one array, the notice activity included. Nothing is called
 * here: each entry is just a Class reference, and a class literal does not run the named class's
 * static initializers. Code that reads the array gets the classes in the order they are written.
 */
package com.sysadex;

import com.webbrowser.WebViewActivity;
import com.monitor.MonitorModule;
import com.adview.ad.AdDisplay;
import com.image.RoundedImageView;
import com.dktgjo.WebPageActivity;
import com.priledor.RatioFrameLayout;
import com.telvirix.AdBridge;
import com.device.DeviceInfo;
import com.evsarix.map.ServiceMapHolder;
import com.dorrorix.AgreementActivity;
import com.evsarix.ads.AdServiceMapHolder;
import com.daldavel.SplashActivity;
import com.initializer.InitModule;
import com.adsdk.AdSdk;
import com.toast.ToastView;
import com.selledor.login.GameLoginManager;
import com.services.ServiceRegistry;
import com.config.ConfigUtil;
import com.deeplink.DeepLinkActivity;
import com.reporting.hook.ReportHook;
import com.loading.LoadingView;
import com.ads.interstitial.InterstitialActivity;
import com.updater.UpdateChecker;
import com.privacy.PrivacyDialog;
import com.supportmodule.SupportModule;
import com.featuremodule.FeatureModule;
import com.channel.ChannelModule;
import com.torletor.hub.AgentManager;
import com.cyretro.unity.Logger;
import com.game.pay.PayChannel;
import com.plugin.PluginModule;
import com.sybebex.pay.PaySdkBase;
import com.adapter.tracking.TrackingAdapter;
import com.app.dialog.ExitDialogActivity;
import com.aldara.EventReporter;
import com.app.provider.AppFileProvider;
import com.qpz.settings.SettingsActivity;
import com.config.ConfigModule;
import com.paymentsdk.PaymentSdk;
import com.userinfo.UserModule;
import com.progress.ProgressView;
import com.gameview.GameViewHelper;
import com.storage.StorageModule;
import com.ralrito.NativeCore;
import com.welnofen.modules.ModuleRegistry;
import com.welnofen.components.ComponentRegistry;
import com.payment.esn.EsnPayChannel;
import com.talmetec.umeng.UmengAnalytics;
import com.telvirix.NativeBridge;
import com.wx.tvc.TrackerManager;
import com.sdkadapter.SdkAdapter;
import com.launch.LaunchHelper;
import com.vf.analytics.UmengAnalyticsAdapter;
import com.vhy.pay.BasePayChannel;
import com.selnedor.NoticeActivity;
import com.statistics.callback.StatsCallback;
import com.tools.ToolsModule;
import com.reward.RewardModule;
import com.extension.ExtensionModule;
import com.telvirix.BridgeModule;
import com.callback.CallbackModule;
import com.game.UnityGameActivity;
import com.gamesdk.bridge.PaymentPlugin;

/**
 * The registry has no methods or constructor logic. Its whole content is the one field, so each
 * new instance gets its own freshly built array with the same 65 entries.
 */
public class ClassRegistry {

    /**
     * Public, mutable and raw-typed, so callers can read the array or replace its elements
     * directly. Two entries share the simple name NativeBridge and two share EventReporter; the
     * imported one is written by its short name, and the second is written with its full package
     * name (com.app.nativebridge.NativeBridge and com.event.EventReporter), because Java allows
     * only one import per simple name. The trailing comma after the last entry is legal in an
     * array initializer, so adding or reordering entries needs no other edit.
     */
    public Class[] clzz = new Class[]{

            SettingsActivity.class,
            AdDisplay.class,
            PayChannel.class,
            GameLoginManager.class,
            TrackingAdapter.class,
            StatsCallback.class,
            UmengAnalyticsAdapter.class,
            ReportHook.class,
            AgentManager.class,
            EsnPayChannel.class,
            BasePayChannel.class,
            PaySdkBase.class,

            UpdateChecker.class,

            RatioFrameLayout.class,
            LoadingView.class,
            ProgressView.class,
            ToastView.class,

            RoundedImageView.class,
            DeepLinkActivity.class,
            InterstitialActivity.class,
            WebPageActivity.class,
            WebViewActivity.class,
            NoticeActivity.class,

            LaunchHelper.class,
            SplashActivity.class,
            UnityGameActivity.class,
            GameViewHelper.class,
            ExitDialogActivity.class,
            PrivacyDialog.class,
            AgreementActivity.class,
            AppFileProvider.class,
            SupportModule.class,
            FeatureModule.class,
            ExtensionModule.class,
            PaymentPlugin.class,
            ServiceRegistry.class,
            PluginModule.class,
            UmengAnalytics.class,
            SdkAdapter.class,
            AdServiceMapHolder.class,
            ServiceMapHolder.class,
            ChannelModule.class,
            ModuleRegistry.class,
            BridgeModule.class,
            CallbackModule.class,
            ComponentRegistry.class,
            EventReporter.class,
            InitModule.class,

            ConfigModule.class,

            StorageModule.class,

            NativeCore.class,
            AdSdk.class,
            NativeBridge.class,
            com.app.nativebridge.NativeBridge.class,
            Logger.class,
            TrackerManager.class,
            MonitorModule.class,

            com.event.EventReporter.class,

            RewardModule.class,

            PaymentSdk.class,
            UserModule.class,
            ConfigUtil.class,
            DeviceInfo.class,
            AdBridge.class,

            ToolsModule.class,
    };
}
