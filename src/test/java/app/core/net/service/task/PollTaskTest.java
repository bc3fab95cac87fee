package app.core.net.service.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.UnityGameActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.asset.crypto.loader.MmkvStore;
import app.core.net.FreshAnalytics;

@RunWith(RobolectricTestRunner.class)
public class PollTaskTest {
    private final FutureTask<Void> future = new FutureTask<>(() -> null);
    private ActivityController<UnityGameActivity> game;
    private PollTask poll;

    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
        game = Robolectric.buildActivity(UnityGameActivity.class).create();
        poll = new PollTask();
        poll.setFuture(future);
    }

    @After
    public void clear() {
        for (String key : new String[]{StringKeys.K_LN_H_S, StringKeys.K_RN_H_S, StringKeys.K_AI_H_S}) {
            MmkvStore.remove(key);
        }
    }

    private static long reported(String event) {
        return MobclickAgent.calls.stream().filter(c -> c.get(0).equals("onEventObject") && c.get(1).equals(event)).count();
    }

    @Test
    public void eachStateIsReportedOnceAndThePollStopsAfterItsLimit() {
        MmkvStore.putBoolean(StringKeys.K_LN_H_S, true);
        MmkvStore.putBoolean(StringKeys.K_RN_H_S, true);
        for (int i = 0; i < 3; i++) {
            poll.run();
        }
        MmkvStore.putBoolean(StringKeys.K_AI_H_S, true);
        poll.run();
        assertEquals(1, reported("StringDecoder2_8"));
        assertEquals(1, reported("StringDecoder_228"));
        assertEquals(1, reported("StringDecoder2_251"));
        List<Object> ai = FreshAnalytics.call(MobclickAgent.calls, "onEventObject", "StringDecoder2_251");
        assertEquals("StringDecoder_213", ((java.util.Map<?, ?>) ai.get(2)).get("StringDecoder_186"));

        while (poll.pollCount < 119) {
            poll.run();
            assertFalse(future.isCancelled());
        }
        poll.run();
        assertTrue(future.isCancelled());
    }

    @Test
    public void thePollStopsAtOnceWhenTheAppHasNoActivityLeft() {
        MmkvStore.putBoolean(StringKeys.K_LN_H_S, true);
        game.destroy();
        poll.run();
        assertTrue(future.isCancelled());
        assertEquals(0, reported("StringDecoder2_8"));
    }
}
