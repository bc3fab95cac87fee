package app.common.text.codec.strings;

public final class u8975u8975u6b1au6b1a_2 {
    private u8975u8975u6b1au6b1a_2() {}

    public static String 襵纒聰矘(byte[] bytes, int key) {
        return HiddenString.token("u8975u8975u6b1au6b1a_2", bytes, key);
    }
}
