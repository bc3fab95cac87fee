/*
 * Declares one method taking a single String; its handling rests on implementations.
 */
package app.core.net.sdk.callback.listener;

public interface StringDecoder {
    void configMap(String map);
}
