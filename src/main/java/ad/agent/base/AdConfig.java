package ad.agent.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.stats.report.AppContextHolder;
import com.cyretro.unity.Logger;

/** The ad layer's shared settings: here the default loader that shows an ad view handed over without a host. */
public class AdConfig {
    private static final Loader LOADER = new Loader();

    public static Loader getLoader() {
        return LOADER;
    }

    /** Shows an ad view over the content of the activity on top. */
    public static class Loader {
        public void attach(View view, String tag) {
            Activity activity = AppContextHolder.getInstance().getTopActivity();
            if (activity == null) {
                Logger.warn("AdConfig", "no activity to show " + tag);
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
    }
}
