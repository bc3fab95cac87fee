/*
 * Keeps a process-wide set of UsageSession timers and fans each lifecycle step out to all of them,
 * while event recording, setup and lifecycle registration go straight to the CacheController
 * singleton. A working order is startSessions to load stored counters, then resumeSessions to set
 * each start mark, then flushSessions to add the time since that mark. onPageHidden reaches the
 * sessions only when the hidden activity is the configured main activity.
 */
package app.core.net;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MmkvStore;
import app.config.AppSettings;
import app.core.net.cache.CacheController;
import app.core.net.cache.module.LifecycleHandler;
import app.message.base.SingletonBase;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class AnalyticsManager extends SingletonBase {
  /**
   * The field is public and mutable; the constructor puts one session under key 0, so the loops
   * below have at least that entry unless a caller removes it.
   */
  public final HashMap<Integer, UsageSession> sessions = new HashMap<>();

  public AnalyticsManager() {
    this.sessions.put(0, new UsageSession());
  }

  public static AnalyticsManager getInstance() {
    // Returns the instance SingletonBase keeps for this class; the cast relies on that lookup
    // yielding an AnalyticsManager.
    return (AnalyticsManager) getInstance(AnalyticsManager.class);
  }

  public void event(String eventId, HashMap<String, String> options) {
    CacheController.getInstance().recordEvent(eventId, options);
  }

  public void init() {
    CacheController.getInstance().init();
  }

  public void registerLifecycle(LifecycleHandler handler) {
    CacheController.getInstance().registerLifecycle(handler);
  }

  public void resumeSessions() {
    if (this.sessions.size() > 0) {
      Iterator<UsageSession> iterator = this.sessions.values().iterator();

      while (iterator.hasNext()) {
        UsageSession session = iterator.next();
        session.markStart();
      }
    }

  }

  public void onPageHidden(Activity activity) {
    if(activity != null) {
      String className = activity.getLocalClassName();
      String page = AppSettings.getInstance().getMainActivityName();
      // TextUtils.equals treats two nulls as equal and a single null as unequal, so a missing
      // configured name matches no activity whose name is set.
      if (TextUtils.equals(className, page)) {
        if (this.sessions.size() > 0) {
          Logger.log(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 63));
          Iterator<UsageSession> iterator = this.sessions.values().iterator();

          while (iterator.hasNext()) {
            UsageSession session = iterator.next();
            session.onStop();
          }
        }

      }
    }
  }

  public void saveActiveFlag(int activeFlag) {
    MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 227), activeFlag);
  }

  public void flushSessions() {
    if (this.sessions.size() > 0) {
      Iterator<UsageSession> iterator = this.sessions.values().iterator();

      while (iterator.hasNext()) {
        UsageSession session = iterator.next();
        session.flush();
      }
    }

  }

  public void startSessions() {
    if (this.sessions.size() > 0) {
      Iterator<UsageSession> iterator = this.sessions.values().iterator();

      while (iterator.hasNext()) {
        UsageSession session = iterator.next();
        session.onStart();
      }
    }

  }
}
