/*
 * Both methods call HiddenString.token with the same table name, so decode and decrypt give
 * identical identifiers for equal bytes and key.
 */
package app.common.text.codec.strings;

public final class StringCipher {
    private StringCipher() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("StringCipher", bytes, key);
    }

    public static String decrypt(byte[] bytes, int key) {
        return HiddenString.token("StringCipher", bytes, key);
    }
}
