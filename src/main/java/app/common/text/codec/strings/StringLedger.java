/*
 * Maps bytes and a key to a HiddenString.token identifier under a fixed table name.
 */
package app.common.text.codec.strings;

public final class StringLedger {
    private StringLedger() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("u8975u8975u6b1au6b1a_2", bytes, key);
    }
}
