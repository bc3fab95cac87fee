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
  public final HashMap<Integer, UsageSession> sessions = new HashMap<>();

  public AnalyticsManager() {
    new HashMap<>();
    new HashMap<>();
    this.sessions.put(0, new UsageSession());
  }

  public static AnalyticsManager getInstance3() {
    return (AnalyticsManager) getInstance(AnalyticsManager.class);
  }

  public void event(String tid, HashMap<String, String> options) {
    CacheController.getInstance().recordEvent(tid, options);
  }

  public void init() {
    CacheController.getInstance().init();
  }

  public void registerLifecycle(LifecycleHandler tid) {
    CacheController.getInstance().registerLifecycle(tid);
  }

  public void resumeSessions() {
    if (this.sessions.size() > 0) {
      Iterator iterator = this.sessions.values().iterator();

      while (iterator.hasNext()) {
        UsageSession session = (UsageSession) iterator.next();
        session.markStart();
      }
    }

  }

  public void onPageHidden(Activity activity) {
    if(activity != null) {
      String class_name = activity.getLocalClassName();
      String page = AppSettings.getInstance().getMainActivityName();
      if (TextUtils.equals(class_name, page)) {
        if (this.sessions.size() > 0) {
          Logger.log(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 63));
          Iterator iterator = this.sessions.values().iterator();

          while (iterator.hasNext()) {
            UsageSession session = (UsageSession) iterator.next();
            session.onStop();
          }
        }

      }
    }
  }

  public void saveCount(int tid) {
    MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 227), tid);
  }

  public void flushSessions() {
    if (this.sessions.size() > 0) {
      Iterator iterator = this.sessions.values().iterator();

      while (iterator.hasNext()) {
        UsageSession session = (UsageSession) iterator.next();
        session.flush();
      }
    }

  }

  public void startSessions() {
    if (this.sessions.size() > 0) {
      Iterator iterator = this.sessions.values().iterator();

      while (iterator.hasNext()) {
        UsageSession session = (UsageSession) iterator.next();
        session.onStart();
      }
    }

  }
}
