package app.common.text.codec.strings;

import java.util.Locale;

/**
 * Stands in for the hidden-string tables: decodes nothing. Each call gives an opaque identifier made of
 * the table's simple name, the key and, when there are any, the bytes in hex, so that the same call
 * always gives the same value and different calls differ. It is in lower case, so that a value the code
 * lower-cases still meets its own call.
 */
final class HiddenString {
    private HiddenString() {}

    static String token(String table, byte[] bytes, int key) {
        StringBuilder token = new StringBuilder(table).append('_').append(key);
        if (bytes != null && bytes.length > 0) {
            token.append('_');
            for (byte b : bytes) {
                token.append(String.format("%02x", b & 0xff));
            }
        }
        return token.toString().toLowerCase(Locale.ROOT);
    }
}
