/*
 * Runs a payment channel on top of the game center SDK. Before an order reaches the SDK's
 * single-pay call, pay checks login, real-name verification and age-based spending limits. init
 * builds four non-cancelable dialogs, starts a one-second polling timer and registers
 * scheduleFinish with PayManager. When PayManager invokes that listener, runAuthCheck runs once
 * and may call initAndPay, which installs a callback that turns PayManager pay requests into calls
 * to pay. onPause and onResume record foreground time per user in PlayTimeStats, and pay reads the
 * month's paid total back from it; login and verification flags live in static GameLoginManager
 * fields that the SDK callbacks update.
 */
package com.game.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.device.DeviceInfo;
import com.selledor.login.GameLoginManager;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.vhy.pay.BasePayChannel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyretro.unity.Logger;
import app.core.pay.manager.PayManager;
import app.asset.crypto.loader.MainHandler;
import app.bootstrap.CallbackDispatcher;
import app.bootstrap.PaymentInfo;
import app.core.net.service.model.RequestCallback;
import app.core.net.service.model.StateListener;
import app.core.net.service.task.PlayTimeStats;
import app.core.net.service.task.PollTask;
import app.document.model.TitledCount;
import app.util.AppUtils;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class PayChannel extends BasePayChannel {

    /**
     * Returned unchanged by getPayType as this channel's type code.
     */
    public static final int payTypeCode = 104;

    public static final String nullText = null;

    /**
     * Created non-cancelable in init; dismissDialogs dismisses each one that exists when the
     * channel pauses.
     */
    public AlertDialog initFailDialog;
    public AlertDialog loginDialog;

    public AlertDialog promptDialog;

    public AlertDialog exitDialog;

    /**
     * Guards registerExitCallback so the exit runnable is handed to PayManager only on the first
     * onResume.
     */
    public boolean exitCallbackSet = false;

    /**
     * Wall-clock milliseconds set at the end of onResume; the next onResume subtracts it from
     * lastPauseTime.
     */
    public long lastResumeTime = 0;

    /**
     * Set in onPause; paired with lastResumeTime to measure the time spent in the foreground.
     */
    public long lastPauseTime = 0;

    /**
     * Makes the very first onResume save zero elapsed time, whatever the two timestamps hold.
     */
    public boolean firstResume = true;

    /**
     * Only read in scheduleFinish's log line here; volatile so a write from another thread is
     * seen.
     */
    public volatile boolean stopped = false;
    /**
     * Run every second by startTimer, which passes it the ScheduledFuture returned by the
     * scheduling call.
     */
    public PollTask timerTask = new PollTask();
    public ScheduledExecutorService timerExecutor;

    /**
     * Makes runAuthCheck one-shot: once set, later calls return before any check.
     */
    public AtomicBoolean checkStarted = new AtomicBoolean(false);

    /**
     * Registered with PayManager in init; each result it receives calls runAuthCheck, which
     * ignores every call after the first.
     */
    public PayManager.ResultListener scheduleFinish = new PayManager.ResultListener() {
        @Override
        public void onResult(int result) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 108) + stopped);
            //正式进行防沉迷判断
            runAuthCheck();
        }
    };

    @Override
    public int getPayType() {
        return payTypeCode;
    }

    @Override
    public int getPayAttribute() {
        return 3;
    }

    @Override
    public String getFeeInfoFileName() {
        return StringDecoder.decode(new byte[]{}, 115);
    }

    /**
     * Builds the four dialogs with the given context, starts the timer, registers scheduleFinish
     * and posts openLeisureSubject to the main handler. The return value and the onInitFinish call
     * depend only on initFeeInfo, so a false result still leaves the timer and listener in place.
     */
    @Override
    public boolean init(Context context) {

        buildInitFailDialog(context);
        buildLoginDialog(context);
        buildRealNameDialog(context);
        buildExitDialog(context);

        Logger.log(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 124));
        startTimer();

        PayManager.getInstance().setResultListener(scheduleFinish);
        openLeisureSubject();
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }

    /**
     * Stores the pause time that the next onResume uses for the play-time span, then dismisses
     * every built dialog.
     */
    @Override
    public void onPause(Activity activity) {
        lastPauseTime = System.currentTimeMillis();
        dismissDialogs();
    }

    /**
     * The null checks cover a pause that comes before init has built the dialogs.
     */
    public final void dismissDialogs() {
        if (initFailDialog != null) {
            initFailDialog.dismiss();
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }

    }

    /**
     * Creates the single-thread scheduler lazily, then runs timerTask at once and again one second
     * after each run ends; with a fixed delay, a slow run pushes the next one back rather than
     * overlapping it.
     */
    public final void startTimer() {
        Logger.log(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 190));
        if (timerExecutor == null) {
            timerExecutor = Executors.newScheduledThreadPool(1);
        }
        ScheduledFuture<?> future = timerExecutor.scheduleWithFixedDelay(timerTask, 0
                , 1, TimeUnit.SECONDS);
        timerTask.setFuture(future);
    }

    /**
     * The only button ends the process with System.exit(0), and setCancelable(false) stops the
     * back key from closing the dialog, so that button is the only way to leave it.
     */
    public final void buildExitDialog(Context applicationContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 144));

        builder.setMessage(StringDecoder.decode(new byte[]{}, 156));

        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 145), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        exitDialog = builder.create();

        exitDialog.setCancelable(false);
    }

    /**
     * recordFirstLaunch is called before the one-shot check, so it runs even on ignored calls.
     * When it returns false, the result is reported with status 2 and initAndPay is skipped;
     * otherwise initAndPay wires the pay path using PayManager's app context.
     */
    public final void runAuthCheck() {
        boolean  isInit = AppUtils.recordFirstLaunch();
        Logger.log(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 35) + (checkStarted.get()) + StringDecoder2.decode(new byte[]{}, 153) + isInit);
        if (checkStarted.get()) {
            return;
        }
        checkStarted.set(true);
        if (!isInit) {
            reportResult(StringDecoder.decode(new byte[]{}, 245), 2);
        } else {
            initAndPay(PayManager.getInstance().getAppContext());
        }

    }

    /**
     * Wraps msg and status in a TitledCount, registers it with CallbackDispatcher and notifies
     * listeners with it. The statuses used in this class are 0 after login success, 1 after login
     * failure and 2 from runAuthCheck.
     */
    public void reportResult(String msg, int status) {
        TitledCount titledResultEvent = new TitledCount(msg, status);
        CallbackDispatcher.getInstance().addListener(titledResultEvent);
        CallbackDispatcher.getInstance().notifyListeners(titledResultEvent);
    }

    /**
     * Same exit-only, non-cancelable shape as the exit dialog.
     */
    public final void buildInitFailDialog(Context applicationContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext);
        builder.setTitle(StringDecoder2.decode(new byte[]{}, 99));

        builder.setMessage(StringDecoder.decode(new byte[]{}, 129));

        builder.setPositiveButton(StringDecoder2.decode(new byte[]{}, 43), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        initFailDialog = builder.create();

        initFailDialog.setCancelable(false);
    }

    /**
     * The positive button retries login when sLogined is false and otherwise fetches verification
     * info, both with no callback, so only requestLogin's reportResult reacts. The negative button
     * exits the process.
     */
    public final void buildLoginDialog(Context applicationContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext);
        builder.setTitle(StringDecoder.decode(new byte[]{}, 132));

        builder.setMessage(StringDecoder.decode(new byte[]{}, 126));

        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 34), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!GameLoginManager.sLogined) {
                    requestLogin(null);
                } else {
                    //处理 实名认证 信息
                    requestVerifiedInfo(null);
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 128), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        loginDialog = builder.create();

        loginDialog.setCancelable(false);
    }

    /**
     * Another exit-only dialog; its button calls System.exit(0) and it cannot be cancelled.
     */
    public final void buildRealNameDialog(Context applicationContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(applicationContext);
        builder.setTitle(StringDecoder2.decode(new byte[]{}, 252));

        builder.setMessage(StringDecoder.decode(new byte[]{}, 98));

        builder.setPositiveButton(StringDecoder2.decode(new byte[]{}, 237), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        promptDialog = builder.create();

        promptDialog.setCancelable(false);
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception maps to false; an
     * empty name or a null context returns false without a lookup.
     */
    public final boolean isPackageInstalled(Context context, String packageName) {

        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }

        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the current user's month amount from PlayTimeStats twice, once for the log and once
     * for the result; pay compares it with 20000 and 40000.
     */
    public final int getThisMonthPayAmount() {
        Logger.log(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 231) + PlayTimeStats.getInstance().getThisMonthAmount(GameLoginManager.mUserSsoid));
        return PlayTimeStats.getInstance().getThisMonthAmount(GameLoginManager.mUserSsoid);
    }

    /**
     * Installs the runnable that PayManager runs on exit, once per channel instance, capturing the
     * activity from the first onResume. If sOpInit is false it falls back to
     * PayManager.showExitDialog; otherwise the SDK's onExit flow decides, and its exitGame
     * callback kills the app's processes.
     */
    public void registerExitCallback(final Activity activity) {
        if (exitCallbackSet) {
            return;
        }
        exitCallbackSet = true;
        PayManager.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                Logger.log(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 211));

                if (!GameLoginManager.sOpInit) {
                    PayManager.getInstance().showExitDialog();
                    return;
                }

                GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
                    @Override
                    public void exitGame() {
                        Logger.log(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 78));
                        AppUtils.killAppProcesses(activity);
                    }
                });
            }
        });
    }

    /**
     * The span saved is lastPauseTime minus lastResumeTime: resumed at 1000 and paused at 61000
     * saves 60000 ms for the user. A negative span is not saved, and the first resume saves 0.
     * lastResumeTime is updated only afterwards, so the subtraction always uses the previous
     * resume.
     */
    @Override
    public void onResume(Activity activity) {
        registerExitCallback(activity);

        long lNow = lastPauseTime - lastResumeTime;
        if (lNow >= 0) {
            if (firstResume) {
                firstResume = false;
                lNow = 0;
            }
            Logger.log(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 94) + GameLoginManager.mUserSsoid + StringDecoder.decode(new byte[]{}, 64) + lNow);
            PlayTimeStats.getInstance().saveTotalGameTimeToday(GameLoginManager.mUserSsoid,
                    lNow);
        }

        //记录起始时间
        lastResumeTime = System.currentTimeMillis();
        Logger.log(StringDecoder.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 104) + lastResumeTime);

    }

    /**
     * 支付接口
     */
    @Override
    public void pay(final Activity activity, final PaymentInfo payInfo) {
        // Checks run in order: channel initialised with an activity, then sOpInit, then login,
        // then real name, then age limits. Each refusal sets a result code, -2 before the login
        // checks and 1 after them, and calls onPayFinish.
        if (!isInited() || activity == null) {
            payInfo.setResultCode(-2);
            this.onPayFinish(payInfo);
            return;
        }
        //防沉迷,检测状态---------------
        if (!GameLoginManager.sOpInit) {
            Logger.log(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 147));
            payInfo.setResultCode(-2);
            this.onPayFinish(payInfo);
            return;
        }

        //防沉迷SDK初始化成功,检测一下登录状态
        Logger.log(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 76) + GameLoginManager.sLogined);
        // When not logged in, pay requests login and returns. On success sLogined is set, and once
        // doTrackLoginSuccess reports success pay re-enters from the top with the same payInfo, so
        // every check runs again.
        if (!GameLoginManager.sLogined) {
            requestLogin(new RequestCallback() {
                @Override
                public void onFailure() {
                    Toast.makeText(activity, StringDecoder.decode(new byte[]{}, 124), Toast.LENGTH_SHORT).show();
                    payInfo.setResultCode(1);
                    onPayFinish(payInfo);
                }

                @Override
                public void onSuccess() {
                    Logger.log(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 206));

                    GameLoginManager.sLogined = true;
                    GameLoginManager.doTrackLoginSuccess(new StateListener() {
                        @Override
                        public void onStateChanged(boolean success, int errorCode, boolean isAuth) {
                            if (success) {
                                pay(activity, payInfo);
                            }
                        }
                    });
                }
            });
            return;
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 11) + GameLoginManager.sRealName);
            //检测一下认证状态
            if (!GameLoginManager.sRealName) {
                // Same retry shape as login, except that re-entry waits on isAuth rather than
                // success.
                requestVerifiedInfo(new RequestCallback() {
                    @Override
                    public void onFailure() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, 196), Toast.LENGTH_SHORT).show();
                        payInfo.setResultCode(1);
                        onPayFinish(payInfo);
                    }

                    @Override
                    public void onSuccess() {
                        Logger.log(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 24));
                        GameLoginManager.sRealName = true;
                        GameLoginManager.doTrackLoginSuccess(new StateListener() {
                            @Override
                            public void onStateChanged(boolean success, int errorCode, boolean isAuth) {
                                if (isAuth) {
                                    pay(activity, payInfo);
                                }
                            }
                        });
                    }
                });
                return;
            } else {
                Logger.log(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 236) + GameLoginManager.sUserAge);
                // Age bands apply to the amount from getCycle(). Up to 8 is refused outright. From
                // 9 to 15, an order above 5000 or a month already at 20000 is refused. From 16 to
                // 17 the limits are 10000 and 40000; 18 and over has no limit here. For example,
                // age 15 paying 6000 is refused, while age 17 paying 6000 with 30000 spent this
                // month passes.
                if (GameLoginManager.sUserAge <= 8) {//8岁及以下不能支付
                    Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, 10), Toast.LENGTH_SHORT).show();
                    payInfo.setResultCode(1);
                    onPayFinish(payInfo);
                    return;
                } else {
                    // An empty pay name ends the order with code 1 and no toast, before any amount
                    // limit is checked.
                    if (TextUtils.isEmpty(payInfo.getPayName())) {
                        payInfo.setResultCode(1);
                        onPayFinish(payInfo);
                        return;
                    }
                    if ((GameLoginManager.sUserAge >= 8 && GameLoginManager.sUserAge < 16) && payInfo.getCycle() > 5000) {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, 59), Toast.LENGTH_SHORT).show();
                        payInfo.setResultCode(1);
                        onPayFinish(payInfo);
                        return;
                    } else if (GameLoginManager.sUserAge >= 16 && GameLoginManager.sUserAge < 18 && payInfo.getCycle() > 10000) {
                        Toast.makeText(activity, StringDecoder.decode(new byte[]{}, 88), Toast.LENGTH_SHORT).show();
                        payInfo.setResultCode(1);
                        onPayFinish(payInfo);
                        return;
                    } else if ((GameLoginManager.sUserAge >= 8 && GameLoginManager.sUserAge < 16) && getThisMonthPayAmount() >= 20000) {
                        Toast.makeText(activity, StringDecoder.decode(new byte[]{}, 195), Toast.LENGTH_SHORT).show();
                        payInfo.setResultCode(1);
                        onPayFinish(payInfo);
                        return;
                    } else if ((GameLoginManager.sUserAge >= 16 && GameLoginManager.sUserAge < 18) && getThisMonthPayAmount() >= 40000) {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[]{}, 203), Toast.LENGTH_SHORT).show();
                        payInfo.setResultCode(1);
                        onPayFinish(payInfo);
                        return;
                    }
                }
            }
        }

        //验证通过，继续下面流程

        JSONObject attachObj = new JSONObject();
        // The attach JSON carries the device SSAID value and the pay description, empty when null.
        // A JSONException is only printed, so the object keeps whatever keys were already added.
        try {
            attachObj.put(StringDecoder.decode(new byte[]{}, 93), DeviceInfo.getSsaidValue());
            attachObj.put(StringDecoder.decode(new byte[]{}, 184), payInfo.getPayDesc() == null ? "" : payInfo.getPayDesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built by DeviceInfo.encryptPayload from two fixed strings and set as the order's
        // callback URL.
        String callbackUrl = DeviceInfo.encryptPayload(StringDecoder2.decode(new byte[]{}, 103),
                StringDecoder.decode(new byte[]{}, 37));

        String attachment = attachObj.toString();
        // Takes the pay title, the attach JSON and the amount; name and description both use the
        // pay name, and the SMS channel is turned off.
        PayInfo oppoPayInfo = new PayInfo(payInfo.getPayTitle(),
                attachment, payInfo.getCycle());

        oppoPayInfo.setProductDesc(payInfo.getPayName());
        oppoPayInfo.setProductName(payInfo.getPayName());
        oppoPayInfo.setShowCpSmsChannel(false);
        oppoPayInfo.setCallbackUrl(callbackUrl);
        payInfo.setPayTitle(payInfo.getPayTitle());
        Logger.log(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 239) + payInfo.getPayTitle());

        // Each SDK outcome maps to one result code before onPayFinish: success gives 0 with an
        // empty note, failure gives 1 with the SDK message as the note, and carrier pay gives -4.
        GameCenterSDK.getInstance().doSinglePay(activity, oppoPayInfo, new SinglePayCallback() {

            @Override
            public void onSuccess(String resultMsg) {
                payInfo.setMessage(StringDecoder2.decode(new byte[]{}, 12));
                payInfo.setPayNote("");
                payInfo.setResultCode(0);
                onPayFinish(payInfo);
                Logger.log(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 46) + GameLoginManager.mUserSsoid + StringDecoder2.decode(new byte[]{}, 25) + payInfo.getCycle());
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                Logger.log(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 22) + resultMsg + StringDecoder2.decode(new byte[]{}, 197) + resultCode);
                payInfo.setMessage(StringDecoder2.decode(new byte[]{}, 205) + resultCode + StringDecoder2.decode(new byte[]{}, 10) + resultMsg);
                payInfo.setPayNote(resultMsg);
                payInfo.setResultCode(1);
                onPayFinish(payInfo);
            }

            @Override
            public void onCallCarrierPay(PayInfo p1, boolean p2) {
                payInfo.setMessage(StringDecoder.decode(new byte[]{}, 207));
                payInfo.setResultCode(-4);
                onPayFinish(payInfo);
            }

        });

    }

    /**
     * Posted to the main handler. Without sOpInit it falls back to openBrowserOrWarn; otherwise it
     * calls the SDK's jumpLeisureSubject.
     */
    public final void openLeisureSubject() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!GameLoginManager.sOpInit) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 106));
                    openBrowserOrWarn();
                    return;
                }
                Logger.log(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 246));
                GameCenterSDK.getInstance().jumpLeisureSubject();
            }
        });
    }

    /**
     * Logs in through the SDK using PayManager's current activity. The optional callback runs
     * first, then reportResult is sent with status 0 on success or 1 on failure.
     */
    public final void requestLogin(final RequestCallback callback) {
        Activity activity = PayManager.getInstance().getCurrentActivity();

        GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 218) + resultMsg);
                if (callback != null) {
                    callback.onSuccess();
                }
                reportResult(StringDecoder2.decode(new byte[]{}, 106), 0);
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                if (callback != null) {
                    callback.onFailure();
                }
                reportResult(StringDecoder2.decode(new byte[]{}, 13), 1);
            }
        });
    }

    /**
     * Passes only the success or failure of the SDK's verification request to the optional
     * callback; unlike requestLogin it reports nothing to CallbackDispatcher.
     */
    public final void requestVerifiedInfo(final RequestCallback callback) {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Starts an intent with a fixed action and URI only when either of two packages is installed,
     * and otherwise just logs. NEW_TASK with MULTIPLE_TASK starts it in a new task each time.
     */
    public final void openBrowserOrWarn() {
        if (isPackageInstalled(PayManager.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 246))
                || isPackageInstalled(PayManager.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 241))) {
            Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 34), Uri.parse(StringDecoder.decode(new byte[]{}, 48)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            Activity curActivity = PayManager.getInstance().getCurrentActivity();
            curActivity.startActivity(intent);
        } else {
            Logger.log(StringDecoder2.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 154));
        }
    }

    /**
     * Acts only when the config value read through PayManager is non-empty. It then initialises
     * PlayTimeStats, sets certification state 2 and installs a PayInfoCallback, and returns
     * whether that happened.
     */
    public final boolean initAndPay(Context applicationContext) {
        boolean isInited = false;
        String payType = PayManager.getInstance().readConfigString(StringDecoder2.decode(new byte[]{}, 19));
        if (payType != null && payType.length() > 0) {
            PlayTimeStats.getInstance().init(applicationContext);
            PayManager.getInstance().setCertificationState(2);
            PayManager.getInstance().setPayInfoCallback(new PayManager.PayInfoCallback() {
                @Override
                public void onPayInfo(PaymentInfo payInfo) {
                    // Copies only channel, amount, name and title into a fresh PaymentInfo with
                    // state 2, so other fields of the incoming request are not carried into pay.
                    PaymentInfo newPayInfo = new PaymentInfo();
                    newPayInfo.setChannel(payInfo.getChannel());
                    newPayInfo.setCycle(payInfo.getCycle());
                    newPayInfo.setPayName(payInfo.getPayName());
                    newPayInfo.setPayTitle(payInfo.getPayTitle());
                    newPayInfo.setState(2);

                    newPayInfo.applyPayInfo(PayChannel.this);
                    pay(PayManager.getInstance().getCurrentActivity(), newPayInfo);
                }
            });
            isInited = true;
        }
        return isInited;
    }

}
