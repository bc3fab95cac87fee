/*
 * decode and timer build the same identifier from the bytes and key, so which one is called makes
 * no difference.
 */
package app.common.text.codec.strings;

public final class StringDecryptor {
    private StringDecryptor() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("StringDecryptor", bytes, key);
    }

    public static String timer(byte[] bytes, int key) {
        return HiddenString.token("StringDecryptor", bytes, key);
    }
}
