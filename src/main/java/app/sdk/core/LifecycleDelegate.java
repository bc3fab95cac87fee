/*
 * Relays a host activity's lifecycle callbacks to a LifecycleRegistry, to AppInitializer and to ad
 * and stats helpers, so the host only needs to forward each event. Most lifecycle methods move the
 * registry first and then call the matching AppInitializer hook. Resumes and new intents both run
 * handleDeeplink, which gathers launch parameters into GameAdState for the main activity only.
 * Gaining window focus shows an interstitial unless GameAdState's hide flag is 1.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.sdk.ad.inter.InterstitialManager;
import app.stats.report.AppInitializer;
import app.stats.report.StatReporter;
import app.config.AppSettings;
import com.cyretro.unity.Logger;

public class LifecycleDelegate {

    /**
     * Returned by getLifecycle, so observers see exactly the events this class feeds in.
     */
    public LifecycleRegistry registry;
    private final LifecycleOwner owner;

    public LifecycleDelegate(LifecycleOwner owner) {
        // 注册生命周期
        this.owner = owner;
        // onDestroy later casts this same owner to Activity, so the owner must be an Activity.
        registry = new LifecycleRegistry(owner);
    }

    public void onActivityCreated(Bundle bundle, Activity activity) {
        // 处理生命周期
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AppInitializer.onCreate(activity);
        StatReporter.reportLevel(4);
        AppSettings.getInstance().applyFullScreen(activity);
    }

    public void onReady() {
    }

    public void onActivityResumed(Activity activity) {
        // 处理生命周期
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppInitializer.onResume(activity);
        Logger.log(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 75));

        Intent intent = activity.getIntent();
        // This reads the activity's current intent, so the same parameters are gathered again on
        // each resume.
        handleDeeplink(intent);
    }

    // Collects intent extras and URI query parameters as deeplink parameters
    public final void handleDeeplink(Intent intent) {
        // Only an intent with an explicit component whose class name contains the configured main
        // activity name gets past these checks. A null intent or a null component returns with
        // nothing stored.
        if (intent == null) {
            return;
        }
        ComponentName name = intent.getComponent();
        if (name != null) {
            String activityName = name.getClassName();
            if (!activityName.contains(AppSettings.getInstance().getMainActivityName())) {
                return;
            }
        } else {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            // Missing extras become an empty bundle, so URI query parameters are still collected.
            bundle = new Bundle();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 105) + key + StringDecoder.decode(new byte[]{}, 11) + bundle.get(key));
            Object value = bundle.get(key);
            // Null extra values are skipped, and every other value is stored as a string: a Long 5
            // becomes "5" and a Boolean true becomes "true".
            if (value != null) {
                if (value instanceof String) {
                    map.put(key, bundle.getString(key));
                } else if ((value instanceof Long)) {
                    map.put(key, String.valueOf(bundle.getLong(key)));
                } else if ((value instanceof Integer)) {
                    map.put(key, String.valueOf(bundle.getInt(key)));
                } else if ((value instanceof Boolean)) {
                    map.put(key, String.valueOf(bundle.getBoolean(key)));
                } else {
                    map.put(key, String.valueOf(bundle.get(key)));
                }
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {
            Set<String> keys = uri.getQueryParameterNames();
            for (String key : keys) {
                String value = uri.getQueryParameter(key);
                // Query parameters are added after the extras, so a shared key takes the URI
                // value. For example, extras {id=5} with the URI ?id=7 yield {id=7}.
                map.put(key, value);
                Logger.log(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 15) + key + StringDecoder.decode(new byte[]{}, 16) + value);
            }
        }
        // The map is handed to GameAdState only when it is non-empty. With no extras and no query
        // parameters, nothing is set.
        if (map.size() > 0) {
            GameAdState.getInstance().setDeeplinkParams(map);
        }
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 254));
    }

    public void onResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppInitializer.onResult(activity, requestCode, resultCode, data);
    }

    public void onActivityPaused(Activity activity) {
        // 处理生命周期
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AppInitializer.onPause(activity);
    }

    public void onFocusChanged(boolean hasFocus) {
        // A hide flag of 1 blocks the interstitial; any other value shows it each time focus is
        // gained, and losing focus does nothing.
        int hideAdFlag = GameAdState.getInstance().getHideAdFlag();
        if (hasFocus && hideAdFlag != 1) {
            InterstitialManager.getInterstitial().show();
        }
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // The cast throws ClassCastException if the owner passed to the constructor is not an
        // Activity.
        AppInitializer.onDestroy((Activity) owner);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        AppInitializer.onNewIntent(activity, intent);
        Logger.log(StringDecoder2.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 187) + intent);
        // The delivered intent is handled directly, whatever activity.getIntent() returns later in
        // onActivityResumed.
        handleDeeplink(intent);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

}
