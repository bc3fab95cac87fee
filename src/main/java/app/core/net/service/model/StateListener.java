/*
 * Callback that receives two enabled flags and an integer when state changes.
 */
package app.core.net.service.model;

public interface StateListener {
    void onStateChanged(boolean isLeftEnabled, int value, boolean isRightEnabled);
}
