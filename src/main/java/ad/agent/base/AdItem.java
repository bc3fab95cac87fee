package ad.agent.base;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.common.text.codec.strings.StringPool;
import com.cyretro.unity.Logger;

/**
 * One ad request: its parameters (app id, app key, position id, kind) as the router's requestAd puts them,
 * and what has happened to it. The one who made it (agent or manager) follows it through a {@link Listener};
 * an item nobody follows is untracked ({@link #getState()} is -1) and its callers report through
 * {@link #report(String, Event, String)} instead.
 * <p>
 * The ad manager's items carry more: the position tag they were asked for, the action that names the kind and
 * step of the ad (the agent routes by it), and, for a later command on an ad already handed out, its step
 * ({@link #KEY_OP}: open, close or timeout; none is a load).
 */
public class AdItem {
    public static final String KEY_APP_ID = StringPool.decode(new byte[]{}, 40);
    public static final String KEY_POSITION_ID = StringPool.decode(new byte[]{}, 234);
    public static final String KEY_TYPE = StringPool.decode(new byte[]{}, 113);
    /** The banner's height rule: 0 is the 55 dp strip. */
    public static final String KEY_STYLE = "style";
    /** The position tag, as AdManager.showAd puts it in the ad's JSON. */
    public static final String KEY_TAG = StringDecoder2.decode(new byte[]{-23, -122, -11, -100, -24, -127, -18, -128, -50, -81, -62, -89}, 153);
    /** The slot, as the ad's JSON names it (InterstitialActivity reads the same key). */
    public static final String KEY_SLOT = StringDecoder2.decode(new byte[]{}, 117);
    /** The payload the ad was made from, as AdManager.showAd keeps it. */
    public static final String KEY_PAYLOAD = StringDecoder.decode(new byte[]{}, 136);
    /** The action, under the key the router's requestAd writes beside app id, app key, position id and type. */
    public static final String KEY_ACTION = StringPool.decode(new byte[]{}, 101);
    public static final String KEY_OP = "op";
    /** The tag of the ad a click on this one chains to. */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SOURCE = "source";
    /** "1" for an ad that covers the game while it shows (no back-to-foreground ad meanwhile). */
    public static final String KEY_COUNTED = "counted";
    public static final String KEY_INDEX = "index";

    /** What {@link #getStatus()} answers: loaded (or ready), opened (shown, clicked), done (closed or failed). */
    public static final int STATUS_LOADED = 1;
    public static final int STATUS_OPENED = 2;
    public static final int STATUS_DONE = 3;
    /** The first of the record categories (app.sdk.core.RecordData shows it under its own label). */
    public static final int PRIMARY_CATEGORY = 1;

    public enum Event { READY, LOADED, SHOW, EXPOSURE, CLICK, FAILED, LOAD_FAILED, PREPARE_CLOSE, CLOSE, DISMISS, REWARD }

    public interface Listener {
        void onAdEvent(AdItem item, Event event, String message);
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final HashMap<String, String> params;
    private Listener listener;
    private Event last;

    public AdItem(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public static void report(String tag, Event event, String positionId) {
        Logger.log(tag, event + " " + positionId);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** -1 when nobody follows the item, else the ordinal of the last event (0 before any). */
    public int getState() {
        return listener == null ? -1 : (last == null ? 0 : last.ordinal());
    }

    public int getId() {
        return id;
    }

    public int getKey() {
        return id;
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    private int getInt(String key) {
        try {
            return Integer.parseInt(getParam(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAdId() {
        return id;
    }

    public boolean matchesKey(int keyId) {
        return keyId == id;
    }

    public String getPayload() {
        return getParam(KEY_PAYLOAD);
    }

    public String getAction() {
        return getParam(KEY_ACTION);
    }

    public String getMessage() {
        return getParam(KEY_MESSAGE);
    }

    public String getSource() {
        return getParam(KEY_SOURCE);
    }

    public boolean isCounted() {
        return "1".equals(getParam(KEY_COUNTED));
    }

    public int getSlot() {
        return getInt(KEY_SLOT);
    }

    public int getIndex() {
        return getInt(KEY_INDEX);
    }

    public int getStatus() {
        if (last == null) {
            return 0;
        }
        switch (last) {
            case READY:
            case LOADED:
                return STATUS_LOADED;
            case SHOW:
            case EXPOSURE:
            case CLICK:
            case REWARD:
                return STATUS_OPENED;
            default:
                return STATUS_DONE;
        }
    }

    public HashMap<String, String> getExtras() {
        return params;
    }

    public String getAppId() {
        return getParam(KEY_APP_ID);
    }

    public String getType() {
        return getParam(KEY_TYPE);
    }

    public int getStyle() {
        try {
            return Integer.parseInt(getParam(KEY_STYLE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPositionId() {
        return getParam(KEY_POSITION_ID);
    }

    public String getUnitId() {
        return getPositionId();
    }

    public String getPlacementId() {
        return getPositionId();
    }

    public String getPlacement() {
        return getPositionId();
    }

    public void setResolved(boolean resolved) {
    }

    public String getDetail() {
        return id + " " + params;
    }

    private void event(Event event, String message) {
        last = event;
        if (listener != null) {
            listener.onAdEvent(this, event, message);
        }
    }

    public void prepare() {
        last = null;
    }

    public void load() {
        event(Event.LOADED, "");
    }

    public void onReady() {
        event(Event.READY, "");
    }

    public void markReady() {
        onReady();
    }

    public void onLoaded() {
        event(Event.LOADED, "");
    }

    public void handleShow() {
        event(Event.SHOW, "");
    }

    public void markShown() {
        handleShow();
    }

    public void onShown() {
        handleShow();
    }

    public void handleExposure() {
        event(Event.EXPOSURE, "");
    }

    public void notifyShown() {
        handleExposure();
    }

    public void onClicked() {
        event(Event.CLICK, "");
    }

    public void handleClick() {
        onClicked();
    }

    public void reportError(String code, String message) {
        event(Event.FAILED, code + " " + message);
    }

    /** A failure: where, what, and the SDK's code and message when it gave them. */
    public void reportError(String where, String message, String code, String sdkMessage) {
        event(Event.FAILED, where + " " + message + " " + code + " " + sdkMessage);
    }

    public void reportFailed(String where, String message, String code, String sdkMessage) {
        reportError(where, message, code, sdkMessage);
    }

    public void reportFail(String where, String message, String code, String sdkMessage) {
        reportError(where, message, code, sdkMessage);
    }

    public void onReward() {
        event(Event.REWARD, "");
    }

    public void prepareClose() {
        event(Event.PREPARE_CLOSE, "");
    }

    public void clearCache() {
        prepareClose();
    }

    public void dispose() {
        prepareClose();
    }

    public void close() {
        event(Event.CLOSE, "");
    }

    public void notifyClosed() {
        close();
    }

    public void finish() {
        close();
    }

    public void recycle() {
        close();
    }
}
