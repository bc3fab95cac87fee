package com.cyretro.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.app.nativebridge.NativeBridge;
import com.ss.android.socialbase.downloader.network.qx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.common.util.logging.impl.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    @Test
    public void staticCallsWriteToLogcat() {
        ShadowLog.clear();
        Logger.logInfo("Tag", "info");
        Logger.logError("Tag", "failed", new IllegalStateException());
        Logger.log("Net", "sent");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(3, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertTrue(logs.get(0).msg.contains("Tag") && logs.get(0).msg.endsWith("info"));
        assertTrue(logs.get(1).throwable instanceof IllegalStateException);
        assertEquals("Net", logs.get(2).tag);
    }

    @Test
    public void levelledLoggerWritesUntilALevelIsCleared() {
        ShadowLog.clear();
        StringDecoder logger = new StringDecoder("Levels");
        logger.debug("d");
        logger.error("e");
        logger.debugEnabled = false;
        logger.debug("silenced");
        assertEquals(2, ShadowLog.getLogsForTag("Levels").size());
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Levels").get(1).type);
    }

    @Test
    public void nativeResponseReachesTheListenerOrIsLogged() {
        List<String> received = new ArrayList<>();
        NativeBridge.setResponseListener((response, errno, reqId) -> received.add(response + errno + reqId));
        NativeBridge.dispatchResponse("ok", 0, 5);
        assertEquals(List.of("ok05"), received);

        NativeBridge.setResponseListener(null);
        ShadowLog.clear();
        NativeBridge.dispatchResponse("lost", 1, 6);
        assertEquals(1, ShadowLog.getLogs().size());
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(0).type);
    }

    @Test
    public void decayingAverageWeighsNewValues() {
        qx average = new qx(0.5);
        average.at(4);
        assertEquals(4, average.at(), 1e-9);
        average.at(16);
        assertEquals(Math.exp(0.25 * Math.log(4) + 0.75 * Math.log(16)), average.at(), 1e-9);
        average.at(16);
        double third = average.at();
        average.at(1);
        assertEquals(Math.exp(0.5 * Math.log(third) + 0.5 * Math.log(1)), average.at(), 1e-9);
    }
}
