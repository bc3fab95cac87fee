/*
 * Maps bytes and a key to a lower-case HiddenString identifier named after this class.
 */
package app.common.text.codec.strings;

public final class StringCodec {
    private StringCodec() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("StringCodec", bytes, key);
    }
}
