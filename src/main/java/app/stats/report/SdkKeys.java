package app.stats.report;

/** The SDK settings whose change AppContextHolder's callback is told of. */
public enum SdkKeys {
    timer
}
