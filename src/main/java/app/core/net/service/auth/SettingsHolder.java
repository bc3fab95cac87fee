package app.core.net.service.auth;

import app.core.net.sdk.callback.base.StringDecryptor;

public class SettingsHolder {
    public static SettingsHolder instance;
    public Credentials credentials;

    public static SettingsHolder getInstance() {
        if (instance == null) {
            synchronized (SettingsHolder.class) {
                instance = new SettingsHolder();
            }
        }
        return instance;
    }

    public void attach(StringDecryptor anchor) {
        this.credentials = (Credentials) anchor;
    }
}
