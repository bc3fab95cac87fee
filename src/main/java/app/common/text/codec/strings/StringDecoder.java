/*
 * Each method returns the same HiddenString identifier for equal arguments; for example, an empty
 * array with key 137 gives stringdecoder_137 from any of them.
 */
package app.common.text.codec.strings;

public final class StringDecoder {
    private StringDecoder() {}

    public static String configMap(byte[] bytes, int key) {
        return HiddenString.token("StringDecoder", bytes, key);
    }

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("StringDecoder", bytes, key);
    }

    public static String decrypt(byte[] bytes, int key) {
        return HiddenString.token("StringDecoder", bytes, key);
    }
}
