package app.art;

import android.graphics.Color;

/**
 * Stands in for the hidden colours (missing art): the code's colour strings are hidden-string tokens that
 * Color.parseColor cannot read. Gives the colour when the value is one, otherwise the call site's placeholder.
 */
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
