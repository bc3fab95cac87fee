/*
 * Declares a contract only: every method is abstract, so behaviour and call order rest on
 * implementations.
 */
package app.core.net.sdk.callback.listener;

import android.view.View;

public interface AdListenerRegistry {
    int getAdCount(boolean isEffective);

    boolean isRegistered(String pkgName);

    void notifyError(int code, String name);

    boolean isLoaded();

    /**
     * Takes count as a String, not a number; any parsing is left to implementations.
     */
    boolean shouldShow(String pkgName, String count, boolean isVideo, boolean isSingle, boolean isEffective);

    void reset();

    void bindView(View adView, int layoutId, String adZone, String priority);
}
