/*
 * Counts use time in whole seconds and persists three counters in MmkvStore: all-time, current
 * calendar day and a 24-hour window, while elapsed is kept only in memory. onStart loads the
 * counters, markStart sets the clock base, and flush adds the seconds since it. With no markStart,
 * lastStart stays 0 and nothing is added.
 */
package app.core.net;

import com.device.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.asset.crypto.loader.MmkvStore;
import app.common.text.DatePattern;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class UsageSession {
  public long lastStart = 0L;
  public long dayTime = 0L;
  public long recentTime = 0L;
  public long totalTime = 0L;
  public long elapsed = 0L;

  public void onStop() {
  }

  // Picks up the stored counters; a new day, or a 24-hour window that has run out, starts its counter again.
  public void onStart() {
    this.totalTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 76), 0L);
    this.rollOver();
  }

  private void rollOver() {
    if (this.isToday()) {
      this.dayTime = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 126), 0L);
    } else {
      this.dayTime = 0L;
      MmkvStore.putString(StringDecoder.decode(new byte[]{}, 57), this.getToday());
      MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 126), 0L);
    }
    if (this.isRecent()) {
      this.recentTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 23), 0L);
    } else {
      this.recentTime = 0L;
      // Starts a new 24-hour window at the current wall-clock time.
      MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 120), System.currentTimeMillis());
      MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 23), 0L);
    }
  }

  public void markStart() {
    this.lastStart = DeviceInfo.getElapsedRealtime();
  }

  // Adds the whole seconds since the last mark to the counters and persists them; the rest of a second counts next time.
  public void accumulate() {
    if (this.lastStart > 0L) {
      long time = (DeviceInfo.getElapsedRealtime() - this.lastStart) / 1000L;
      if (time > 0L) {
        this.elapsed += time;
        this.totalTime += time;
        MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 76), this.totalTime);
        // Runs before the additions so that a date or window change resets its counter first, and
        // the whole interval then counts toward the new day or window.
        this.rollOver();
        if (this.isToday()) {
          this.dayTime += time;
          MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 126), this.dayTime);
        }

        if (this.isRecent()) {
          this.recentTime += time;
          MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 23), this.recentTime);
        }
      }

      // Example: lastStart 10000 ms and a clock of 12500 ms give time 2, and lastStart moves to
      // 12000, leaving 500 ms for the next call.
      this.lastStart += time * 1000L;
    }

  }

  // True when the stored timestamp lies within the last 24 hours.
  public boolean isRecent() {
    long time = System.currentTimeMillis() - MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 120), 0L);
    // 86400000 ms is 24 hours; a zero or negative difference, from a stored time at or after now,
    // counts as not recent.
    return time > 0L && time <= 86400000L;
  }

  public boolean isToday() {
    String tag = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 57), "");
    return tag.equals(this.getToday());
  }

  public void flush() {
    this.accumulate();
  }

  public final String getToday() {
    // The date follows the device's default time zone, since SimpleDateFormat uses it when none is
    // set.
    SimpleDateFormat format = new SimpleDateFormat(DatePattern.or(StringDecoder.decode(new byte[]{}, 188), "yyyy-MM-dd"), Locale.CHINA);
    Date now = new Date(System.currentTimeMillis());
    return format.format(now);
  }
}
