/*
 * Callback that reports a request's outcome through onSuccess or onFailure, without any data.
 */
package app.core.net.service.model;

public interface RequestCallback {
    void onFailure();

    void onSuccess();
}
