package ad.agent.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.stats.report.AppContextHolder;
import com.cyretro.unity.Logger;

/**
 * The ad layer's settings and bookkeeping: the SDK checks and log level the init asks for, the activity ads
 * are shown over, and the ad events it is told to track.
 */
public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public boolean skipCheck;
    public int logLevel;
    /** Tracked events, in order. */
    public final List<String> tracked = new ArrayList<>();

    public static AdConfig getConfig() {
        return INSTANCE;
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public static Activity getActivity() {
        return AppContextHolder.getInstance().getTopActivity();
    }

    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void track(String event) {
        Logger.log(AdConfig.class.getSimpleName(), event);
        synchronized (tracked) {
            tracked.add(event);
        }
    }
}
