/*
 * Contract for recording a placement under a tag and checking whether a placement was recorded.
 */
package app.core.net.sdk.callback.listener;

public interface AdSourceFinder {
    boolean resolve(String placement);

    void record(Integer tag, String placement);
}
