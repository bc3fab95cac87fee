package app.sdk;

import android.content.Context;

import app.asset.crypto.loader.MmkvStore;

/** The player's answer to the agreement screen, kept in MmkvStore; callback hears how the screen closed. */
public class SdkSession {
    public static final String KEY_AGREED = "agreementAccepted";
    private static SdkSession instance;

    /** Told when the agreement closes: close() after consent, release() after a refusal; none when null. */
    public Callback callback;

    public interface Callback {
        void close();

        void release();
    }

    public static SdkSession getInstance(Context context) {
        if (instance == null) {
            MmkvStore.init(context.getApplicationContext());
            instance = new SdkSession();
        }
        return instance;
    }

    /** Records the player's consent. */
    public void recordResult() {
        MmkvStore.putBoolean(KEY_AGREED, true);
    }

    public void clear() {
        MmkvStore.remove(KEY_AGREED);
    }
}
