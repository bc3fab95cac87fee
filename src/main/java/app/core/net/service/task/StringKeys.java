package app.core.net.service.task;

/** MmkvStore keys of the states the login manager marks as shown, which PollTask reports. */
public final class StringKeys {
    public static final String K_LN_H_S = "K_LN_H_S";
    public static final String K_RN_H_S = "K_RN_H_S";
    public static final String K_AI_H_S = "K_AI_H_S";

    private StringKeys() {}
}
