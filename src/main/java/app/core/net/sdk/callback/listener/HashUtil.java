/*
 * An interface without members, so implementing it requires no code.
 */
package app.core.net.sdk.callback.listener;

public interface HashUtil {
}
