package app.core.net.service.auth;

import app.common.text.codec.strings.StringDecryptor;

public class SettingsHolder {
    public static SettingsHolder instance;

    public static SettingsHolder getInstance() {
        if (instance == null) {
            synchronized (SettingsHolder.class) {
                instance = new SettingsHolder();
            }
        }
        return instance;
    }

    public void attach(StringDecryptor anchor) {
        Credentials credentials = (Credentials) anchor;
    }
}
