package app.common.text.codec.strings;

/** Hidden-string table: see {@link HiddenString}. */
public final class StringPool {
    private StringPool() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("StringPool", bytes, key);
    }
}
