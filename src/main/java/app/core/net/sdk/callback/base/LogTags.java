/*
 * Declares one no-argument callback, onFinish, that returns nothing to its caller.
 */
package app.core.net.sdk.callback.base;

public interface LogTags {
    void onFinish();
}
