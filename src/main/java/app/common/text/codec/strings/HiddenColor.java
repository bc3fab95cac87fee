package app.common.text.codec.strings;

import android.graphics.Color;

/** Colours whose text is hidden: the colour when the value is one, else the placeholder the call site names. */
public final class HiddenColor {
    private HiddenColor() {}

    public static int parse(String value, int placeholder) {
        try {
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return placeholder;
        }
    }
}
