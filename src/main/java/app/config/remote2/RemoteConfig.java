package app.config.remote2;

import app.config.remote3.AppSettings;

/**
 * The local age-appropriate tip: its type (1, 2, 3 for the three age icons; 0 for none) and its text, read from
 * the settings AppSettings loaded. Server values (ConfigUtil) take precedence over these in AppSettings.
 */
public class RemoteConfig {
    public static final String KEY_TIP_TYPE = "ageTipType";
    public static final String KEY_TIP_TEXT = "ageTipText";

    private final int tipType;
    private final String tipText;

    private RemoteConfig(int tipType, String tipText) {
        this.tipType = tipType;
        this.tipText = tipText;
    }

    public static RemoteConfig load() {
        AppSettings settings = AppSettings.getInstance();
        return new RemoteConfig(settings.parseIntOr(settings.getStringOr(KEY_TIP_TYPE, ""), 0),
                settings.getStringOr(KEY_TIP_TEXT, ""));
    }

    public int getRetryLimit() {
        return tipType;
    }

    public String getBackupUrl() {
        return tipText;
    }
}
