/*
 * Declares no methods, so any class may implement it with no obligations.
 */
package app.core.net.sdk.callback.base;

public interface AdManager2 {
}
