package app.asset.crypto.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;

import app.backend.core.timer.AgentCore;
import app.config.AppSettings;
import app.stats.report.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class SntpTest {
    private static final long SERVER_AHEAD_MS = 5000;

    /** Answers one SNTP request on 127.0.0.1:123 with the given header, or not at all when header is null. */
    private static Thread serveOnce(DatagramSocket server, int[] header) {
        Thread thread = new Thread(() -> {
            try {
                byte[] request = new byte[48];
                DatagramPacket packet = new DatagramPacket(request, 48);
                server.receive(packet);
                if (header == null) return;
                byte[] reply = new byte[48];
                // Byte 0 packs leap into bits 7-6, version 4 into bits 5-3 and mode into bits 2-0.
                // For header {0, 4, 2} that is 0<<6 | 4<<3 | 4 = 0x24.
                reply[0] = (byte) (header[0] << 6 | 4 << 3 | header[1]);
                reply[1] = (byte) header[2];
                // The request's transmit timestamp (bytes 40-47) is copied into the originate
                // field (bytes 24-31), so the client can match the reply to its request.
                System.arraycopy(request, 40, reply, 24, 8);
                long now = System.currentTimeMillis() + SERVER_AHEAD_MS;
                // Receive and transmit share one instant, so the server adds no processing time to
                // the computed offset.
                putTime(reply, 32, now);
                putTime(reply, 40, now);
                server.send(new DatagramPacket(reply, 48, packet.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return thread;
    }

    private static void putTime(byte[] buffer, int offset, long millis) {
        // NTP counts seconds from 1900, which is 2208988800 seconds before the Unix epoch. For
        // example, 1500 ms becomes 2208988801 seconds.
        long seconds = millis / 1000 + 2208988800L;
        // The millisecond remainder becomes a 32-bit binary fraction. For example, 500 ms gives
        // 500 * 4294967296 / 1000 = 2147483648, that is 0x80000000.
        long fraction = (millis % 1000) * 4294967296L / 1000;
        for (int i = 0; i < 4; i++) {
            // Seconds and fraction are each written big-endian, most significant byte first.
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }

    private static boolean query(SntpClient client, int[] header, int timeout) throws Exception {
        // Binding the standard port on loopback lets the client query its usual port.
        // try-with-resources frees the port for the next query.
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread thread = serveOnce(server, header);
            boolean ok = client.queryServer("127.0.0.1", timeout);
            // The join bounds the wait for the server thread, which in the silent case returns
            // right after receiving.
            thread.join(2000);
            return ok;
        }
    }

    @Test
    public void syncsWithAServerAheadOfTheLocalClock() throws Exception {
        SntpClient client = new SntpClient();
        assertTrue(query(client, new int[]{0, 4, 2}, 2000));
        assertEquals(SERVER_AHEAD_MS, client.getClockOffset(), 500);
        assertEquals(System.currentTimeMillis() + SERVER_AHEAD_MS, client.getNtpTime(), 1000);
    }

    @Test
    public void badRepliesAndSilenceFail() throws Exception {
        SntpClient client = new SntpClient();
        assertFalse(query(client, new int[]{3, 4, 2}, 2000));   // leap: clock not synchronised
        assertFalse(query(client, new int[]{0, 3, 2}, 2000));   // mode: a client, not a server
        assertFalse(query(client, new int[]{0, 4, 0}, 2000));   // stratum 0: kiss-o'-death
        assertFalse(query(client, null, 300));                  // no reply within the timeout
        // Every failed query leaves the offset at its initial 0.
        assertEquals(0, client.getClockOffset());
    }

    @Test
    public void theStartSetsTheAgentClockByTheServerTheSettingsName() throws Exception {
        AppSettings.getInstance().getValues().put(Clock.KEY_TIME_SERVER, "127.0.0.1");
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            // In the first round the server stays silent and Clock must stay unsynced; in the
            // second it answers and Clock must sync.
            for (int[] header : new int[][]{null, {0, 4, 2}}) {
                Thread thread = serveOnce(server, header);
                // With the AgentCore instance cleared, each AppInitializer.init starts a fresh
                // agent.
                AgentCore.instance = null;
                AppInitializer.init(RuntimeEnvironment.getApplication());
                thread.join(2000);
                // The sync can finish after the server thread ends, so only the answering round
                // polls, up to 100 times 20 ms.
                for (int i = 0; i < 100 && header != null && !Clock.getInstance().synced; i++) Thread.sleep(20);
                assertEquals(header != null, Clock.getInstance().synced);
            }
        } finally {
            AppSettings.getInstance().getValues().remove(Clock.KEY_TIME_SERVER);
        }
        HashMap<String, Object> event = new HashMap<>();
        AgentCore.getInstance().fillCommonFields("e", event);
        // The value under "stringdecoder2_57" lies within 1 s of local time plus 5 s, so it comes
        // from the synced clock.
        assertEquals(System.currentTimeMillis() + SERVER_AHEAD_MS, (long) event.get("stringdecoder2_57"), 1000);
        assertEquals(1, event.get("stringdecoder2_12"));
    }
}
