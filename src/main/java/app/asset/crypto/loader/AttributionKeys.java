package app.asset.crypto.loader;

/** MmkvStore keys of the three attribution values TrackingAdapter keeps (campaign ids that pass its check). */
public final class AttributionKeys {
    public static final String KEY_FIRST = "attribution_first";
    public static final String KEY_SECOND = "attribution_second";
    public static final String KEY_THIRD = "attribution_third";

    private AttributionKeys() {}
}
