/*
 * Tests SocialBridge with agent 1 configured, with the GameSide shadow recording each result in
 * got as [kind, agent, payload]. start resets analytics, the recorded results and the WechatAgent
 * account, then runs the app initializer on a created game activity. Results are delivered through
 * the main looper, so each step calls idle before reading got. instrumentedPackages makes
 * Robolectric instrument com.telvirix so the shadow can replace the bridge's static methods.
 */
package com.telvirix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.UnityGameActivity;
import com.hjw.qi.wechat.WechatAgent;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.core.net.FreshAnalytics;
import app.stats.report.AppInitializer;

/** The game side of SocialBridge is native: a shadow stands in for it and keeps what it is handed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SocialBridgeTest.GameSide.class, instrumentedPackages = "com.telvirix")
public class SocialBridgeTest {
    @Implements(SocialBridge.class)
    public static class GameSide {
        /**
         * Static, so start clears it; entries keep the order in which results arrived.
         */
        static final List<List<Object>> got = new ArrayList<>();

        @Implementation
        protected static void HlYINnMfGOkAUOBQvtbd(int agent, HashMap<String, String> data) {
            got.add(Arrays.asList("login", agent, data));
        }

        @Implementation
        protected static void PDRVkJhHzoHbNtHAMl(int agent, HashMap<String, String> data) {
            got.add(Arrays.asList("userInfo", agent, data));
        }

        @Implementation
        protected static void bRsXnzRLymqvp(int agent, HashMap<String, String> data) {
            got.add(Arrays.asList("ask", agent, data));
        }

        @Implementation
        protected static void rTmsklEGjpJlyTLuDd(int agent, int code) {
            got.add(Arrays.asList("share", agent, code));
        }
    }

    @Before
    public void start() throws Exception {
        FreshAnalytics.restart();
        GameSide.got.clear();
        WechatAgent.setAccount(null);
        AppInitializer.onCreate(Robolectric.buildActivity(UnityGameActivity.class).create().get());
    }

    /**
     * Copies the singleton map into a HashMap, the type the bridge methods here take.
     */
    private static HashMap<String, String> map(String key, String value) {
        return new HashMap<>(Collections.singletonMap(key, value));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theConfiguredAgentAnswersAndItsResultsReachTheGame() {
        // Only agent 1 is set up: it reports inited and supported, while agent 2 is unsupported.
        assertTrue(SocialBridge.isInited2(1));
        assertTrue(SocialBridge.isSocialAgentSupported(1));
        assertFalse(SocialBridge.isSocialAgentSupported(2));

        // The account given to WechatAgent comes back to the game unchanged as the login result
        // and stays readable through getLoginResult2.
        WechatAgent.setAccount(map("openid", "o1"));
        SocialBridge.login2(1);
        idle();
        assertEquals(Arrays.asList("login", 1, map("openid", "o1")), GameSide.got.get(0));
        assertTrue(SocialBridge.isLogined2(1));
        assertEquals(map("openid", "o1"), SocialBridge.getLoginResult2(1));

        // One idle delivers the results of all these requests. The share result arrives with code
        // 0, and the ask result comes back for agent 1 with an empty map. The invite goes straight
        // to WechatAgent.
        SocialBridge.setUserInfo2(1, map("nick", "n"));
        SocialBridge.updateUserInfo2(1, 0);
        SocialBridge.share2(map("stringdecoder_62", "1"));
        SocialBridge.invite2(map("stringdecoder2_140", "1"));
        SocialBridge.askFriends(7, new String[]{"f1"}, "Cls", "fn", 1);
        idle();
        assertTrue(GameSide.got.contains(Arrays.asList("userInfo", 1, map("nick", "n"))));
        assertTrue(GameSide.got.contains(Arrays.asList("share", 1, 0)));
        assertTrue(GameSide.got.contains(Arrays.asList("ask", 1, new HashMap<>())));
        assertEquals(map("nick", "n"), SocialBridge.getUserInfo2(1));
        assertTrue(WechatAgent.calls.contains(Arrays.asList("invite", map("stringdecoder2_140", "1"))));
        assertTrue(SocialBridge.isInviteEnabled(map("stringdecoder2_180", "1")));

        // After logout and with no account, loginWithType(1, 2) sends an empty login result to the
        // game and passes login type 2 to WechatAgent; the player stays signed out.
        SocialBridge.logout2(1);
        WechatAgent.setAccount(null);
        SocialBridge.loginWithType(1, 2);
        idle();
        assertFalse(SocialBridge.isLogined2(1));
        assertEquals(Arrays.asList("login", 1, new HashMap<>()), GameSide.got.get(GameSide.got.size() - 1));
        assertEquals(Arrays.asList("login", 2), WechatAgent.calls.get(WechatAgent.calls.size() - 1));
    }
}
