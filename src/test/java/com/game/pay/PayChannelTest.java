/*
 * Drives the pay channel of type 104 inside a Robolectric game activity and checks sign-in,
 * age-based pay limits, play-time counting and the route for repaying failed orders. Before each
 * test, startGame creates the game activity, runs the app initializer, looks up the channel and
 * routes pay results into results. After each test, reset clears the listener, the store account
 * and the saved age so tests stay independent. signIn gives the store SDK a fresh account and
 * clears the static sign-in flags, and pay submits one order and reports how many store orders it
 * produced.
 */
package com.game.pay;

import static app.core.pay.manager.PayManagerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;

import com.game.UnityGameActivity;
import com.nearme.game.sdk.GameCenterSDK;
import com.selledor.login.GameLoginManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import app.asset.crypto.loader.MmkvStore;
import app.bootstrap.PaymentInfo;
import app.bootstrap.QuotaManager;
import app.core.net.service.auth.CredentialsHolder;
import app.core.net.service.model.RequestCallback;
import app.core.net.service.task.PlayTimeStats;
import app.core.net.service.task.StringKeys;
import app.core.pay.manager.PayManager;
import app.core.pay.manager.PayManagerTest;
import app.stats.report.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {
    /**
     * Shared singleton that keeps its channels and listener across tests, which is why reset
     * unhooks the listener.
     */
    private final PayManager pay = PayManager.getInstance();
    /**
     * Every PaymentInfo passed back through the pay listener, in arrival order; tests read the
     * last entry for the latest result code.
     */
    private final List<PaymentInfo> results = new ArrayList<>();
    /**
     * Text records from callbacks, compared as whole strings such as "true/12/true".
     */
    private final List<String> states = new ArrayList<>();
    private PayChannel channel;
    private Activity activity;
    private String player;

    /**
     * Each call makes a new random player, so a monthly total saved for an earlier player in the
     * same test doesn't apply to the next one. The static flags are reset so the next sign-in
     * check starts from scratch. A null or empty age stands for an account without a verified age.
     */
    private void signIn(String age) {
        player = "player-" + UUID.randomUUID();
        GameCenterSDK.setAccount("{\"stringdecoder_66\":\"" + player + "\",\"stringdecoder2_112\":\"token-1\"}", age);
        GameLoginManager.sLogined = false;
        GameLoginManager.sRealName = false;
        GameLoginManager.sUserAge = -1;
    }

    /**
     * Returns how many store orders this payment created: 0 when the channel refused it, 1 when it
     * went through. The value is set as the cycle and appears in the title, and idle() runs queued
     * main-thread work so the order exists before the count is taken.
     */
    private int pay(int cents) {
        int orders = GameCenterSDK.payments.size();
        PaymentInfo info = new PaymentInfo();
        info.setPayName("gems");
        info.setPayTitle("order-" + cents);
        info.setCycle(cents);
        info.applyPayInfo(channel);
        channel.pay(activity, info);
        idle();
        return GameCenterSDK.payments.size() - orders;
    }

    @Before
    public void startGame() {
        // setup() runs create, start and resume, so the activity is already resumed when the
        // initializer sees it.
        activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        AppInitializer.onCreate(activity);
        idle();
        // The channel registered under type 104; the cast fails if a different channel answers.
        channel = (PayChannel) pay.findChannelByType(104);
        // Every pay result from here on is appended to results.
        PayManagerTest.listen(results);
    }

    @After
    public void reset() {
        // The listener is removed so results from a later test don't land in this instance's list.
        pay.setPayAgentListener(null);
        GameCenterSDK.setAccount(null, null);
        // The verified age persists in MMKV across tests; removing it makes each sign-in decide
        // the age afresh.
        MmkvStore.remove(QuotaManager.KEY_AGE);
    }

    @Test
    public void signInKeepsTheAccountAndTheVerifiedAge() {
        signIn("12");
        GameLoginManager.doTrackLoginSuccess((loggedIn, age, verified) -> states.add(loggedIn + "/" + age + "/" + verified));
        idle();
        // The callback gives (loggedIn, age, verified): a numeric age string yields that age as
        // verified, and it is also saved under KEY_AGE.
        assertEquals("true/12/true", states.get(0));
        assertEquals(player, CredentialsHolder.getInstance().credentials.name);
        assertEquals("token-1", CredentialsHolder.getInstance().credentials.token);
        assertEquals("12", MmkvStore.getString(QuotaManager.KEY_AGE, ""));

        signIn(null);
        GameLoginManager.doTrackLoginSuccess((loggedIn, age, verified) -> states.add(loggedIn + "/" + age + "/" + verified));
        idle();
        // A null age still signs in, but reports age -1 and unverified; an empty string below is
        // treated the same way.
        assertEquals("true/-1/false", states.get(1));

        signIn("");
        GameLoginManager.doTrackLoginSuccess((loggedIn, age, verified) -> states.add(loggedIn + "/" + age + "/" + verified));
        idle();
        assertEquals("true/-1/false", states.get(2));
    }

    @Test
    public void theGameOnTopSignsInOnceTheStoreHasAnAccount() {
        // Fakes the recent-task list so that the game activity is the top activity of this app's
        // only task.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(activity, UnityGameActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf(activity.getSystemService(ActivityManager.class)).setAppTasks(List.of(task));
        GameLoginManager.sLogined = false;
        // The start attaches the sign-in once a process (the pay module drops it once inited); here, to this app.
        new GameLoginManager().attachBaseContext(activity.getApplication(), activity);
        // Launching the game activity again lets the attached sign-in see it. K_GO_H_S is set at
        // once, but with no store account the player stays signed out even after ten seconds of
        // main-looper time.
        Robolectric.buildActivity(UnityGameActivity.class).setup();
        assertTrue(MmkvStore.getBoolean(StringKeys.K_GO_H_S, false));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(GameLoginManager.sLogined);
        // Once an account appears, the pending sign-in picks it up within three seconds and stores
        // the player's credentials.
        signIn("20");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(player, CredentialsHolder.getInstance().credentials.name);
    }

    @Test
    public void channelSignInAndVerificationAnswerTheirCallbacks() {
        signIn(null);
        channel.requestLogin(callback("login"));
        channel.requestVerifiedInfo(callback("verify"));
        idle();
        // Without a verified age, the sign-in request still succeeds while the verification
        // request fails, and both callbacks run in request order.
        assertEquals("[login finished, verify failed]", states.toString());
    }

    private RequestCallback callback(final String name) {
        return new RequestCallback() {
            @Override
            public void onFailure() {
                states.add(name + " failed");
            }

            @Override
            public void onSuccess() {
                states.add(name + " finished");
            }
        };
    }

    // Robolectric's clock drives System.currentTimeMillis only in instrumented packages.
    @Test
    @Config(instrumentedPackages = "com.game.pay")
    public void timeInTheBackgroundIsNoPlayTime() {
        // Resume opens a play-time span and pause closes it; the total is read before and after.
        channel.onResume(activity);
        long before = PlayTimeStats.getInstance().getTotalGameTimeToday(GameLoginManager.mUserSsoid);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        channel.onPause(activity);
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        channel.onResume(activity);
        // Only the one minute between resume and pause counts, giving 60 000 ms. The two hours
        // spent paused add nothing, and the second resume opens a new span without closing one.
        assertEquals(60_000L, PlayTimeStats.getInstance().getTotalGameTimeToday(GameLoginManager.mUserSsoid) - before);
    }

    @Test
    public void minorsPayWithinTheirTierAndEveryRefusalAnswers() {
        // At age 10, a single order of 6000 is refused with result code 1 and no store order,
        // while 5000 goes through. With the month's total set to 20000, even an order of 100 is
        // refused.
        signIn("10");
        assertEquals(0, pay(6000));
        assertEquals(1, results.get(results.size() - 1).getResultCode());
        assertEquals(1, pay(5000));
        PlayTimeStats.getInstance().saveThisMonthAmount(player, 20000);
        assertEquals(0, pay(100));

        // Age 17 has a higher single-order cap: 10000 passes and 10001 does not.
        signIn("17");
        assertEquals(0, pay(10001));
        assertEquals(1, pay(10000));

        // An adult order with no pay name and no applyPayInfo is still answered: the listener
        // receives exactly one more result, and it carries code 1.
        signIn("20");
        int answered = results.size();
        PaymentInfo unnamed = new PaymentInfo();
        unnamed.setCycle(100);
        channel.pay(activity, unnamed);
        idle();
        assertEquals(answered + 1, results.size());
        assertEquals(1, unnamed.getResultCode());
    }

    @Test
    public void certificationInstallsTheStoreRouteForFailedPayments() {
        // Certification starts off; openCertification(null) sets up its state once the looper
        // runs.
        assertFalse(pay.isCertificationed());
        pay.openCertification(null);
        idle();
        assertTrue(pay.hasCertificationState());
        signIn("20");
        PaymentInfo failed = new PaymentInfo();
        failed.payAttribute = 1;
        failed.setResultCode(1);
        failed.setPayName("gems");
        failed.setPayTitle("order-repay");
        failed.setCycle(300);
        // A failed result with payAttribute 1 goes through onPayResult, and the repay reaches the
        // store as a new order whose order id is the failed title.
        pay.onPayResult(failed);
        idle();
        assertEquals("order-repay", GameCenterSDK.payments.get(GameCenterSDK.payments.size() - 1).getOrder());
    }

    @Test
    public void aPaidOrderCountsOnceInTheStoreThePayLimitReads() {
        signIn("20");
        // setPaid makes the store report the order as paid; the finally block restores it so later
        // tests see unpaid orders.
        GameCenterSDK.setPaid(true);
        try {
            assertEquals(1, pay(600));
        } finally {
            GameCenterSDK.setPaid(false);
        }
        // The 600 paid is recorded once for the player's month, and the quota manager reads the
        // same figure.
        assertEquals(600, PlayTimeStats.getInstance().getThisMonthAmount(player));
        assertEquals(600, pay.quotaManager.getUsedAmount());
    }
}
