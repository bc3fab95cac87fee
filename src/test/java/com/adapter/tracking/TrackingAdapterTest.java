package com.adapter.tracking;

import static app.core.net.FreshAnalytics.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.asset.crypto.loader.IdPrefixHolder;
import app.asset.crypto.loader.MmkvStore;
import app.core.net.AdManager2;
import app.core.net.FreshAnalytics;

@RunWith(RobolectricTestRunner.class)
public class TrackingAdapterTest {
    private TrackingAdapter reyun;

    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
        for (Object plugin : (List<?>) FreshAnalytics.field(AdManager2.class, "plugins").get(AdManager2.getInstance())) {
            if (plugin instanceof TrackingAdapter) {
                reyun = (TrackingAdapter) plugin;
            }
        }
        MmkvStore.putString("StringDecoder2_23", "cached-id");
        for (String key : new String[]{IdPrefixHolder.KEY_FIRST, IdPrefixHolder.KEY_SECOND, IdPrefixHolder.KEY_THIRD,
                "StringDecoder_41", "u1"}) {
            MmkvStore.remove(key);
        }
    }

    @Test
    public void eventsGoToReyunByName() {
        reyun.sendEvent("StringDecoder_168", null);
        reyun.sendEvent("StringDecoder2_76", null);
        reyun.sendEvent("tutorial_done", null);
        assertEquals(1, Tracking.calls.stream().filter(c -> c.get(0).equals("initWithKeyAndChannelId")).count());
        assertNotNull(call(Tracking.calls, "setRegisterWithAccountID", Tracking.getDeviceId()));
        assertNull(call(Tracking.calls, "setEvent", "StringDecoder2_76"));
        assertNotNull(call(Tracking.calls, "setEvent", "tutorial_done"));
    }

    @Test
    public void aPaymentIsReportedInYuanOnlyWhenAnAmountIsKept() {
        MmkvStore.remove("StringDecoder_0");
        reyun.sendEvent("StringDecoder_145", null);
        assertEquals(0, Tracking.calls.stream().filter(c -> c.get(0).equals("setPayment")).count());
        MmkvStore.putLong("StringDecoder_0", 1990L);
        reyun.sendEvent("StringDecoder_145", null);
        List<Object> payment = Tracking.calls.stream().filter(c -> c.get(0).equals("setPayment")).findFirst().get();
        assertEquals(19.9f, (Float) payment.get(4), 0.001f);
    }

    @Test
    public void anAttributionAnswerIsKeptAndReported() throws Exception {
        JSONObject data = new JSONObject().put("StringDecoder2_83", "u1").put("StringDecoder2_122", "s1")
                .put("StringDecoder2_230", "StringDecoder_186").put("StringDecoder2_49", "not-an-id")
                .put("StringDecoder_186", "StringDecoder_186").put("StringDecoder_213", "StringDecoder2_71");
        Tracking.deliverAttribution(0, new JSONObject().put("StringDecoder2_149", data).toString());
        assertEquals("StringDecoder_186", MmkvStore.getString(IdPrefixHolder.KEY_FIRST, ""));
        assertEquals("", MmkvStore.getString(IdPrefixHolder.KEY_SECOND, ""));
        assertEquals("StringDecoder_186", MmkvStore.getString(IdPrefixHolder.KEY_THIRD, ""));
        assertEquals("s1", MmkvStore.getString("u1", ""));
        Map<?, ?> reported = (Map<?, ?>) call(MobclickAgent.calls, "onEventObject", "StringDecoder_38").get(2);
        assertEquals("u1", reported.get("StringDecoder_44"));
        assertEquals("s1", reported.get("StringDecoder_108"));
    }

    @Test
    public void anEmptyOrBrokenAnswerIsReportedAsSuch() {
        MmkvStore.putString("StringDecoder_41", "earlier");
        Tracking.deliverAttribution(1, "");
        assertEquals("earlier", MmkvStore.getString("StringDecoder_41", ""));
        assertEquals(1, MmkvStore.getInt("StringDecoder2_82", 0));
        Tracking.deliverAttribution(1, "{not json");
        Map<?, ?> reported = (Map<?, ?>) call(MobclickAgent.calls, "onEventObject", "StringDecoder_97").get(2);
        assertNotNull(reported.get("StringDecoder2_102"));
    }
}
