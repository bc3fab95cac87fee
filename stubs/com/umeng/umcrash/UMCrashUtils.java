package com.umeng.umcrash;

/**
 * Stand-in for Umeng UMCrash's helpers, which cannot be had here: cuts a
 * text to the size a crash report takes.
 */
public final class UMCrashUtils {
    private UMCrashUtils() {
    }

    /** The longest start of {@code text} whose bytes (platform charset) fit in {@code maxBytes}, whole characters only. */
    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int used = 0;
        int end = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            int size = text.substring(end, next).getBytes().length;
            if (used + size > maxBytes) {
                break;
            }
            used += size;
            end = next;
        }
        return text.substring(0, end);
    }
}
