/*
 * Runs the game-center login flow on top of PaySdkBase. onCreate opens a gate, after which
 * doTrackLoginSuccess fetches token and ssoid, attaches them as credentials, then requests
 * verified age info. The age is cached in static fields and MmkvStore, turned into stored
 * compliance values, dispatched to CallbackDispatcher listeners and sent as tracker events. Failed
 * token requests retry every three seconds, at most ten times per process. attachBaseContext
 * resets stored flags in the main process and registers lifecycle callbacks that inspect the app's
 * tasks, scheduling a delayed login when the main activity is on top and recording flags for
 * plugin activities.
 */
package com.selledor.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.sybebex.pay.PaySdkBase;
import com.wx.tvc.TrackerManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.bootstrap.CallbackDispatcher;
import app.document.model.TitledCount;
import app.core.net.service.model.StateListener;
import app.core.net.service.auth.Credentials;
import app.core.net.service.auth.CredentialsHolder;
import app.core.net.service.task.PlayTimeStats;
import app.core.net.service.task.StringKeys;
import app.common.text.codec.strings.HiddenService;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.stats.report.AppContextHolder;
import app.config.AppSettings;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.asset.crypto.loader.MmkvStore;
import app.asset.crypto.loader.ProcessUtils;
import app.bootstrap.QuotaManager;

public class GameLoginManager extends PaySdkBase {
    private static String TAG = StringDecoder2.decode(new byte[]{}, 46);
    /**
     * Counts retries scheduled by the failure path for the whole process. With MAX_TRY_TIME at 10,
     * no more than ten delayed retries are ever posted.
     */
    private static int mCurrentTryTime = 0;
    private static final int MAX_TRY_TIME = 10;
    /**
     * Gate for doTrackLoginSuccess, which returns at once until onCreate sets this.
     */
    public static boolean sOpInit;
    /**
     * Set true whenever the verified-info call succeeds, even when its result is empty.
     */
    public static boolean sRealName;
    /**
     * Set on the first successful token request; pending retry runnables check it and then do
     * nothing.
     */
    public static boolean sLogined;
    /**
     * -1 means no age known yet; it changes only when a verified-info result parses as an integer.
     */
    public static int sUserAge = -1;
    /**
     * Filled from the token response JSON; both stay empty strings if parsing fails before they
     * are read.
     */
    public static String mUserSsoid = "";
    public static String mUserToken = "";

    /**
     * Wraps the message and status in a TitledCount, where status 0 marks an adult login and 1
     * covers everything else. The object is added as a listener before notifying, so it is
     * registered when the notification goes out.
     */
    private static void dispatchLoginResult(String msg, int status) {
        TitledCount titledCount = new TitledCount(msg, status);
        CallbackDispatcher.getInstance().addListener(titledCount);
        CallbackDispatcher.getInstance().notifyListeners(titledCount);
    }

    /**
     * No-listener variant used by the delayed enter-game and retry runnables.
     */
    public static void doTrackLoginSuccess() {
        doTrackLoginSuccess(null);
    }

