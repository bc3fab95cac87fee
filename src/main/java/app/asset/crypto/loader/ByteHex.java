package app.asset.crypto.loader;

/** Bytes as lower-case hex text. */
public final class ByteHex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private ByteHex() {}

    public static String call(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
