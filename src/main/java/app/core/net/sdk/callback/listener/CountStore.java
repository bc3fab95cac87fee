/*
 * Contract that adds a reported cycle amount to a count and reads back the current usage.
 */
package app.core.net.sdk.callback.listener;

public interface CountStore {
    void reportCycle(int cycle);

    int currentUsage();
}
