package celb.utils;

/**
 * Stand-in for the celb ad library's constants, an ad service that is not rebuilt: the
 * cache key the code stores its reward mark under.
 */
public final class Constants {
    public static final String Keys = "celb_keys";

    private Constants() {
    }
}
