package app.common.text.codec.strings;

/** Hidden-string table: see {@link HiddenString}. */
public final class TextDecoder {
    private TextDecoder() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("TextDecoder", bytes, key);
    }
}
