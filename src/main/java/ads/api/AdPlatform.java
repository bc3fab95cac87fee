package ads.api;

import android.app.Activity;
import android.app.Application;

/** An ad provider the game's ad facade (ads.StringDecryptor) drives by kind; the host sets it. */
public interface AdPlatform {
    void initApplication(Application application);

    void init(Activity activity, int adsCtr, boolean isMainMenu);

    boolean isReady(AdType type);

    void show(AdType type);

    void load(AdType type);

    void refresh();
}
