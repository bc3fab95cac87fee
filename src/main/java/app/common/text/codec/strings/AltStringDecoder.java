/*
 * Maps a byte array and a key to a lower-case identifier built by HiddenString.token.
 */
package app.common.text.codec.strings;

public final class AltStringDecoder {
    private AltStringDecoder() {}

    public static String decode(byte[] bytes, int key) {
        return HiddenString.token("AltStringDecoder", bytes, key);
    }
}
