package app.ads.base.sdk.context;

/** What happened to a setting AppContextHolder's callback is told of: timerRef, its value was fetched again. */
public enum SdkStatus {
    timerRef
}
