package app.sdk;

import android.content.Context;

import app.asset.crypto.loader.MmkvStore;

/** The player's answer to the agreement screen, kept in MmkvStore; callback hears how the screen closed. */
public class SdkSession {
    public static final String KEY_AGREED = "agreementAccepted";
    private static SdkSession instance;

    /** Told when the agreement closes: onAgreed() after consent, onRefused() after a refusal; none when null. */
    public Callback callback;

    public interface Callback {
        void onAgreed();

        void onRefused();
    }

    public static SdkSession getInstance(Context context) {
        if (instance == null) {
            MmkvStore.init(context.getApplicationContext());
            instance = new SdkSession();
        }
        return instance;
    }

    /** Records the player's consent. */
    public void recordConsent() {
        MmkvStore.putBoolean(KEY_AGREED, true);
    }

    public void clear() {
        MmkvStore.remove(KEY_AGREED);
    }
}
