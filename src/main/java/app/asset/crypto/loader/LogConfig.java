package app.asset.crypto.loader;

/** Log tag of this package's helpers. */
public final class LogConfig {
    public static final String TAG = "CryptoLoader";

    private LogConfig() {}
}
