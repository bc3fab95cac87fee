/*
 * Abstract base for a statistics tracker. A subclass must implement every abstract hook: the
 * application and activity lifecycle, page and custom events, sign-in, level progress, payments,
 * item flows and the GL context. The five hooks at the end (custom and common parameters, crash
 * and real-time uploads, account id) have empty bodies. A subclass overrides only the ones it
 * uses, and calling one it does not override does nothing.
 */
package app.core.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * A tracker plugin of com.wx.tvc.TrackerManager, which loads it by the class name its asset config gives and
 * hands it the application and activity lifecycle and the game's statistics calls. The calls a tracker does
 * not take part in are empty here.
 */
public abstract class TrackerPlugin {
    public abstract void applicationAttachBaseContext(Application app);

    public abstract void applicationOnCreate(Application app);

    public abstract void setDebugMode(boolean enable);

    /**
     * The boolean result reports whether the tracker set itself up for the given context.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onPageStart(String pageName);

    public abstract void onPageEnd(String pageName);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String value);

    /**
     * There are three event forms: a bare id, an id with one value, and an id with a key/value
     * map. eventValue adds an int measure to the map form.
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> map, int value);

    public abstract void profileSignIn(String id);

    public abstract void profileSignIn(String provider, String id);

    public abstract void profileSignOff();

    public abstract void setFirstLaunchEvent(Context context, List<String> list);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String shopId);

    public abstract void failLevel(String level, String shopId);

    /**
     * The two pay overloads cover either a money and coin amount, or money spent on an item with
     * its count and unit price. Both carry an int source.
     */
    public abstract void pay(double money, double coin, int source);

    public abstract void pay(double money, String item, int amount, double price, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    public abstract void bonus(double coin, int source);

    public abstract void bonus(String item, int amount, double price, int source);

    public abstract void setOpenGLContext(GL10 gl);

    /**
     * These optional hooks do nothing by default, so a tracker needs an override only where it
     * handles these calls.
     */
    public void trackCustomParameter(String json) {
    }

    public void trackCommonParameter(Map<String, Object> value) {
    }

    public void crashUpload(String eventId, HashMap<String, Object> config) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> config) {
    }

    public void setAccountId(String accountId) {
    }
}
