package app.core.ad.base;

import ad.agent.base.AdConfig;
import ad.agent.base.NativeAdBridge;

/**
 * Reports a native ad shown on its own screen (SplashActivity) as closed: the close is tracked by the ad layer
 * and the ad's stored data is let go.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public Report report(int id) {
        return new Report(id);
    }

    public static class Report {
        public final int id;

        Report(int id) {
            this.id = id;
        }

        public void commit() {
            AdConfig.getInstance().track("native close " + id);
            NativeAdBridge.getInstance().discardNativeData(id);
        }
    }
}