    /**
     * Asks the SDK for verified info and reports to the optional listener. The first argument is
     * true in both success branches. The third argument tells whether a non-empty result arrived.
     */
    private static void doTrackUserInfo(final StateListener stateListener) {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                GameLoginManager.sRealName = true;
                // An empty result leaves sUserAge and all stored values unchanged.
                if (TextUtils.isEmpty(result)) {
                    Logger.e(GameLoginManager.TAG, StringDecoder2.decode(new byte[]{}, 203));
                    if (stateListener != null) {
                        stateListener.onStateChanged(true, sUserAge, false);
                    }
                    return;
                }
                try {
                    // Example: result "17" sets sUserAge to 17 and stores "17". processCompliance
                    // then takes the minor branch, trackLoginSuccess dispatches status 1, and
                    // trackUserInfo adds the age. A non-numeric result throws and skips all of
                    // this.
                    int age = Integer.parseInt(result);
                    sUserAge = age;
                    MmkvStore.putString(QuotaManager.KEY_AGE, String.valueOf(age));
                    Logger.e(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 203) + age);
                    processCompliance(age);
                    trackLoginSuccess(age);
                    trackUserInfo(age);
                } catch (Exception e) {
                    Logger.e(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 136) + e.getMessage());
                }
                
                // Runs even after a parse failure, so the listener may get true with the previous
                // sUserAge.
                if (stateListener != null) {
                    stateListener.onStateChanged(true, sUserAge, true);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Logger.e(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 108) + message + StringDecoder2.decode(new byte[]{}, 88) + code);
                
                // On failure the listener gets -1, not the cached sUserAge.
                if (stateListener != null) {
                    stateListener.onStateChanged(true, -1, false);
                }
            }
        });
    }

    /**
     * Splits into three cases: ages 1 to 17, 18 and up, and 0 or negative. Each case writes its
     * own pair of stored strings.
     */
    private static void processCompliance(int age) {
        if (age > 0 && age < 18) {
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 69));
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 155));
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 23));
            return;
        }
        if (age >= 18) {
            Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 208));
            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 193));
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 140));
            return;
        }
        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 248));
        MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 246));
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 20));
    }

    /**
     * Schedules a listener-less login attempt 10000 ms later on the main handler. Each detection
     * of the main activity posts one more.
     */
    private void processEnterGame() {
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 79));
                GameLoginManager.doTrackLoginSuccess();
            }
        }, 10000);
    }

    /**
     * getString throws JSONException for a missing key. If ssoid is read but token is not,
     * mUserSsoid changes while mUserToken keeps its old value, and no credentials are attached.
     */
    private static void resolveSsoidAndToken(String result) {
        try {
            JSONObject json = new JSONObject(result);
            mUserSsoid = json.getString(StringDecoder.decode(new byte[]{}, 66));
            mUserToken = json.getString(StringDecoder2.decode(new byte[]{}, 112));
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 12) + mUserSsoid);
            
            // Reached only after both fields are read, so attached credentials always carry the
            // ssoid and token from this response.
            Credentials credentials = new Credentials();
            credentials.setName(mUserSsoid);
            credentials.setToken(mUserToken);
            CredentialsHolder.getInstance().attach(credentials);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears six boolean flags and rewrites two string entries. Flags set later by
     * setValueAndProcessTrack and the lifecycle callback therefore start from false in this
     * process.
     */
    private void resetValue() {
        MmkvStore.putBoolean(StringKeys.K_RN_H_S, false);
        MmkvStore.putBoolean(StringKeys.K_AI_H_S, false);
        MmkvStore.putBoolean(StringKeys.K_MM_T_O, false);
        MmkvStore.putBoolean(StringKeys.K_CB_H_S, false);
        MmkvStore.putBoolean(StringKeys.K_VER_H_S, false);
        MmkvStore.putBoolean(StringKeys.K_LN_H_S, false);
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 130));
        MmkvStore.putString(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 86));
    }

    /**
     * Maps a plugin activity name to stored flags. The first three matches also write two strings.
     * Two names set the same LN flag. A null or unmatched name changes nothing, because each
     * comparison calls equals on the constant.
     */
    private void setValueAndProcessTrack(String str) {
        if (StringKeys.A_RNAME_V.equals(str)) {
            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 87));
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 100));
            MmkvStore.putBoolean(StringKeys.K_RN_H_S, true);
            return;
        }
        if (StringKeys.A_LIM_V.equals(str)) {
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 185));
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 179));
            MmkvStore.putBoolean(StringKeys.K_AI_H_S, true);
            return;
        }
        if (StringKeys.A_CB_V.equals(str)) {
            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 163));
            MmkvStore.putString(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 146));
            MmkvStore.putBoolean(StringKeys.K_CB_H_S, true);
            return;
        }
        if (StringKeys.A_LN_V.equals(str) || StringKeys.A_LN_V_1.equals(str)) {
            MmkvStore.putBoolean(StringKeys.K_LN_H_S, true);
        } else if (StringKeys.A_VER_V.equals(str)) {
            MmkvStore.putBoolean(StringKeys.K_VER_H_S, true);
        }
    }

    /**
     * Sends one tracker event whose single parameter carries the given flag. It is called with a
     * success flag and a failure flag.
     */
    private static void trackLoginResult(String flag) {
        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 142));
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 146), flag);
        TrackerManager.getInstance().event(AppContextHolder.getInstance().getAppContext(), StringDecoder2.decode(new byte[]{}, 113), params);
    }

    /**
     * Ages 18 and up dispatch status 0 and send an extra event. Any other parsed age, including 0
     * or a negative value, dispatches status 1.
     */
    private static void trackLoginSuccess(int age) {
        if (age >= 18) {
            dispatchLoginResult(StringDecoder2.decode(new byte[]{}, 198), 0);
            Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 30));
            TrackerManager.getInstance().event(AppContextHolder.getInstance().getAppContext(), StringDecoder.decode(new byte[]{}, 89));
        } else {
            dispatchLoginResult(StringDecoder.decode(new byte[]{}, 62), 1);
        }
    }

    /**
     * Reads two stored strings, falling back to defaults, and sends them with a fixed entry. The
     * age is added only when it is positive, so 0 or a negative age is omitted.
     */
    private static void trackUserInfo(int age) {
        String firstStored = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 101));
        String secondStored = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 85));
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 229), secondStored);
        params.put(StringDecoder2.decode(new byte[]{}, 186), firstStored);
        params.put(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 251));
        if (age > 0) {
            params.put(StringDecoder2.decode(new byte[]{}, 55), String.valueOf(age));
        }
        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 226));
        TrackerManager.getInstance().event(AppContextHolder.getInstance().getAppContext(), StringDecoder2.decode(new byte[]{}, 147), params);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        // The reset runs only in the main process, while callback registration below runs in every
        // process.
        if (ProcessUtils.isMainProcess(base)) {
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 7));
            
            // Reset stored flags in the main process
            resetValue();
        }

        // Activity lifecycle callbacks need API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ActivityManager activityManager = HiddenService.get(activity, StringDecoder2.decode(new byte[]{}, 140), ActivityManager.class);
                    List<ActivityManager.AppTask> appTasks = null;
                    // getAppTasks needs API 21. Below that, appTasks stays null and the
                    // early-return path runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Tasks belonging to this app
                        appTasks = activityManager.getAppTasks();
                    }
                    // With no visible tasks, a stored flag is set false and no further checks are
                    // made for this activity.
                    if (appTasks == null || appTasks.size() == 0) {
                        Logger.w(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 10));
                        MmkvStore.putBoolean(StringDecoder.decode(new byte[]{}, 125), false);
                        return;
                    }
                    // Below API 23 topActivity is not read, so className stays "" and matches only
                    // a constant equal to it.
                    String className = "";
                    for (final ActivityManager.AppTask task : appTasks) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (task.getTaskInfo() == null || task.getTaskInfo().topActivity == null) {
                                continue;
                            } else {
                                className = task.getTaskInfo().topActivity.getClassName();
                            }
                        }
                        Logger.w(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 239) + className);
                        // doTrackLoginSuccess does not check sLogined. Every creation that finds
                        // the main activity on top therefore schedules another token request.
                        if (AppSettings.getInstance().getMainActivityName().equals(className)) {
                            Logger.i(GameLoginManager.TAG, StringDecoder2.decode(new byte[]{}, 87));
                            MmkvStore.putBoolean(StringKeys.K_GO_H_S, true);
                            processEnterGame();
                        }
                        if (StringKeys.A_PR_V.equals(className)) {
                            // The plugin's target activity name is resolved from the saved state
                            // or the launching intent.
                            String oppoPluginActivityName = PlayTimeStats.getOppoPluginActivityName(savedInstanceState, activity.getIntent());
                            Logger.w(GameLoginManager.TAG, StringDecoder2.decode(new byte[]{}, 240) + oppoPluginActivityName);
                            setValueAndProcessTrack(oppoPluginActivityName);
                        }
                    }
                }

                // The remaining lifecycle callbacks do nothing.
                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    @Override
    public void onCreate(Application application) {
        // sOpInit is set before onInitFinish, so a doTrackLoginSuccess call made during or after
        // it passes the gate.
        PlayTimeStats.closeAndroidPDialog();
        sOpInit = true;
        onInitFinish();
    }

    /**
     * The listener, when given, receives exactly one onStateChanged call per attempt. It comes
     * from the failure path or from doTrackUserInfo.
     */
    public static void doTrackLoginSuccess(final StateListener stateListener) {
        if (!sOpInit) {
            return;
        }
        Logger.i(TAG, StringDecoder.decode(new byte[]{}, 170) + System.currentTimeMillis());
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 228));
                // sLogined is set before the credentials are parsed, so any pending retry stops
                // even if parsing fails.
                trackLoginResult(StringDecoder.decode(new byte[]{}, 60));
                sLogined = true;
                resolveSsoidAndToken(result);
                doTrackUserInfo(stateListener);
            }

            @Override
            public void onFailure(String message, int code) {
                Logger.e(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 112) + message + StringDecoder.decode(new byte[]{}, 55) + code);
                // Every failed attempt dispatches status 1, including each retry.
                dispatchLoginResult(StringDecoder2.decode(new byte[]{}, 34), 1);
                
                // Example: on the first failure the count goes from 0 to 1 and a retry is posted
                // after 3000 ms. After the tenth failure the count is 10 and retrying stops.
                if (!sLogined && mCurrentTryTime < MAX_TRY_TIME) {
                    mCurrentTryTime++;
                    MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked when the runnable fires, because another call may have
                            // succeeded during the delay.
                            if (!sLogined) {
                                Logger.e(GameLoginManager.TAG, StringDecoder.decode(new byte[]{}, 87) + mCurrentTryTime);
                                GameLoginManager.doTrackLoginSuccess();
                            }
                        }
                    }, 3000);
                }
                // The failure event is sent whether or not a retry was scheduled.
                trackLoginResult(StringDecoder.decode(new byte[]{}, 221));
                
                if (stateListener != null) {
                    // Retries pass no listener, so only the original caller's listener hears about
                    // its own failed attempt.
                    stateListener.onStateChanged(false, -1, false);
                }
            }
        });
    }

    @Override
    public int getPayType() {
        // Constant pay type reported to PaySdkBase; it does not depend on login state.
        return 104;
    }
}
