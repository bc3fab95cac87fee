/*
 * Each method returns the same HiddenString identifier for equal arguments; for example, an empty
 * array with key 89 gives stringdecoder2_89 from any of them.
 */
package app.common.text.codec.strings;

public final class StringDecoder2 {
    private StringDecoder2() {}

    public static String configMap(byte[] bytes, int key) {
        return HiddenString.token("StringDecoder2", bytes, key);
    }

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("StringDecoder2", bytes, key);
    }

    public static String decrypt(byte[] bytes, int key) {
        return HiddenString.token("StringDecoder2", bytes, key);
    }
}
