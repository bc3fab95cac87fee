/*
 * Maps a byte array and a key to a HiddenString.token identifier under a fixed table name.
 */
package app.common.text.codec.strings;

public final class StringArchive {
    private StringArchive() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("u8975u7e92u8070u77d8", bytes, key);
    }
}
