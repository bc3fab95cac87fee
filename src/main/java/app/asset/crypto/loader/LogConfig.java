package app.asset.crypto.loader;

public final class LogConfig {
    public static final String TAG = "CryptoLoader";

    private LogConfig() {}
}
