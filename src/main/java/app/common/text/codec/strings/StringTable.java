/*
 * Maps bytes and a key to a lower-case HiddenString identifier named after this class.
 */
package app.common.text.codec.strings;

public final class StringTable {
    private StringTable() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("StringTable", bytes, key);
    }
}
