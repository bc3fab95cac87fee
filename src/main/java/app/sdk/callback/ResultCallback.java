/*
 * Receives one AgentResult, a code with its values, from an agent call.
 */
package app.sdk.callback;

public interface ResultCallback {
    void onResult(AgentResult result);
}
