/*
 * Routes the game's requests for ads, rewarded videos and item purchases to a pluggable ad
 * provider (adListeners) and to AdManager, mostly by posting delayed messages to a main-thread
 * Handler. init must run first: it creates mainHandler, and postInterAd uses it unchecked while
 * the other posting methods skip silently without it. State is shared through static fields:
 * posting methods set currentPosId and callback, which message 115 reads when it fires, and
 * buffListener stays pending between showBuffAd and the reward outcome. A short-lived disk cache
 * entry under Constants.Keys marks that a buff ad was requested.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.Constants;
import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.StringUtils;

import ads.handler.AdHandler;
import ads.api.AdListener;
import ads.api.AdPlatform;
import ads.api.AdType;
import ads.api.RewardHandler;

public class StringDecryptor {
   /**
    * Overwritten by setAdsCtr with the delay passed to showInterAd.
    */
   public static int timer = 1048044;
   public static AdHandler adHandler;
   public static RewardHandler advanceAds;
   public static Handler mainHandler;
   public static String currentPosId;
   /**
    * Only one pending listener is held, so a second showBuffAd before an outcome replaces the
    * first; it is cleared once an outcome is delivered.
    */
   public static AdListener buffListener;
   /**
    * Placement name that message 115 shows when it fires.
    */
   public static String callback;
   public static AdPlatform adListeners;
   public static Activity activity;

   static {
      currentPosId = "";
      callback = "intervalmainmenu";
   }

   public static boolean hasConfig() {
      return false;
   }

   public static void showBuffAd(AdListener reward, String posId) {
      buffListener = reward;
      currentPosId = posId;
      // Marked once the show request is out, as message 116 does; a failure clears the mark.
      AdManager.instance().showPosAds("buff_mfzs", posId);
      markBuffCached();
   }

   /**
    * Reports failure with the message, drops the listener so no later outcome reaches it, and
    * removes the cache mark so isCacheEmpty turns true.
    */
   public static void notifyRewardFailed(String message) {
      showToast(message);
      if (buffListener != null) {
         buffListener.onReward(false, message);
      }

      buffListener = null;
      CacheDiskUtils.getInstance().remove(Constants.Keys);
   }

   public static boolean isBuffVideoReady() {
      boolean ready = AdManager.instance().isVideoReady("buff_mfzs");
      MLog.info(StringDecryptor.class.getSimpleName(), "isVideoReady for [buff_mfzs], return: " + ready);
      return ready;
   }

   public static void markBuffCached() {
      // CacheDiskUtils takes the last argument as seconds to keep, so the mark expires after five
      // seconds even without a failure.
      CacheDiskUtils.getInstance().put(Constants.Keys, "1", 5);
   }

   public static void initAdHandler(Application application) {
      if (adListeners != null) {
         adListeners.initApplication(application);
      }
   }

   // Maps an ad type to the handler message code that requests it.
   public static int getRemoteValue(AdType type) {
      switch(type) {
      case Banner:
         return 117;
      case Inter:
         return 118;
      case Video:
         return 120;
      case Native:
         return 119;
      default:
         return 121;
      }
   }

   public static void setAdsCtr(int value) {
      timer = value;
      Log.e("Holo_Debug", "ads_ctr " + timer);
   }

   /**
    * True when the buff mark was never written, was removed on failure or has expired.
    */
   public static boolean isCacheEmpty() {
      String value = CacheDiskUtils.getInstance().getString(Constants.Keys);
      return StringUtils.isEmpty(value);
   }

   // The item's type: the number its id ends with, or -1 when it ends with none.
   public static int itemIdToType(String itemId) {
      // Walks back over trailing digits: "gem12" moves start from 5 to 3 and parses "12"; "gem" or
      // "" leave start at the length and give -1; a digit run too long for int makes parseInt
      // throw.
      int start = itemId.length();
      while (start > 0 && Character.isDigit(itemId.charAt(start - 1))) {
         start--;
      }
      return start == itemId.length() ? -1 : Integer.parseInt(itemId.substring(start));
   }

   /**
    * When the provider reports the type ready it is shown; otherwise a load is started, and for
    * Video the waiting reward listener is failed at once rather than kept until the load finishes.
    */
   public static void showAd(AdType type) {
      if (!hasConfig()) {
         if (adListeners == null) {
            new StringBuilder().append("Attemt show Ads ").append(type.toString());
         } else if (isAdReady(type)) {
            adListeners.show(type);
         } else {
            adListeners.load(type);
            if (type == AdType.Video) {
               notifyRewardFailed("暂无广告，请稍候再试！");
            }
         }
      }
   }

   /**
    * Both the position and the placement become pos; loc is unboxed, so it must not be null.
    */
   public static void postInterAd(String pos, Integer loc) {
      MLog.info("show postInter:", pos);
      currentPosId = pos;
      callback = pos;
      // Dropping a pending 115 first means only the latest request fires.
      mainHandler.removeMessages(115);
      mainHandler.sendEmptyMessageDelayed(115, loc);
   }

   public static void showMainMenuAd(String loc) {
      showIntervalMainMenu();
   }

   /**
    * With a RewardHandler the purchase goes straight to it by item type; otherwise a confirmation
    * dialog on the stored activity reports that type through adHandler only when the positive
    * button is pressed.
    */
   public static void buildPayload(final String itemId) {
      if (advanceAds != null) {
         advanceAds.purchase(itemIdToType(itemId));
      } else {
         AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
         dialog.setTitle("\u8d2d\u4e70\u5b9d\u77f3");
         dialog.setNegativeButton("取消", null);
         dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
               if (adHandler != null) {
                  adHandler.reportReward(StringDecryptor.itemIdToType(itemId));
               }
            }
         });
         dialog.create().show();
      }

   }

   /**
    * Banner message 114 is scheduled for 30 seconds later whether or not a provider is set.
    */
   public static void showInterAd(Activity activity, int delay, boolean isMainMenu) {
      setAdsCtr(delay);
      if (adListeners != null) {
         adListeners.init(activity, delay, isMainMenu);
         scheduleLimitCheck();
      }

      sendBannerMessage(30000L);
   }

   /**
    * Repeated calls within 500 ms collapse into one hide.
    */
   public static void scheduleHideBanners() {
      if (mainHandler != null) {
         mainHandler.removeMessages(2114);
         mainHandler.sendEmptyMessageDelayed(2114, 500L);
      }
   }

   public static void init(Activity _activity) {
      activity = _activity;
      // Bound to the activity's main looper, so every case below runs on the UI thread.
      mainHandler = new Handler(activity.getMainLooper()) {
         @Override
         public void handleMessage(Message msg) {
            switch(msg.what) {
            case 110:
               StringDecryptor.showPurchaseDialog((String)msg.obj);
               break;
            case 114:
               // AdManager position ids get a "gameapi-" prefix.
               AdManager.instance().showPosAds("banneringame", "gameapi-" + currentPosId);
               break;
            case 115:
               AdManager.instance().showPosAds(callback, "gameapi-" + currentPosId);
               break;
            case 116:
               AdManager.instance().showPosAds("buff_mfzs", "gameapi-" + currentPosId);
               StringDecryptor.markBuffCached();
               break;
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
               // obj holds the AdType that sendAdMessage attached.
               StringDecryptor.showAdFromMessage((AdType)msg.obj);
               break;
            case 290:
               StringDecryptor.onLimitMessage();
               break;
            case 1161:
               StringDecryptor.showAdType(AdType.Native);
               break;
            case 2114:
               // Without a default SKU nothing is hidden and nothing is logged.
               if (AdManager.instance().getDefaultSKU() != null) {
                  AdTypeImpl banner = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                  if (banner != null) {
                     banner.hidden();
                  }

                  MLog.info(StringDecryptor.class.getSimpleName(), "banners hidden is call ");
               }
            }

         }
      };
      // Starts the first load of every type 500 ms after init.
      sendAdMessage(AdType.All, 500L);
   }

   public static boolean isAdReady(AdType type) {
      if (hasConfig()) {
         return false;
      } else {
         return adListeners != null && adListeners.isReady(type);
      }
   }

   public static void showIntervalMainMenu() {
      callback = "intervalmainmenu";
      postInterAd("intervalmainmenu", 500);
   }

   public static void showAdFromMessage(AdType type) {
      hideAd(type);
   }

   /**
    * Replaces any pending 290, so at most one check is queued; because 290 leads through
    * onLimitMessage to onAdsClosed, which calls this again, the refresh repeats every checkLimit
    * milliseconds.
    */
   public static void scheduleLimitCheck() {
      if (mainHandler != null) {
         mainHandler.removeMessages(290);
         mainHandler.sendEmptyMessageDelayed(290, checkLimit());
      }
   }

   // Delay before the ad provider is refreshed: seven days.
   public static long checkLimit() {
      return 604800000L;
   }

   public static void onLimitMessage() {
      onAdsClosed();
   }

   /**
    * The message code comes from getRemoteValue, so All falls through to 121, and the type rides
    * in obj; removing that code first turns a repeat request into a reschedule.
    */
   public static void sendAdMessage(AdType type, long delay) {
      if (mainHandler != null) {
         if (!hasConfig()) {
            Message msg = new Message();
            msg.what = getRemoteValue(type);
            msg.obj = type;
            mainHandler.removeMessages(msg.what);
            mainHandler.sendMessageDelayed(msg, delay);
         }

      }
   }

   /**
    * Unlike postInterAd, the position comes from loc and the placement from pos, with a fixed 500
    * ms delay.
    */
   public static void postInterDelayed(String pos, String loc) {
      MLog.info("show postInter:", pos);
      if (mainHandler != null) {
         currentPosId = loc;
         callback = pos;
         mainHandler.removeMessages(115);
         mainHandler.sendEmptyMessageDelayed(115, 500L);
      }

   }

   public static void sendBannerMessage(long loc) {
      if (mainHandler != null) {
         if (!hasConfig()) {
            mainHandler.removeMessages(114);
            mainHandler.sendEmptyMessageDelayed(114, loc);
         }

      }
   }

   /**
    * adHandler is told of reward 0 before the listener hears success; the cache mark is left to
    * expire by itself.
    */
   public static void rewardSuccess(String itemId) {
      if (buffListener != null) {
         if (adHandler != null) {
            adHandler.reportReward(new Integer(0));
            buffListener.onReward(true, itemId);
         } else {
            buffListener.onReward(true, itemId);
         }
      }

      buffListener = null;
   }

   public static void showAdType(AdType type) {
      showAd(type);
   }

   public static void showPurchaseDialog(String item) {
      buildPayload(item);
   }

   public static void showToast(final String message) {
      activity.runOnUiThread(new Runnable() {
         public void run() {
            TextUtils.isEmpty(message);
         }
      });
   }

   /**
    * Refreshes the provider and restarts the 290 cycle.
    */
   public static void onAdsClosed() {
      if (adListeners != null) {
         adListeners.refresh();
      }

      scheduleLimitCheck();
   }

   // Asks the provider to load the given type, or every type for All.
   public static void hideAd(AdType type) {
      if (adListeners != null) {
         if (type == AdType.All) {
            adListeners.load(AdType.Banner);
            adListeners.load(AdType.Inter);
            adListeners.load(AdType.Video);
            adListeners.load(AdType.Native);
         } else {
            adListeners.load(type);
         }

      }
   }
}
