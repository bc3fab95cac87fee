/*
 * Tests PayManager against a started game. Each test builds a UnityGameActivity, passes it through
 * AppInitializer's create and resume, drains the main looper and records each finished payment
 * through a listener. Payments run through GameCenterSDK, whose account, paid flag and payments
 * list let a test choose the store's answer and see the order it received; UMGameAgent.calls shows
 * what was reported. idle, order and listen are static helpers, and @After clears the listener and
 * the store state.
 */
package app.core.pay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;

import com.game.UnityGameActivity;
import com.game.pay.PayChannel;
import com.nearme.game.sdk.GameCenterSDK;
import com.selledor.login.GameLoginManager;
import com.umeng.analytics.game.UMGameAgent;
import com.vhy.pay.BasePayChannel;
import com.yx.qyzbt.nearme.gamecenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import app.bootstrap.PaymentInfo;
import app.common.text.codec.strings.StringDecoder;
import app.core.pay.order.OrderInfo;
import app.core.pay.order.OrderResult;
import app.stats.report.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * Account JSON handed to GameCenterSDK.setAccount before a payment that should reach the
     * store.
     */
    static final String ACCOUNT = "{\"stringdecoder_66\":\"player-1\",\"stringdecoder2_112\":\"token-1\"}";

    private final PayManager pay = PayManager.getInstance();
    private final List<PaymentInfo> results = new ArrayList<>();

    /**
     * Called after each step that posts to the main thread; results and dialogs appear only once
     * the looper has run.
     */
    public static void idle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a type-104 order whose cents value is stored with setCycle; the payment the store
     * receives reports that value as its amount, 600 for 600.
     */
    static PaymentInfo order(String title, int cents) {
        PaymentInfo info = new PaymentInfo();
        info.setPayType(104);
        info.setPayName("gems");
        info.setPayTitle(title);
        info.setCycle(cents);
        return info;
    }

    @Before
    public void startGame() {
        Activity activity = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        // What the game activity's lifecycle delegate hands the start.
        AppInitializer.onCreate(activity);
        AppInitializer.onResume(activity);
        idle();
        // The login and real-name flags are cleared after the start so each test begins logged
        // out.
        GameLoginManager.sLogined = false;
        GameLoginManager.sRealName = false;
        listen(results);
    }

    public static void listen(List<PaymentInfo> results) {
        PayManager.getInstance().setPayAgentListener(new PayManager.PayAgentListener() {
            @Override
            public void onInitPayAgentFinish(BasePayChannel channel) {
            }

            @Override
            public void onPayFinish(PaymentInfo payInfo) {
                results.add(payInfo);
            }
        });
    }

    @After
    public void reset() {
        // Clearing the listener and the store's account and paid flag keeps one test's store
        // answer out of the next.
        pay.setPayAgentListener(null);
        GameCenterSDK.setAccount(null, null);
        GameCenterSDK.setPaid(false);
    }

    @Test
    public void startLoadsThePayConfigAndTheFirstActivityInitsItsChannel() {
        // The start leaves market type 104 and lists GameLoginManager among the SDK class names
        // with its init flag set. It also leaves a 104 channel that is an already initialised
        // PayChannel whose fee info mentions 104.
        assertEquals(104, pay.getMarketType());
        assertTrue(PayManager.sdkClassNames.contains(GameLoginManager.class.getName()));
        assertTrue(GameLoginManager.sOpInit);
        BasePayChannel channel = pay.findChannelByType(104);
        assertTrue(channel instanceof PayChannel);
        assertTrue(channel.isInited());
        assertTrue(channel.isInitFinished());
        assertTrue(channel.getFeeInfoString().contains("104"));
    }

    @Test
    public void payReachesTheStoreAndItsAnswerReachesTheGame() {
        // With an account set but payment not marked paid, the store answers with result code 1
        // and note "unpaid"; the order title and the amount of 600 show what reached the store.
        GameCenterSDK.setAccount(ACCOUNT, "20");
        pay.payWithCallback(order("order-1", 600));
        idle();
        PaymentInfo unpaid = results.get(results.size() - 1);
        assertEquals(1, unpaid.getResultCode());
        assertEquals("1", PaymentInfo.toPayMap(unpaid).get(StringDecoder.decode(new byte[]{}, 0x11)));
        assertEquals("unpaid", unpaid.getPayNote());
        assertEquals("order-1", GameCenterSDK.payments.get(GameCenterSDK.payments.size() - 1).getOrder());
        assertEquals(600, GameCenterSDK.payments.get(GameCenterSDK.payments.size() - 1).getAmount());

        // Once the payment is paid, the result code is 0 and a pay of 6.0 is reported, which is
        // 600 divided by 100, ending with type 104.
        GameCenterSDK.setPaid(true);
        pay.payWithCallback(order("order-2", 600));
        idle();
        assertEquals(0, results.get(results.size() - 1).getResultCode());
        assertEquals(Arrays.asList("pay", 6.0, "", 1, 6.0, 104), UMGameAgent.calls.get(UMGameAgent.calls.size() - 1));
        // Zeroing the in-memory logEvent still leaves getStoredLogEvent at 104, so that method
        // reads the stored value.
        pay.logEvent = 0;
        assertEquals(104, pay.getStoredLogEvent());
    }

    @Test
    public void paymentsThatCannotStartAnswerAtOnceWithoutAStoreOrder() {
        int orders = GameCenterSDK.payments.size();
        // An amount of 0 and the unknown pay type 5 are both answered at once. They give two
        // results with different messages, the first with state 1, and the store receives no new
        // payment.
        pay.payWithCallback(order("free", 0));
        PaymentInfo unknownType = order("unknown", 100);
        unknownType.setPayType(5);
        pay.payWithCallback(unknownType);
        idle();
        assertEquals(2, results.size());
        assertEquals(1, results.get(0).getState());
        assertEquals(StringDecoder.decode(new byte[]{}, 180), results.get(0).getMessage());
        assertEquals(StringDecoder.decode(new byte[]{}, 238), results.get(1).getMessage());
        assertEquals(orders, GameCenterSDK.payments.size());
    }

    @Test
    public void payTypesMapToTheChannelsThatCanInit() {
        // Types 0 and 12 map to 104 and types 2 and 14 map to 0, while type 13 has no channel.
        // Setting default 0 and market 12 ends with a default of 104 once the looper runs.
        assertEquals(104, pay.mapPayType(0));
        assertEquals(104, pay.mapPayType(12));
        assertEquals(0, pay.mapPayType(2));
        assertEquals(0, pay.mapPayType(14));
        assertNull(pay.findChannelByType(13));
        pay.setDefaultPayType(0);
        pay.setMarketType(12);
        idle();
        assertEquals(104, pay.defaultPayType);
        assertEquals(104, pay.getDefaultPayType());
    }

    @Test
    public void orderResultsReachTheGameOnceAndWaitForItsCallback() {
        List<PaymentInfo> finished = new ArrayList<>();
        pay.setFinishCallback(null);
        String id = UUID.randomUUID().toString();
        OrderInfo order = new OrderInfo(id, "gems", 600, 104);
        // One failed result and then two successes arrive for the same order. With no finish
        // callback nothing is delivered; setting one delivers a single success whose title is the
        // order id, so the result waits for the callback and the repeat is not delivered.
        pay.onOrderResult(new OrderResult(false), order);
        pay.onOrderResult(new OrderResult(true), order);
        pay.onOrderResult(new OrderResult(true), order);
        idle();
        assertTrue(finished.isEmpty());
        pay.setFinishCallback(finished::add);
        assertEquals(1, finished.size());
        assertEquals(id, finished.get(0).getPayTitle());
        assertEquals(0, finished.get(0).getResultCode());
        pay.setFinishCallback(null);
    }

    @Test
    public void exitGoesToTheStoreOrElseToTheOwnDialog() {
        assertTrue(pay.isExitGame());
        pay.openExitGame();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();

        // The store's exit runnable is saved and restored in finally because PayManager is a
        // singleton shared by all tests; while that runnable is set, exiting kills the process.
        Runnable storeExit = pay.exitRunnable;
        pay.setOpenExitGameCallback(null);
        AtomicBoolean left = new AtomicBoolean();
        pay.setIntervalCallback(() -> left.set(true));
        try {
            assertTrue(pay.isExitGame());
            // Without the store runnable, exit shows the own dialog: the left button runs the
            // interval callback and the right button dismisses the dialog.
            pay.openExitGame();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tv_left_btn).performClick();
            assertTrue(left.get());
            dialog.findViewById(R.id.tv_right_btn).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            pay.setOpenExitGameCallback(storeExit);
            pay.setIntervalCallback(null);
        }
    }

    @Test
    public void configStoreAndProgressServeTheGame() {
        // openAppraise returns true and starts an activity whose data is the store details URI for
        // the app's package.
        assertEquals("104", pay.readConfigString("stringdecoder2_19"));
        assertTrue(pay.openAppraise());
        assertEquals("market://details?id=" + pay.getContext().getPackageName(),
                shadowOf(pay.getCurrentActivity()).getNextStartedActivity().getDataString());
        // The progress dialog shows only after idling, and dismissing it sets the field back to
        // null rather than just hiding it.
        pay.showProgress();
        idle();
        assertTrue(pay.progressDialog.isShowing());
        pay.dismissProgress();
        idle();
        assertNull(pay.progressDialog);
    }
}
