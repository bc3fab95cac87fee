package app.sdk.ad.inter;

import ads.StringDecryptor;
import ads.api.AdType;

/** The interstitial the game shows when its window gains focus, through the game's ad facade. */
public final class InterstitialManager {
    private static final InterstitialManager INTERSTITIAL = new InterstitialManager();

    private InterstitialManager() {}

    public static InterstitialManager getInterstitial() {
        return INTERSTITIAL;
    }

    public void show() {
        StringDecryptor.showAd(AdType.Inter);
    }
}
