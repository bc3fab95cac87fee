package celb.work;

/**
 * Stand-in for the celb ad library's ad kinds, an ad service that is not rebuilt.
 */
public enum ADType {
    Banner
}
