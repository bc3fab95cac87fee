/*
 * Maps a byte array and a key to a lower-case identifier from HiddenString.token, prefixed with
 * this class's name.
 */
package app.common.text.codec.strings;

public final class LiteralTable {
    private LiteralTable() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("LiteralTable", bytes, key);
    }
}
