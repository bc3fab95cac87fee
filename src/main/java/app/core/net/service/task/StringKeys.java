package app.core.net.service.task;

/**
 * Names the login manager and the anti-addiction poll share: MmkvStore keys of the flags (K_*) and the pages of the
 * store's game service it watches for (A_*). The pages' real names are the store SDK's; these stand for them.
 */
public final class StringKeys {
    public static final String K_RN_H_S = "K_RN_H_S";
    public static final String K_AI_H_S = "K_AI_H_S";
    public static final String K_MM_T_O = "K_MM_T_O";
    public static final String K_CB_H_S = "K_CB_H_S";
    public static final String K_VER_H_S = "K_VER_H_S";
    public static final String K_LN_H_S = "K_LN_H_S";
    public static final String K_GO_H_S = "K_GO_H_S";

    public static final String A_RNAME_V = "A_RNAME_V";
    public static final String A_LIM_V = "A_LIM_V";
    public static final String A_CB_V = "A_CB_V";
    public static final String A_LN_V = "A_LN_V";
    public static final String A_LN_V_1 = "A_LN_V_1";
    public static final String A_VER_V = "A_VER_V";
    public static final String A_PR_V = "A_PR_V";

    /** The extra naming the page the store's proxy activity shows. */
    public static final String KEY_PLUGIN_ACTIVITY = "plugin_activity";

    private StringKeys() {
    }
}
