package app.core.net.sdk;

import java.util.HashMap;

/** What the host hands the SDK: the provider that takes AnalyticsReporter's debug reports (none until the host sets one). */
public final class AdSdkConfigHolder {
    public static CallbackProvider callbackProvider;

    private AdSdkConfigHolder() {}

    public interface CallbackProvider {
        void report(String eventName, HashMap<String, Object> params);
    }
}
