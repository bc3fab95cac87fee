/*
 * Checks that LevelLogger writes debug and error lines under its tag until debugEnabled is
 * cleared. It also checks that NativeBridge.dispatchResponse hands the response, errno and request
 * id to the set listener, or logs one error when no listener is set.
 */
package com.cyretro.unity;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import com.app.nativebridge.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.common.util.logging.impl.LevelLogger;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    @Test
    public void levelledLoggerWritesUntilALevelIsCleared() {
        ShadowLog.clear();
        LevelLogger logger = new LevelLogger("Levels");
        logger.debug("d");
        logger.error("e");
        logger.debugEnabled = false;
        logger.debug("silenced");
        // Only two entries, because the silenced debug call adds nothing; the second entry is the
        // error.
        assertEquals(2, ShadowLog.getLogsForTag("Levels").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Levels").get(1).type);
    }

    @Test
    public void nativeResponseReachesTheListenerOrIsLogged() {
        List<String> received = new ArrayList<>();
        // The listener joins all three values, so "ok", 0 and 5 give "ok05".
        NativeBridge.setResponseListener((response, errno, reqId) -> received.add(response + errno + reqId));
        NativeBridge.dispatchResponse("ok", 0, 5);
        assertEquals(List.of("ok05"), received);

        NativeBridge.setResponseListener(null);
        // Clearing first means only the missing-listener error is counted.
        ShadowLog.clear();
        NativeBridge.dispatchResponse("lost", 1, 6);
        assertEquals(1, ShadowLog.getLogs().size());
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(0).type);
    }
}
