/*
 * Forwards ad storage, lookup, opening, closing and event calls to a single NativeAdManager held
 * by a lazily created shared instance. Each method first checks that the manager was built,
 * because a failed construction is only printed and leaves the field null. Each call is then
 * wrapped to catch any Throwable, so no ad error reaches the caller, and a failure yields false,
 * null or nothing.
 */
package ad.agent.base;

import ad.sdk.core.config.AdItem;
import ads.nativeview.NativeAdManager;
import app.card.layout.BaseCard;
import com.cyretro.unity.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * 推给native层的桥接类
 */
public class NativeAdBridge {
    public static String logTag = "NativeDispachProxy";
    public NativeAdManager nativeAdService = null;
    public static NativeAdBridge instance;

    public static NativeAdBridge getInstance() {
        if (instance == null) {
            instance = new NativeAdBridge();
        }
        return instance;
    }

    /**
     * If the manager constructor throws, the bridge stays usable but every forwarding method does
     * nothing.
     */
    public NativeAdBridge() {
        try {
            nativeAdService = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存广告对象，给native层保存的
     */
    public void storeNativeData(int id, Object data) {
        if (nativeAdService != null) {
            try {
                // Errors here are swallowed without any logging, so a failed store is invisible to
                // the caller.
                nativeAdService.putNativeData(id, data);
            } catch (Throwable e) {
            }
        }
    }


    /**
     * 关闭广告对象，给native层抛弃掉
     */
    public void discardNativeData(int id) {
        // The log call runs before the null check, so the message appears even when no manager
        // exists.
        Logger.log(logTag, StringDecoder.decode(new byte[]{}, 133));
        if (nativeAdService != null) {
            try {
                nativeAdService.removeNativeData(id);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 打开内嵌广告
     */
    public boolean openEmbeddedAd(BaseCard card, AdHost host) {
        if (nativeAdService != null) {
            try {
                // The manager's result is passed back as is, so false can mean a refusal, a
                // missing manager, or a caught error.
                return nativeAdService.openEmbeddedAd(card, host);
            } catch (Throwable e) {
            }
        }
        return false;
    }

    /**
     * 获取广告信息
     */
    public Object getNativeData(int id) {
        if (nativeAdService != null) {
            try {
                return nativeAdService.getNativeDataById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 派发广告给native层，结果不使用，始终返回false
     */
    public boolean dispatchNativeAd(AdItem item, AdHost adHost) {
        if (nativeAdService != null) {
            try {
                nativeAdService.dispatchNativeAd(item, adHost);
            } catch (Throwable e) {
                // The exception message is appended to the log line and the stack trace is
                // printed, then execution falls through to the same false result.
                Logger.log(logTag, StringDecoder2.decode(new byte[]{}, 182) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 通知native層事件
     */
    public void notifyAdEvent(int id) {
        if (nativeAdService != null) {
            try {
                // Every event id is sent with the same fixed second argument of 1 and no payload.
                nativeAdService.eventCallBack(id, 1, null);
            } catch (Throwable t) {
            }
        }
    }

    public boolean closeEmbeddedAd(AdItem item) {
        if (nativeAdService != null) {
            try {
                // Closes by ad item, while closeNativeAd below closes by integer id.
                return nativeAdService.closeEmbeddedAd(item);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void closeNativeAd(int id) {
        if (nativeAdService != null) {
            try {
                nativeAdService.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
