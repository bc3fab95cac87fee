/*
 * Formats log lines and writes them to the Android log at error, debug, info or warn level. Four
 * core static methods build each line the same way: a decoded constant is the Android tag, and the
 * caller's tag and message are joined between decoded separators. Every other static overload
 * converts its argument with String.valueOf and forwards to one of these four. The instance
 * methods are separate from the static ones and hold no state.
 */
package com.cyretro.unity;

import android.util.Log;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class Logger  {

    /**
     * Every error overload ends here. The caller's tag goes into the message text, not into the
     * Android tag argument, so filtering logcat by the caller's tag as a tag will not match these
     * lines. The throwable, possibly null, goes to Log.e.
     */
    public static void logError(final String tag, final String message, final Throwable throwable) {
        Log.e(StringDecoder2.decode(new byte[]{},190), StringDecoder2.decode(new byte[]{},154)+tag+ StringDecoder2.decode(new byte[]{},84)+message, throwable);
    }

    public static void logDebug(final String tag, final String message) {
        Log.d(StringDecoder2.decode(new byte[]{},125), StringDecoder.decode(new byte[]{},168)+tag+StringDecoder.decode(new byte[]{},54)+message);
    }

    public static void logInfo(final String tag, final String message) {
        Log.i(StringDecoder.decode(new byte[]{},166), StringDecoder.decode(new byte[]{},179)+tag+StringDecoder.decode(new byte[]{},167)+message);
    }

    public static void logWarn(final String tag, final String message) {
        Log.w(StringDecoder2.decode(new byte[]{},94), StringDecoder2.decode(new byte[]{},3)+tag+ StringDecoder2.decode(new byte[]{},230)+message);
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of throwing. Each Object
     * overload below relies on this.
     */
    public static void logError(final String tag, final Object message) {
        logError(tag, String.valueOf(message), null);
    }

    public static void log(final String tag, final Object message) {
        logInfo(tag, String.valueOf(message));
    }

    public static void d(final String tag, final Object message) {
        logDebug(tag, String.valueOf(message));
    }

    public static void debug(final String tag, final Object message) {
        logDebug(tag, String.valueOf(message));
    }

    public static void logEvent(final String tag, final Object message) {
        logDebug(tag, String.valueOf(message));
    }

    /**
     * The list's own toString supplies the text. It is logged at debug level, with the literal
     * "Logger" taking the place of the caller's tag inside the message.
     */
    public static void logList(final java.util.List<?> values) {
        logDebug("Logger", String.valueOf(values));
    }

    public static void i(final String tag, final Object message) {
        logInfo(tag, String.valueOf(message));
    }

    public static void info(final String tag, final Object message) {
        logInfo(tag, String.valueOf(message));
    }

    public static void w(final String tag, final Object message) {
        logWarn(tag, String.valueOf(message));
    }

    public static void warn(final String tag, final Object message) {
        logWarn(tag, String.valueOf(message));
    }

    /**
     * Builds the same text as logWarn but hands the throwable to Log.w so its stack trace is
     * logged too. The two-argument warn and w reach logWarn without one.
     */
    public static void warn(final String tag, final Object message, final Throwable throwable) {
        Log.w(StringDecoder2.decode(new byte[]{},94), StringDecoder2.decode(new byte[]{},3)+tag+ StringDecoder2.decode(new byte[]{},230)+message, throwable);
    }

    public static void e(final String tag, final Object message) {
        logError(tag, String.valueOf(message), null);
    }

    public static void error(final String tag, final Object message) {
        logError(tag, String.valueOf(message), null);
    }

    public static void error(final String tag, final Object message, final Throwable throwable) {
        logError(tag, String.valueOf(message), throwable);
    }

    public static void logErrorMessage(final String tag, final String message) {
        logError(tag, message, null);
    }

    public Logger() {
        super();
    }

    private void emit(final String tag, final String message) {
    }

    public void verbose(final String tag, final String message) {
    }

    public void verboseWithThrowable(final String tag, final String message, final Throwable throwable) {
    }

    public void notice(final String tag, final String message) {
    }

    public void noticeWithThrowable(final String tag, final String message, final Throwable throwable) {
    }

    public void caution(final String tag, final String message) {
    }

    /**
     * Passes a null throwable to verboseWithThrowable, in the same way that noticeQuiet calls
     * noticeWithThrowable.
     */
    public void verboseQuiet(final String tag, final String message) {
        this.verboseWithThrowable(tag, message, null);
    }

    public void noticeQuiet(String tag, String message) {
        this.noticeWithThrowable(tag, message, null);
    }
}
