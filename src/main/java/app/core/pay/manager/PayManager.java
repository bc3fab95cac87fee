/*
 * A singleton that reads pay channel and pay SDK class names from XML config files, creates them
 * by reflection, passes application and activity lifecycle calls on to them, and routes payments
 * and their results. The application hooks must come first: applicationAttachBaseContext loads the
 * config, works out the market type and builds the SDK list. After that, the first
 * activityOnCreate builds the channel list and initializes the channels. A payment enters through
 * payWithCallback, which checks quota, price and channel before calling channel.pay. Results come
 * back through onPayResult, which reports to analytics, notifies the PayAgentListener on the main
 * thread and feeds the quota manager. Order results pass through onOrderResult and requestPay,
 * recorded once per order id, while runnables set from outside decide what openExitGame,
 * openMoreGame and openCertification do.
 */
package app.core.pay.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigUtil;
import com.device.DeviceInfo;
import com.sybebex.pay.PaySdkBase;
import com.qq.e.base.IInApp;
import com.tracker.PayReporter;
import com.vhy.pay.BasePayChannel;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.core.net.AnalyticsHub;
import app.core.net.sdk.callback.ComponentRegistry;
import app.message.base.SingletonBase;
import app.core.net.sdk.task.TaskExecutor;
import app.core.net.sdk.DensityUtil;
import app.asset.crypto.loader.AssetLoader;
import app.asset.crypto.loader.SettingsReader;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.asset.crypto.loader.MmkvStore;
import app.asset.crypto.loader.PrefsHelper;
import app.bootstrap.PaymentInfo;
import app.bootstrap.QuotaManager;
import app.config.ConfigFacade;
import app.config.AppSettings;
import app.core.pay.order.OrderInfo;
import app.core.pay.order.OrderResult;
import app.stats.report.AppContextHolder;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * All state lives in this one instance from getInstance, except the two static class-name lists
 * that loadConfig fills.
 */
public class PayManager extends SingletonBase {
    /**
     * Tag passed to every Logger call in this class.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 157);
    /**
     * Filled once by init, in config order. findChannelByType and initChannelByType both stop at
     * the first channel of a given type, so a later channel with the same type is never chosen by
     * them.
     */
    public final List<BasePayChannel> channels = new ArrayList<>();
    /**
     * Static lists cleared and refilled by each loadConfig call; a name already present is not
     * added again.
     */
    public static final List<String> channelClassNames = new ArrayList<>();
    public static final List<String> sdkClassNames = new ArrayList<>();
    public final List<PaySdkBase> paySdks = new ArrayList<>();
    /**
     * Maps the class text of each config file to its pay-type number, defaulting to 1 when the
     * file gives none; computeMarketType reads only this map.
     */
    public final HashMap<String, Integer> channelPayTypes = new HashMap<>();
    /**
     * Payments that requestPay received before any FinishListener was set; setFinishCallback
     * delivers and clears them.
     */
    public final List<PaymentInfo> pendingPayments = new ArrayList<>();
    public QuotaManager quotaManager = new QuotaManager();
    /**
     * Set once by computeMarketType; 0 means no market type, and getDefaultPayType lets a nonzero
     * value override defaults below 10.
     */
    public int marketType = 0;
    public int defaultPayType = 0;
    /**
     * Last type given to setMarketType, -1 until the first call; getDefaultPayType maps it lazily
     * while defaultPayType is still 0.
     */
    public int pendingPayType = -1;
    /**
     * Cached copy of the log event stored in MmkvStore; 0 means not yet known.
     */
    public int logEvent;
    public String lastFeeInfo = "";
    /**
     * Guard for initOnce, set under the instance lock before loading, so a second call is a no-op
     * even if the first load failed.
     */
    public boolean initFinished = false;
    /**
     * Guard for init; it also tells activityOnCreate whether channels already exist to receive a
     * new intent.
     */
    public boolean activityInited = false;
    /**
     * Guard for initSdkChannels, set before the SDK list is built.
     */
    public boolean initialized = false;
    public PayAgentListener payAgentListener = null;
    /**
     * Default callback: retries the payment through the type-13 channel if that channel exists and
     * is initialized. onPayResult calls it only for failed attribute-1 payments once a
     * certification state is set.
     */
    public PayInfoCallback payInfoCallback = new PayInfoCallback() {
        @Override
        public void onPayInfo(PaymentInfo payInfo) {
            BasePayChannel channel = PayManager.this.findChannelByType(13);
            if (channel != null && channel.isInited()) {
                Logger.log(PayManager.this.TAG, StringDecoder2.decode(new byte[]{}, 246));
                channel.pay(AppContextHolder.getInstance().getTopActivity(), payInfo);
            }
        }
    };
    /**
     * 0 until setCertificationState is called; once it becomes 2 it can no longer change.
     */
    public int certificationState = 0;
    public interface CertificationListener {
    }
    /**
     * A null runnable means that feature is absent: isExitGame, isMoreGame and isCertificationed
     * only test these fields for null.
     */
    public Runnable exitRunnable = null, finishRunnable = null, moreGameRunnable = null, remoteRunnable = null, intervalRunnable = null, certificationRunnable = null;
    /**
     * Run each time a privilege-game runnable is stored, if set.
     */
    public Runnable privilegeGameListener = null;

    public static interface PayResultListener {
        void onResult(PaymentInfo payInfo);
        void onFail();
    }

