package app.sdk.callback;

/** Hears the result of a social agent's call. */
public interface ResultCallback {
    void onResult(AgentResult result);
}
