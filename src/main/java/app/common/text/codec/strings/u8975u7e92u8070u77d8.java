package app.common.text.codec.strings;

public final class u8975u7e92u8070u77d8 {
    private u8975u7e92u8070u77d8() {}

    public static String 襵纒聰矘(byte[] bytes, int key) {
        return HiddenString.token("u8975u7e92u8070u77d8", bytes, key);
    }
}
