package ad.agent.base.manager;

import android.app.Activity;
import android.os.Looper;

import com.telvirix.NativeBridge;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ad.agent.base.AdItem;
import ad.agent.core.agents.MobAdAgent;
import ads.mediation.init.AdInitManager;
import ads.nativead.binder.dispatch.AdResponse;
import app.common.text.codec.strings.StringDecoder2;
import app.core.net.sdk.callback.ComponentRegistry;
import app.core.net.sdk.callback.listener.AdSwitchConfig;

import static org.robolectric.Shadows.shadowOf;

/** The ad manager's world made fresh for a test, and the ad switch service answering the configs a test sets. */
public final class Ads implements AdSwitchConfig {
    /** The network config's app id and required keys. */
    public static final String APP_ID = StringDecoder2.decode(new byte[]{}, 14);
    public static final String REQUIRED = StringDecoder2.decode(new byte[]{}, 88);

    public final Map<String, JSONObject> configs = new HashMap<>();
    private static final AdSwitchConfig REGISTERED = ComponentRegistry.progressDialog;

    private Ads() {
    }

    /** Resets the manager, registry, router and SDK start; the switch answers from the configs set. */
    public static Ads fresh() {
        AdManager2 m = AdManager2.getInstance();
        m.activeCount = 0;
        m.failCount = 0;
        m.pendingCheck = false;
        m.timeoutPassed = false;
        m.adShowing = false;
        m.tipView = null;
        m.callbacks.clear();
        m.listeners.clear();
        UiHandler ui = UiHandler.getInstance();
        ui.agent = new MobAdAgent();
        ui.ads.clear();
        ui.cards.clear();
        ui.positions.clear();
        AdInitManager.instance = null;
        AdInitManager.firstRequest = true;
        AdResponse.instance = null;
        NativeBridge.calls.clear();
        Ads ads = new Ads();
        ComponentRegistry.progressDialog = ads;
        return ads;
    }

    public static void restore() {
        ComponentRegistry.progressDialog = REGISTERED;
    }

    /** A config the SDK starts from, with the action and type of the ad. */
    public JSONObject config(String tag, String action, String type) throws JSONException {
        JSONObject config = new JSONObject().put(APP_ID, "app-1").put(REQUIRED, "1")
                .put(AdItem.KEY_ACTION, action).put(AdItem.KEY_TYPE, type).put(AdItem.KEY_POSITION_ID, "pos-" + tag);
        configs.put(tag, config);
        return config;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Override
    public boolean isSwitchOn(String tag) {
        return configs.containsKey(tag);
    }

    @Override
    public JSONObject getConfig(String tag, boolean on) {
        try {
            return on ? new JSONObject(configs.get(tag).toString()) : null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean canLoad(boolean on, String tag, String value) {
        return on;
    }

    @Override
    public void showAd(WeakReference<Activity> activity, int count, String channel, String type) {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void reportError(int value, String on, String code) {
    }

    @Override
    public void release() {
    }

    @Override
    public void onResult(int code, String message) {
    }
}
