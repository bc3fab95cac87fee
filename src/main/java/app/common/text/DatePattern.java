package app.common.text;

import java.text.SimpleDateFormat;

/**
 * Hidden date patterns are missing data (a hidden-string token is no pattern): the pattern when
 * SimpleDateFormat takes it, otherwise the placeholder pattern the call site names.
 */
public final class DatePattern {
    private DatePattern() {}

    public static String or(String pattern, String placeholder) {
        try {
            new SimpleDateFormat(pattern);
            return pattern;
        } catch (IllegalArgumentException e) {
            return placeholder;
        }
    }
}
