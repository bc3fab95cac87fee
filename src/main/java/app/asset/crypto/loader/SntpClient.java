/*
 * Asks one NTP server for the time over UDP and keeps the result in public fields. queryServer
 * sends a 48-byte client request stamped with the local wall clock and times the round trip with
 * SystemClock.elapsedRealtime. It checks the reply through validate, then derives delay and clock
 * offset from the timestamps. writeTimestamp and readTimestamp convert between Java milliseconds
 * since 1970 and NTP's seconds since 1900 plus a 32-bit fraction.
 */
package app.asset.crypto.loader;

import com.cyretro.unity.Logger;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringDecoder;

public class SntpClient {

  /**
   * Milliseconds to add to the local wall clock to get server time; 0 until a query succeeds and
   * unchanged by a failed one.
   */
  public long clockOffset;
  /**
   * Estimated server time at the instant ntpTimeReference was read; adding elapsedRealtime() minus
   * ntpTimeReference gives a later estimate.
   */
  public long ntpTime;

  public long ntpTimeReference = 0;

  public boolean queryServer(String host, int timeout) {

    DatagramSocket socket = null;

    try {
      InetAddress address = InetAddress.getByName(host);

      socket = new DatagramSocket();
      socket.setSoTimeout(timeout);

      byte[] buffer = new byte[48];
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length, address, 123);
      // LI = 0, version = 3, mode = 3 (client)
      buffer[0] = 27;

      long localTime = System.currentTimeMillis();

      // The monotonic clock times the round trip, so a wall-clock change during the query does not
      // skew it; localDstTime is the send time plus that span.
      long localSrcTime = SystemClock.elapsedRealtime();

      writeTimestamp(buffer, 40, localTime);

      socket.send(packet);

      packet = new DatagramPacket(buffer, buffer.length);
      socket.receive(packet);

      long localSrcTimeReal = SystemClock.elapsedRealtime();

      long localDstTime = localTime + (localSrcTimeReal - localSrcTime);

      byte leap = (byte) (buffer[0] >> 6 & 0x3);
      byte mode = (byte) (buffer[0] & 0x7);
      int stratum = buffer[1] & 0xFF;

      long srcTime = readTimestamp(buffer, 24);
      long recTime = readTimestamp(buffer, 32);
      long dstTime = readTimestamp(buffer, 40);

      validate(leap, mode, stratum, dstTime);

      // Example: originate 1000, server receive 1100, transmit 1101, 20 ms round trip so local
      // arrival 1020: delay 20 - 1 = 19, offset (100 + 81) / 2 = 90.
      long delay = localSrcTimeReal - localSrcTime - (dstTime - recTime);
      long offset = ((recTime - srcTime) + (dstTime - localDstTime)) / 2;

      Logger.log(LogConfig.TAG, StringDecoder.decode(new byte[]{}, 155)
          + address.toString() + StringCipher.decode(new byte[]{}, 2) + delay);

      Logger.log(LogConfig.TAG, StringDecoder.decode(new byte[]{}, 105)
          + delay + StringDecoder.decode(new byte[]{}, 87)
          + offset + StringDecoder.decode(new byte[]{}, 20));

      clockOffset = offset;
      ntpTime = localDstTime + offset;
      ntpTimeReference = localSrcTimeReal;

      return true;
    } catch (Exception e) {
      Logger.log(LogConfig.TAG, StringCipher.decode(new byte[]{}, 32) +
          host + StringDecoder.decode(new byte[]{}, 167) +
          e.getMessage());

      return false;
    } finally {
      if (socket != null) {
        socket.close();
      }
    }
  }

  public long getClockOffset() {
    return clockOffset;
  }

  public long getNtpTime() {
    return ntpTime;
  }

  /**
   * A time of 0 writes eight zero bytes. Example: 1500 ms gives seconds 2208988801 and fraction
   * 500 * 2^32 / 1000 = 0x80000000, written big-endian; the lowest byte is random instead of the
   * fraction's low byte.
   */
  public final void writeTimestamp(byte[] buffer, int offset, long time) {
    if (time == 0L) {
      Arrays.fill(buffer, offset, offset + 8, (byte) 0);
      return;
    }
    // Seconds since the NTP epoch (1900) and the 32-bit fraction of a second
    long seconds = ((time / 1000L) + 2208988800L);
    long fraction = (time - (seconds - 2208988800L) * 1000L) * 4294967296L / 1000L;
    buffer[offset++] = (byte) (seconds >> 24);
    buffer[offset++] = (byte) (seconds >> 16);
    buffer[offset++] = (byte) (seconds >> 8);
    buffer[offset++] = (byte) (seconds >> 0);
    buffer[offset++] = (byte) (fraction >> 24);
    buffer[offset++] = (byte) (fraction >> 16);
    buffer[offset++] = (byte) (fraction >> 8);
    buffer[offset] = (byte) (Math.random() * 255.0D);
  }

  public long getNtpTimeReference() {
    return ntpTimeReference;
  }

  /**
   * Reads four bytes big-endian as an unsigned 32-bit value; each byte test yields the byte
   * unchanged, and the long casts keep values from 2^31 up positive, e.g. 80 00 00 01 gives
   * 2147483649.
   */
  public final long readUnsignedInt(byte[] buffer, int offset) {
    int b0 = 0xFF & buffer[offset++];
    int b1 = 0xFF & buffer[offset++];
    int b2 = 0xFF & buffer[offset++];
    int b3 = 0xFF & buffer[offset++];

    return ((long) (b0 >= 128 ? 128 + (b0 & 0x7F) : b0) << 24)
        + ((long) (b1 >= 128 ? 128 + (b1 & 0x7F) : b1) << 16)
        + ((long) (b2 >= 128 ? 128 + (b2 & 0x7F) : b2) << 8) + (b3 >= 128 ? 128 + (b3 & 0x7F) : b3);
  }

  /**
   * An all-zero timestamp means unset and gives 0; otherwise the 1900-to-1970 seconds are removed,
   * so the bytes written for 1500 ms read back as 1000 + 500 = 1500.
   */
  public final long readTimestamp(byte[] buffer, int offset) {
    long seconds = readUnsignedInt(buffer, offset);
    long fraction = readUnsignedInt(buffer, offset + 4);
    if ((seconds == 0L) && (fraction == 0L)) {
      return 0L;
    }
    seconds -= 2208988800L;

    return seconds * 1000L + fraction * 1000L / 4294967296L;
  }

  /**
   * Rejects leap indicator 3 (clock unsynchronized), a mode other than server (4) or broadcast
   * (5), stratum 0 or above 15, and a zero transmit timestamp.
   */
  public static void validate(byte leap, byte mode, int stratum, long dstTime) throws InvalidServerReplyException {
    if (leap == 3) {
      throw new InvalidServerReplyException(StringCipher.decode(new byte[]{}, 110));
    }
    if ((mode != 4) && (mode != 5)) {
      throw new InvalidServerReplyException(StringDecoder.decode(new byte[]{}, 7)
          + (int) mode);
    }
    if ((stratum == 0) || (stratum > 15)) {
      throw new InvalidServerReplyException(StringDecoder.decode(new byte[]{}, 204)
          + stratum);
    }
    if (dstTime == 0L) {
      throw new InvalidServerReplyException(StringCipher.decode(new byte[]{}, 114));
    }
  }

  public static class InvalidServerReplyException extends Exception {
    public InvalidServerReplyException(String message) {
      super(message);
    }
  }
}
