package app.sdk.callback;

import java.util.HashMap;

/** What a social agent answers: a result code and the values it brings (account, user info, ...). */
public class AgentResult {
    private final int code;
    private final HashMap<String, String> values;

    public AgentResult(int code, HashMap<String, String> values) {
        this.code = code;
        this.values = values == null ? new HashMap<String, String>() : new HashMap<>(values);
    }

    /** Puts the values into map and hands it back. */
    public HashMap<String, String> putValuesInto(HashMap<String, String> map) {
        map.putAll(values);
        return map;
    }

    /** The result code (0 for success). */
    public int marketType() {
        return code;
    }
}