    /**
     * onInitPayAgentFinish is called once per initialized channel when the listener is registered,
     * and again through notifyPayAgent; onPayFinish is called on the main thread for result states
     * 1 and 2.
     */
    public interface PayAgentListener {
        void onInitPayAgentFinish(BasePayChannel channel);
        void onPayFinish(PaymentInfo payInfo);
    }

    public interface PayInfoCallback {
        void onPayInfo(PaymentInfo payInfo);
    }

    /**
     * Receives every payment passed to requestPay, including those queued before it was
     * registered.
     */
    public interface FinishListener {
        void onFinish(PaymentInfo payInfo);
    }
    public FinishListener finishListener = null;
    public Runnable privilegeGameRunnable;
    /**
     * Created and cleared only inside runnables posted to the main thread by showProgress and
     * dismissProgress.
     */
    public ProgressDialog progressDialog = null;

    public static PayManager getInstance() {
        return (PayManager) SingletonBase.getInstance(PayManager.class);
    }

    /**
     * Parses each config file as XML and reads the first element of four tags: a channel class
     * name, an SDK class name, a class text and its pay type. For example, a file whose class text
     * is X and whose type tag holds 3 adds X→3 to channelPayTypes; without the type tag the value
     * is 1. An IO or parse error stops the remaining files, but logClassNames still runs. An empty
     * or missing file list returns before logging the names.
     */
    public final void loadConfig(Context context) {
        sdkClassNames.clear();
        channelClassNames.clear();
        this.channelPayTypes.clear();
        try {
            List files = AssetLoader.loadFiles(context, ConfigFacade.getDefault().readValue(StringDecoder.decode(new byte[]{}, 51)));
            if (files != null && files.size() != 0) {
                Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 212) + files.size());
                Iterator iterator = files.iterator();

                while(iterator.hasNext()) {
                    String text = (String)iterator.next();
                    // The file text is turned back into bytes with the platform default charset
                    // before parsing.
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes())).getDocumentElement();
                    if (root != null) {
                        Element e = (Element)root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 67)).item(0);
                        if (e != null && !channelClassNames.contains(e.getTextContent())) {
                            channelClassNames.add(e.getTextContent());
                        }

                        e = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 142)).item(0);
                        if (e != null && !sdkClassNames.contains(e.getTextContent())) {
                            sdkClassNames.add(e.getTextContent());
                        }

                        e = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 55)).item(0);
                        String cls = "";
                        if (e != null) {
                            cls = e.getTextContent();
                        }

                        e = (Element)root.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 90)).item(0);
                        int pointAmount = 1;
                        if (e != null && e.getTextContent() != null && e.getTextContent().length() > 0) {
                            // A type text that is not a number throws NumberFormatException, which
                            // none of the catch blocks below handles, so it leaves this method.
                            pointAmount = Integer.parseInt(e.getTextContent());
                        }

                        // Files with no class text add no entry; a repeated class text overwrites
                        // the earlier type.
                        if (cls.length() > 0) {
                            this.channelPayTypes.put(cls, pointAmount);
                        }
                    }
                }
            } else {
                Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 74));
                return;
            }
        } catch (IOException ex) {
            Logger.logError(this.TAG, StringDecoder.decode(new byte[]{}, 102) + ex.getMessage());
        } catch (ParserConfigurationException ex) {
            Logger.logError(this.TAG, StringDecoder.decode(new byte[]{}, 246) + ex.getMessage());
        } catch (SAXException ex) {
            Logger.logError(this.TAG, StringDecoder.decode(new byte[]{}, 126) + ex.getMessage());
        }

        this.logClassNames();
    }

    /**
     * This handler and the lifecycle handlers after it reach only channels whose isInited is true,
     * so a channel still initializing misses these calls.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator<BasePayChannel> iterator = this.channels.iterator();

        while(iterator.hasNext()) {
            BasePayChannel channel = iterator.next();
            if (channel.isInited()) {
                channel.onActivityResult(activity, requestCode, resultCode, data);
            }
        }

    }

    /**
     * On the first call activityInited is still false and no channels exist, so the intent is
     * forwarded only when the activity is recreated as an IInApp after init has run.
     */
    public void activityOnCreate(Activity activity) {
        if (this.activityInited && activity.getIntent() != null && activity instanceof IInApp) {
            this.activityOnNewIntent(activity.getIntent());
        }
        this.init(activity);
    }

    public void activityOnDestroy(Activity activity) {
        Iterator<BasePayChannel> iterator = this.channels.iterator();

        while(iterator.hasNext()) {
            BasePayChannel channel = iterator.next();
            if (channel.isInited()) {
                channel.onDestroy(activity);
            }
        }

    }

    public void activityOnNewIntent(Intent intent) {
        Iterator<BasePayChannel> iterator = this.channels.iterator();

        while(iterator.hasNext()) {
            BasePayChannel channel = iterator.next();
            if (channel.isInited()) {
                channel.onNewIntent(intent);
            }
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator<BasePayChannel> iterator = this.channels.iterator();

        while(iterator.hasNext()) {
            BasePayChannel channel = iterator.next();
            if (channel.isInited()) {
                channel.onPause(activity);
            }
        }
        // Pausing the game flushes every queued event record, entries included.
        EventUploader.getInstance().onIdle();
    }

    public void activityOnResume(Activity activity) {
        Iterator<BasePayChannel> iterator = this.channels.iterator();

        while(iterator.hasNext()) {
            BasePayChannel channel = iterator.next();
            if (channel.isInited()) {
                channel.onResume(activity);
            }
        }
        // Resuming uploads the queued records only once until storeLogEvent re-arms the check with
        // event 10 or 11.
        EventUploader.getInstance().tryUpload();
    }

    public void activityOnStart(Activity activity) {
        Iterator<BasePayChannel> iterator = this.channels.iterator();

        while(iterator.hasNext()) {
            BasePayChannel channel = iterator.next();
            if (channel.isInited()) {
                channel.onStart(activity);
            }
        }
    }

    /**
     * Config loading and SDK creation must happen here, before the loop, because paySdks is empty
     * until initSdkChannels runs.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        this.initOnce(app);
        this.initSdkChannels();
        Iterator<PaySdkBase> iterator = this.paySdks.iterator();

        while(iterator.hasNext()) {
            PaySdkBase paySdk = iterator.next();
            paySdk.attachBaseContext(app, base);
        }

    }

    /**
     * Relies on paySdks built in applicationAttachBaseContext; without that call the loop does
     * nothing. SDKs that initChannel has removed as initialized are skipped too.
     */
    public void applicationOnCreate(Application app) {
        Iterator<PaySdkBase> iterator = this.paySdks.iterator();

        while(iterator.hasNext()) {
            PaySdkBase paySdk = iterator.next();
            paySdk.onCreate(app);
        }

    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    /**
     * Example: defaultPayType 0 and pendingPayType 4 give mapPayType(4), which initializes a
     * type-5 channel and stores 5. If marketType is then 11, 5 is below 10, so 11 is returned; a
     * stored 13 would be returned as is. A mapping of 0 is retried on the next call.
     */
    public int getDefaultPayType() {
        if (this.defaultPayType == 0 && this.pendingPayType > 0) {
            this.setDefaultPayType(this.mapPayType(this.pendingPayType));
        }

        return this.getMarketType() != 0 && this.defaultPayType < 10 ? this.getMarketType() : this.defaultPayType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    /**
     * Runs once per process under the instance lock. Names that fail to load, that are not
     * BasePayChannel subclasses, or that lack a usable no-argument constructor are skipped
     * silently.
     */
    public void init(Context context) {
        synchronized (this){
            if (!activityInited) {
                activityInited = true;
                this.quotaManager.init(StringDecoder2.decode(new byte[]{-14, -101, -4, -99, -16, -107, -54, -70, -37, -94, -3, -113, -22, -119, -26, -108, -16},132));
                BasePayChannel channel;
                boolean attributeChannelFound = false;
                Iterator iterator = channelClassNames.iterator();
                while (iterator.hasNext()) {
                    String name = (String) iterator.next();
                    ClassLoader classLoader = getClass().getClassLoader();
                    try {
                        Class cls = BasePayChannel.class;
                        Class loadedClass = classLoader.loadClass(name);
                        if (cls.isAssignableFrom(loadedClass)) {
                            channel = (BasePayChannel) loadedClass.newInstance();
                            this.channels.add(channel);
                        }
                    } catch (Exception e) {
                    }
                }
                // Channels with pay attribute 1 are created but not initialized here; they start
                // only when initChannelByType or payWithCallback reaches them.
                for (BasePayChannel payChannel : this.channels) {
                    if (payChannel.getPayAttribute() != 1) {
                        this.initChannel(payChannel);
                    } else if (!attributeChannelFound) {
                        attributeChannelFound = true;
                    }
                }
                // Both stores are initialized only after the channels, so channel init here cannot
                // rely on records kept by EventUploader.
                EventUploader.getInstance().init(context);
                PrefsHelper.init(getContext());
                // The risk flag is set only when a device-info factory is registered, from the
                // channel list as it stands after init.
                if (ComponentRegistry.deviceInfoFactory != null) {
                    boolean highRisk = this.hasHighRiskChannel(this.channels);
                    ComponentRegistry.deviceInfoFactory.setRiskFlag(highRisk);
                }
            }
        }
    }
    /**
     * Must run before init, since init builds channels from the class names that loadConfig fills
     * here.
     */
    public void initOnce(Context context) {
        synchronized (this) {
            if (!this.initFinished) {
                this.initFinished = true;
                this.loadConfig(context);
                this.computeMarketType();
                Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 66) + this.marketType);
            }
        }
    }

    // Maps a requested pay type to the type of a channel that could be initialized, 0 if none.
    public int mapPayType(int anInt) {
        int result = 0;
        // 0 and 1 fall back to the market type's channel. Otherwise requested types map to channel
        // types: 2→1, 3→3, 4→5, 5→6, 6→7, 8→2, 10→10, 11→11 and 14→10; 12 and 13 fall back when
        // their channel fails; any other value, such as 7 or 9, gives 0.
        if (0 != anInt && 1 != anInt) {
            if (2 == anInt) {
                if (this.initChannelByType(1)) {
                    result = 1;
                }
            } else if (3 == anInt) {
                if (this.initChannelByType(3)) {
                    result = 3;
                }
            } else if (4 == anInt) {
                if (this.initChannelByType(5)) {
                    result = 5;
                }
            } else if (5 == anInt) {
                if (this.initChannelByType(6)) {
                    result = 6;
                }
            } else if (6 == anInt) {
                if (this.initChannelByType(7)) {
                    result = 7;
                }
            } else if (8 == anInt) {
                if (this.initChannelByType(2)) {
                    result = 2;
                }
            } else if (10 == anInt) {
                if (this.initChannelByType(10)) {
                    result = 10;
                }
            } else if (11 == anInt) {
                if (this.initChannelByType(11)) {
                    result = 11;
                }
            } else {
                if (12 == anInt) {
                    // 12 asks for the channel of the market type itself.
                    if (this.initChannelByType(this.marketType)) {
                        result = this.marketType;
                    } else {
                        result = this.getFallbackPayType();
                    }
                    return result;
                }

                if (13 == anInt) {
                    if (this.initChannelByType(13)) {
                        result = 13;
                    } else {
                        result = this.getFallbackPayType();
                    }
                    return result;
                }

                if (14 == anInt) {
                    if (this.initChannelByType(10)) {
                        result = 10;
                    }
                }
            }

            return result;
        } else {
            return this.getFallbackPayType();
        }
    }

    /**
     * With marketType 0 this looks for a channel whose pay type is 0 and returns 0 either way.
     */
    public final int getFallbackPayType() {
        if (this.initChannelByType(this.marketType)) {
            return this.marketType;
        } else {
            return 0;
        }
    }
    /**
     * Logs each channel and SDK class name, or a single line when a list is empty.
     */
    public final void logClassNames() {
        if (!channelClassNames.isEmpty()) {
            Iterator<String> iterator = channelClassNames.iterator();

            while(iterator.hasNext()) {
                String name = iterator.next();
                Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 205) + name);
            }
        } else {
            Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 10));
        }

        if (!sdkClassNames.isEmpty()) {
            Iterator<String> iterator = sdkClassNames.iterator();

            while(iterator.hasNext()) {
                String name = iterator.next();
                Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 43) + name);
            }
        } else {
            Logger.log(this.TAG, StringDecoder2.decode(new byte[]{}, 79));
        }

    }

    /**
     * True whenever no certification runnable is set, including after setResultListener(null).
     */
    public boolean isCertificationed() {
        return this.certificationRunnable == null;
    }

    public boolean isExitGame() {
        // A channel id containing the checked value always reports an exit screen; otherwise one
        // of the exit, remote or interval runnables must be set.
        if (DeviceInfo.getChannelId().contains(StringDecoder2.decode(new byte[]{}, 194))){
            return true;
        }else {
            return this.exitRunnable != null || this.remoteRunnable != null || this.intervalRunnable != null;
        }
    }

    public boolean isMoreGame() {
        return this.moreGameRunnable != null;
    }

    public boolean openAppraise() {
        // Opens the store detail page for this app's own package from the top activity.
        return this.openMarket(DeviceInfo.getPackageName());
    }

    /**
     * The runnable is read on the main thread when the posted task runs, not at call time, so a
     * later setResultListener still counts.
     */
    public void openCertification(CertificationListener listener) {
        this.setCertificationListener(listener);
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.getCertificationRunnable() != null) {
                    PayManager.this.getCertificationRunnable().run();
                }

            }
        });
    }

    /**
     * Order of precedence: exit runnable, then remote runnable, then the built-in exit dialog,
     * which needs the main thread and a top activity.
     */
    public void openExitGame() {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.getExitRunnable() == null) {
                    if (PayManager.this.getRemoteRunnable() == null) {
                        PayManager.this.showExitDialog();
                        return;
                    }
                    PayManager.this.getRemoteRunnable().run();

                }else {
                    PayManager.this.getExitRunnable().run();
                }
            }
        });
    }

    public boolean openMarket(String pkg) {
        return DeviceInfo.openBrandStoreDetail(AppContextHolder.getInstance().getTopActivity(), pkg);
    }

    public void openMoreGame() {

        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.getMoreGameRunnable() != null) {
                    PayManager.this.getMoreGameRunnable().run();
                }

            }
        });
    }


    public void setCertificationListener(CertificationListener listener) {
    }

    public void setOpenExitGameCallback(Runnable runnable){
        this.exitRunnable = runnable;
    }

    /**
     * Stores the runnable first so the listener, when it runs, can already read it.
     */
    public void setvivoPrivilegeGame(Runnable runnable) {
        this.privilegeGameRunnable = runnable;
        if (this.privilegeGameListener != null) {
            this.privilegeGameListener.run();
        }
    }

    /**
     * True for any state above 0, so state 1 already enables the retry in onPayResult.
     */
    public boolean hasCertificationState() {
        return this.certificationState > 0;
    }

    /**
     * The mapping is posted to the main thread only when the type changes, and the default is
     * replaced only when it differs from getDefaultPayType. That call may itself map
     * pendingPayType first. The fee-info URL is downloaded in the background when it is non-empty
     * and new.
     */
    public void setMarketType(final int type) {
        if (this.pendingPayType != type) {
            this.pendingPayType = type;
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int mapped = PayManager.this.mapPayType(type);
                    if (mapped != PayManager.this.getDefaultPayType()) {
                        PayManager.this.setDefaultPayType(mapped);
                    }
                }
            });
        }
        final String url = ConfigUtil.resolveConfig(StringDecoder2.decode(new byte[]{}, 13));
        if (url.length() > 0 && !this.lastFeeInfo.equals(url)) {
            // The URL is remembered before the download starts, so a failed download is not
            // retried for the same URL.
            this.lastFeeInfo = url;

            TaskExecutor.getInstance().runAsync(new Runnable() {
                @Override
                public void run() {
                    PayManager.this.downloadFile(PayManager.this.getApplication().getFilesDir().getAbsolutePath(), url);
                }
            });
        }

    }

    /**
     * State 1 is what payWithCallback sets for a payment that could not proceed; state 2 marks an
     * order's result, as PayInfoConverter sets it. payByInfo reports analytics only for result
     * code 0. The quota manager sees every result, whatever its state.
     */
    public void onPayResult(final PaymentInfo payInfo) {
        Logger.logWarn(this.TAG, StringDecoder2.decode(new byte[]{}, 204));
        this.payByInfo(payInfo);
        if (payInfo.getState() == 1) {
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.getPayAgentListener() != null) {
                        PayManager.this.getPayAgentListener().onPayFinish(payInfo);
                    }

                    // The fallback retry applies only to failed payments through an attribute-1
                    // channel and only once a certification state is set.
                    if (PayManager.this.hasCertificationState() && payInfo.getResultCode() != 0 && payInfo.getPayAttribute() == 1) {
                        PayManager.this.getPayInfoCallback().onPayInfo(payInfo);
                    }

                }
            });
        } else if (payInfo.getState() == 2) {
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.getPayAgentListener() != null) {
                        PayManager.this.getPayAgentListener().onPayFinish(payInfo);
                    }

                }
            });
        }

        if (this.quotaManager != null) {
            this.quotaManager.handleResponse(payInfo);
        }

    }
    /**
     * Replays init completion for channels already initialized, so a listener registered late
     * still learns of them.
     */
    public void setPayAgentListener(PayAgentListener listener) {
        this.payAgentListener = listener;
        if (listener != null) {
            for (BasePayChannel channel : this.channels) {
                if (channel != null && channel.isInited()) {
                    this.payAgentListener.onInitPayAgentFinish(channel);
                }
            }

        }

    }

    public void showProgress() {
        // Checked here to avoid posting, and again on the main thread, because the dialog may be
        // created between the two checks.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 179));
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (AppContextHolder.getInstance().getTopActivity() != null && (PayManager.this.progressDialog == null || !PayManager.this.progressDialog.isShowing())) {
                        // The dialog title and message depend on whether the device country code
                        // equals a fixed value.
                        if (!DeviceInfo.getCountryCode().equals(StringDecoder2.decode(new byte[]{}, 164))) {
                            PayManager.this.progressDialog = ProgressDialog.show(AppContextHolder.getInstance().getTopActivity(), StringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 48));
                        } else {
                            PayManager.this.progressDialog = ProgressDialog.show(AppContextHolder.getInstance().getTopActivity(), StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 251));
                        }
                    }

                }
            });
        }

    }

    /**
     * Analytics are reported 4000 ms later on the main handler. The FinishListener gets the
     * payment at once, or the payment is queued until one is set. The pay map is reported in both
     * cases.
     */
    public void requestPay(final PaymentInfo info) {
        Logger.logWarn(this.TAG, StringDecoder2.decode(new byte[]{}, 168));
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayManager.this.payByInfo(info);
            }
        }, 4000L);
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (PayManager.this.getFinishCallback() != null) {
                    PayManager.this.getFinishCallback().onFinish(info);
                } else {
                    PayManager.this.getPendingPayments().add(info);
                }
                PayReporter.reportPayInfo(PaymentInfo.toPayMap(info));
            }
        });
    }

    /**
     * Writes to MmkvStore only when the stored value is 0 or differs. Events 10 and 11 re-arm
     * EventUploader so the next resume uploads again.
     */
    public void storeLogEvent(int logEvent) {
        int intEvent = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 166), 0);
        if (intEvent == 0 || intEvent != logEvent) {
            MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 166), logEvent);
        }
        this.logEvent = logEvent;
        if (11 == logEvent || 10 == logEvent) {
            EventUploader.getInstance().resetCheck();
        }
    }

    /**
     * Runs on a background thread from setMarketType. The file name is the URL text after the last
     * separator, replaced by the first regex group found in a response header. Every exception is
     * swallowed, so callers get no sign of failure.
     */
    public void downloadFile(String path, String url) {
        try {
            System.currentTimeMillis();
            URL fileUrl = new URL(url);
            URLConnection connection = fileUrl.openConnection();
            // Only the connect timeout is set; reads use the connection default.
            connection.setConnectTimeout(15000);
            connection.connect();
            String fileName = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, 26)) + 1);
            String header = connection.getHeaderField(StringDecoder.decode(new byte[]{}, 160));
            if (header != null) {
                Matcher matcher = Pattern.compile(StringDecoder2.decode(new byte[]{}, 179)).matcher(header);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }

            InputStream input = connection.getInputStream();
            if (connection.getContentLength() > 0 || input != null) {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File target = new File(path + StringDecoder2.decode(new byte[]{}, 110) + fileName);
                // Refuses names such as ../x that would resolve outside the target directory; the
                // IOException lands in the outer catch.
                if (!isInsideDir(dir, target)) {
                    input.close();
                    throw new IOException();
                }

                // Closes both streams on exit; a copy error deletes the partial file before the
                // exception is rethrown and swallowed outside.
                try (input; FileOutputStream output = new FileOutputStream(target)) {
                    byte[] buffer = new byte[1024];
                    int read = 0;

                    while((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    target.delete();
                    throw e;
                }
            } else {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, 43));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. The separator is added so
     * that base /a/files does not accept /a/files2/x, while /a/files/x passes.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * The first value other than 10, 11 or 13 wins, in HashMap iteration order, so with several
     * such values the winner depends on hashing. Otherwise both 10 and 11 give 13, one of them
     * alone gives itself, and only 13 values give 0. Example: {A:3, B:10} gives 3; {A:10, B:11}
     * gives 13.
     */
    public final void computeMarketType() {
        if (this.channelPayTypes.isEmpty()) {
            this.marketType = 0;
            return;
        }
        for (String key : this.channelPayTypes.keySet()) {
            Integer type = this.channelPayTypes.get(key);
            if (type.intValue() != 13 && type.intValue() != 11 && type.intValue() != 10) {
                this.marketType = type;
                return;
            }
        }
        if (this.channelPayTypes.containsValue(Integer.valueOf(10)) && this.channelPayTypes.containsValue(Integer.valueOf(11))) {
            this.marketType = 13;
        } else if (this.channelPayTypes.containsValue(11)) {
            this.marketType = 11;
        } else if (this.channelPayTypes.containsValue(10)) {
            this.marketType = 10;
        } else {
            this.marketType = 0;
        }
    }

    /**
     * Creates the SDK objects once, in config order; names that fail to load or are not PaySdkBase
     * subclasses are skipped.
     */
    public void initSdkChannels() {
        synchronized (this){
            if (!this.initialized) {
                this.initialized = true;
                Iterator iterator = sdkClassNames.iterator();

                while(iterator.hasNext()) {
                    String name = (String)iterator.next();
                    ClassLoader classLoader = this.getClass().getClassLoader();

                    try {
                        Class cls = PaySdkBase.class;
                        Class loadedClass = classLoader.loadClass(name);
                        if (cls.isAssignableFrom(loadedClass)) {
                            PaySdkBase paySdk = (PaySdkBase)loadedClass.newInstance();
                            this.paySdks.add(paySdk);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public void setPayInfoCallback(PayInfoCallback callback) {
        this.payInfoCallback = callback;
    }

    public void setDefaultPayType(int type) {
        this.defaultPayType = type;
    }

    /**
     * True as soon as any channel's pay type is 104, 106, 107 or 113; an empty or null list gives
     * false.
     */
    public final boolean hasHighRiskChannel(List<BasePayChannel> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            int payType = list.get(i).getPayType();
            if (payType == 104 || payType == 106 || payType == 107 || payType == 113) {
                return true;
            }
        }
        return false;
    }
    /**
     * Queued payments are delivered in arrival order and then cleared, so a listener must be
     * non-null whenever payments are waiting.
     */
    public void setFinishCallback(FinishListener callback) {
        this.finishListener = callback;
        if (this.pendingPayments != null && this.pendingPayments.size() > 0) {
            Iterator iterator = this.pendingPayments.iterator();

            while(iterator.hasNext()) {
                PaymentInfo info = (PaymentInfo)iterator.next();
                this.finishListener.onFinish(info);
            }

            this.pendingPayments.clear();
        }

    }

    /**
     * Uses the icon bitmap directly when it is a BitmapDrawable; any other drawable is drawn into
     * a new bitmap.
     */
    public final Bitmap getAppIconBitmap() {
        Drawable drawable = this.getApplication().getPackageManager().getApplicationIcon(this.getApplication().getApplicationInfo());
        Logger.log(this.TAG, StringDecoder2.decode(new byte[]{}, 151) + drawable.getClass().getName());
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable)drawable).getBitmap() : this.drawableToBitmap(drawable);
    }

    /**
     * Initializes only the first channel of that type; returns false when none exists.
     */
    public boolean initChannelByType(int cType) {
        Iterator iterator = this.channels.iterator();

        BasePayChannel channel;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            channel = (BasePayChannel)iterator.next();
        } while(channel.getPayType() != cType);

        return this.initChannel(channel);
    }

    public void dismissProgress() {
        // Posts when no dialog exists or one is showing; a dialog that exists but is hidden is
        // left as is. The field is cleared on the main thread either way.
        if (this.progressDialog == null || this.progressDialog.isShowing()) {
            Logger.log(this.TAG, StringDecoder.decode(new byte[]{}, 171));
            MainHandler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (PayManager.this.progressDialog != null) {
                        PayManager.this.progressDialog.dismiss();
                    }

                    PayManager.this.progressDialog = null;
                }
            });
        }

    }

    /**
     * Returns the first channel of that type in config order, or null.
     */
    public BasePayChannel findChannelByType(int payType) {
        Iterator iterator = this.channels.iterator();

        BasePayChannel channel;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            channel = (BasePayChannel)iterator.next();
        } while(channel.getPayType() != payType);

        return channel;
    }

    public void payByInfo(PaymentInfo info) {
        Logger.logWarn(this.TAG, StringDecoder2.decode(new byte[]{}, 177) + info.getResultCode());
        if (info.getResultCode() == 0) {
            try {
                // The cycle field is read as hundredths: 600 reports an amount of 6.0. Analytics
                // errors are printed and do not reach the caller.
                float amount = info.getCycle() / 100.0F;
                AnalyticsHub.getInstance().pay(amount, info.getPayNote(), info.getPayType());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Lets a channel announce that its init finished after the listener was registered.
     */
    public void notifyPayAgent(BasePayChannel channel) {
        if (this.payAgentListener != null) {
            this.payAgentListener.onInitPayAgentFinish(channel);
        }

    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        // Uses the drawable's intrinsic size; a drawable without one reports -1 and
        // Bitmap.createBitmap rejects it.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * State 2 is final: the sequence 1, 2, 0 leaves it at 2.
     */
    public void setCertificationState(int state) {
        if (this.certificationState != 2) {
            this.certificationState = state;
        }

    }

    public void setIntervalCallback(Runnable code) {
        this.intervalRunnable = code;
    }

    public void setMoreGameRunnable(Runnable clickCode) {
        this.moreGameRunnable = clickCode;
    }

    public String readConfigString(String key) {
        String value = SettingsReader.readMetaData(AppContextHolder.getInstance().getContext(), key);
        // Drops the first three characters when the value is longer than three: abc123 becomes
        // 123. Null, empty or short values come back unchanged.
        return !TextUtils.isEmpty(value) && value.length() > 3 ? value.substring(3) : value;
    }

    /**
     * Checks run in order on the main thread: quota limit, then price, then channel presence, then
     * channel init. Each failure reports state 1 through onPayResult, and only a fully ready
     * channel gets channel.pay.
     */
    public void payWithCallback(final PaymentInfo info) {
        MainHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int price = info.getCycle();
                int payType = info.getPayType();
                // The pay type is stored as the log event before any check, so even a refused
                // payment updates it.
                PayManager.this.storeLogEvent(payType);
                QuotaManager quota = PayManager.this.quotaManager;
                // A quota manager that reports the limit reached sends the payment to the refusal
                // branch at the end.
                if (!(quota != null && quota.checkLimit(price))) {
                    if (price <= 0) {
                        Logger.log(PayManager.this.TAG, StringDecoder.decode(new byte[]{}, 237) + price);
                        info.setState(1);
                        info.setMessage(StringDecoder.decode(new byte[]{}, 180));
                        PayManager.this.onPayResult(info);
                        return;
                    }
                    BasePayChannel channel = PayManager.this.findChannelByType(payType);
                    // A missing channel and a channel of type 0 are refused alike; the log adds
                    // the type only when a channel exists.
                    if (channel == null || channel.getPayType() == 0) {
                        Logger.log(PayManager.this.TAG, StringDecoder.decode(new byte[]{}, 183) + (channel != null ? "" + channel.getPayType() : ""));
                        info.setState(1);
                        info.setMessage(StringDecoder.decode(new byte[]{}, 238));
                        PayManager.this.onPayResult(info);
                        return;
                    }
                    info.applyPayInfo(channel);
                    if (!channel.isInited()) {
                        Logger.log(PayManager.this.TAG, StringDecoder.decode(new byte[]{}, 109));
                        // Init is started so that a later attempt can succeed, but this attempt
                        // still fails.
                        channel.init(AppContextHolder.getInstance().getContext());
                        info.setState(1);
                        info.setMessage(StringDecoder.decode(new byte[]{}, 69));
                        PayManager.this.onPayResult(info);
                        return;
                    }
                    Logger.log(PayManager.this.TAG, StringDecoder2.decode(new byte[]{}, 0) + channel.getPayType());
                    channel.pay(AppContextHolder.getInstance().getTopActivity(), info);
                } else {
                    Logger.log(PayManager.this.TAG, StringDecoder.decode(new byte[]{}, 51) + price);
                    info.setState(1);
                    info.setMessage(StringDecoder2.decode(new byte[]{}, 224));
                    PayManager.this.onPayResult(info);
                }
            }
        });
    }

    /**
     * An initialized channel reports its fee info, empty until its init finishes, and counts as
     * ready. Otherwise initialized SDKs are dropped from paySdks, and an uninitialized SDK of the
     * same pay type blocks the channel with false. Only then does the channel's own init decide.
     */
    public final boolean initChannel(BasePayChannel channel) {
        if (channel.isInited()) {
            if (channel.isInitFinished()) {
                PayReporter.reportFeeInfo(channel.getPayType(), channel.getFeeInfoString());
            } else {
                PayReporter.reportFeeInfo(channel.getPayType(), "");
            }

            return true;
        } else {
            Iterator iterator = this.paySdks.iterator();

            while(iterator.hasNext()) {
                PaySdkBase paySdk = (PaySdkBase)iterator.next();
                if (paySdk.isInited()) {
                    // Removal through the iterator keeps the loop valid; removed SDKs no longer
                    // get applicationOnCreate.
                    iterator.remove();
                } else if (paySdk.getPayType() == channel.getPayType()) {
                    return false;
                }
            }

            return channel.init(AppContextHolder.getInstance().getContext());
        }
    }

    /**
     * Null arguments are ignored. An order id already recorded is skipped, so a result delivered
     * twice is handled once. Failed results are not recorded, so a later success for the same id
     * still goes through.
     */
    public void onOrderResult(OrderResult result, OrderInfo order) {
        if (result != null && order != null) {
            EventUploader uploader = EventUploader.getInstance();
            String orderId = order.getOrderId();
            if (uploader.hasRecord(StringDecoder.decode(new byte[]{}, 215), orderId)) {
                return;
            }
            if (result.isSuccess()) {
                EventUploader recordUploader = EventUploader.getInstance();
                String recordOrderId = order.getOrderId();
                // Recorded before requestPay, so a re-entrant result for the same order stops at
                // the check above.
                recordUploader.saveRecord(StringDecoder.decode(new byte[]{}, 215), recordOrderId);
                PaymentInfo info = PayInfoConverter.fromOrder(order);
                getInstance().requestPay(info);
                Logger.log(this.TAG, StringDecoder2.decode(new byte[]{}, 103));
            }
        }
    }

    /**
     * Needs the main thread and a top activity; openExitGame calls it from a posted runnable.
     */
    public void showExitDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppContextHolder.getInstance().getTopActivity()).
                inflate(R.layout.q_4, null);
        ImageView imageView = linearLayout.findViewById(R.id.awt);
        TextView tvTitle = linearLayout.findViewById(R.id.tv_tittle);
        TextView tvDesc = linearLayout.findViewById(R.id.tv_desc);
        TextView leftText = linearLayout.findViewById(R.id.tv_left_btn);
        TextView rightText = linearLayout.findViewById(R.id.tv_right_btn);

        final Dialog dialog = new Dialog(AppContextHolder.getInstance().getTopActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Keeps the navigation bar hidden while the dialog shows.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        dialog.getWindow().setAttributes(params);

        // Example: 300 dp at density 3 is 900 px; on a 720 px wide screen this is cut to 648 px,
        // nine tenths of the screen.
        int width = DensityUtil.toPx(AppContextHolder.getInstance().getContext(), 300.0F);
        if (dialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (width > displayMetrics.widthPixels) {
                width = (displayMetrics.widthPixels * 9) / 10;
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        dialog.setContentView(linearLayout, layoutParams);
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 245));
        String strChannelId = AppSettings.getInstance().getMapValue(StringDecoder2.decode(new byte[]{}, 225));
        // The app icon is hidden for one configured channel id and shown for all others.
        if (strChannelId.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 115))) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageBitmap(getAppIconBitmap());
        }
        tvTitle.setText(StringDecoder.decode(new byte[]{}, 209));
        tvDesc.setText(StringDecoder.decode(new byte[]{}, 173));
        leftText.setText(StringDecoder2.decode(new byte[]{}, 176));
        rightText.setText(StringDecoder.decode(new byte[]{}, 101));
        // A Chinese default locale replaces all four texts set just above.
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            tvTitle.setText(StringDecoder.decode(new byte[]{}, 35));
            tvDesc.setText(StringDecoder2.decode(new byte[]{}, 87));
            leftText.setText(StringDecoder.decode(new byte[]{}, 149));
            rightText.setText(StringDecoder2.decode(new byte[]{}, 10));
        }

        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the finish runnable, or else the interval runnable; this button does not
                // dismiss the dialog itself.
                if (PayManager.this.getFinishRunnable() != null) {
                    PayManager.this.getFinishRunnable().run();
                } else if (PayManager.this.getIntervalRunnable() != null) {
                    PayManager.this.getIntervalRunnable().run();
                }
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // A logout entry is shown only when the channel id contains a fixed value.
        if (DeviceInfo.getChannelId().contains(StringDecoder2.decode(new byte[]{}, 22))) {
            TextView tvLogout = linearLayout.findViewById(R.id.tv_logout);
            tvLogout.setVisibility(View.VISIBLE);
            tvLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppContextHolder.getInstance().logout();
                }
            });
        }
        dialog.show();
    }

    /**
     * Passes the role details on to initialized channels only.
     */
    public void reportGameInfo(String gameRoleName, String gameRoleId,
                               int gameLevel, String zoneName, String balance,
                               String vipLevel, int type, int state, String country) {
        Iterator<BasePayChannel> iterator = this.channels.iterator();

        while(iterator.hasNext()) {
            BasePayChannel channel = iterator.next();
            if (channel.isInited()) {
                channel.reportUserGameInfo(gameRoleName, gameRoleId, gameLevel, zoneName, balance, vipLevel, type, state, country);
            }
        }

    }

    public int getStoredLogEvent() {
        // 0 counts as unknown, so MmkvStore is read again on each call while the stored value is
        // also 0.
        if (this.logEvent == 0) {
            this.logEvent = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 166), 0);
        }
        return this.logEvent;
    }

    private Runnable getIntervalRunnable() {
        return this.intervalRunnable;
    }

    private Runnable getExitRunnable() {
        return this.exitRunnable;
    }

    
    private List getPendingPayments() {
        return this.pendingPayments;
    }

    
    private PayInfoCallback getPayInfoCallback() {
        return this.payInfoCallback;
    }

    private FinishListener getFinishCallback() {
        return this.finishListener;
    }

    
    private Runnable getCertificationRunnable() {
        return this.certificationRunnable;
    }

    private Runnable getRemoteRunnable() {
        return this.remoteRunnable;
    }

    
    private Runnable getMoreGameRunnable() {
        return this.moreGameRunnable;
    }

    private Runnable getFinishRunnable() {
        return this.finishRunnable;
    }

    private PayAgentListener getPayAgentListener() {
        return this.payAgentListener;
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public Context getAppContext() {
        return this.getContext();
    }

    public Activity getCurrentActivity() {
        return AppContextHolder.getInstance().getTopActivity();
    }

    /**
     * Receives certificationState when the certification runnable runs.
     */
    public interface ResultListener {
        void onResult(int result);
    }

    // A channel's certification check: openCertification runs it, and certification is pending while one is set.
    public void setResultListener(final ResultListener listener) {
        // Null clears the runnable, which makes isCertificationed true. The state is read when the
        // runnable runs, not when it is set.
        this.certificationRunnable = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onResult(PayManager.this.certificationState);
            }
        };
    }
}
