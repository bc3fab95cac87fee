/*
 * Lazily created holder for one Credentials object. attach casts the given StringDecryptor to
 * Credentials and throws ClassCastException if it is another type.
 */
package app.core.net.service.auth;

import app.core.net.sdk.callback.base.StringDecryptor;

public class CredentialsHolder {
    public static CredentialsHolder instance;
    public Credentials credentials;

    public static CredentialsHolder getInstance() {
        if (instance == null) {
            synchronized (CredentialsHolder.class) {
                instance = new CredentialsHolder();
            }
        }
        return instance;
    }

    public void attach(StringDecryptor credentials) {
        this.credentials = (Credentials) credentials;
    }
}
