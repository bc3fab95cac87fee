/*
 * Wraps android.util.Log for one tag and passes on debug, info, warn and error messages only while
 * that level's public flag is true. The flags can be changed at any time after construction.
 */
package app.common.util.logging.impl;

import android.util.Log;

public class LevelLogger {
    public boolean errorEnabled;
    public boolean warnEnabled;
    public boolean infoEnabled;
    public boolean debugEnabled;


    public String tag;

    public LevelLogger(Object tag) {
        // Calls toString on the tag, so a null tag throws.
        this.tag = tag.toString();

        // All four levels start enabled; clearing a flag silences that level.
        debugEnabled = errorEnabled = warnEnabled = infoEnabled = true;
    }

    /**
     * Also calls toString on msg, but only when the level is on, so a null message throws only
     * while debug is enabled.
     */
    public void debug(Object msg) {
        if (isDebugEnabled()) {
            Log.d(tag, msg.toString());
        }
    }

    public void debug(Object msg, Throwable t) {
        if (isDebugEnabled()) {
            Log.d(tag, msg.toString(), t);
        }
    }

    public void info(Object msg) {
        if (isInfoEnabled()) {
            Log.i(tag, msg.toString());
        }
    }


    public void warn(Object msg) {
        if (isWarnEnabled()) {
            Log.w(tag, msg.toString());
        }
    }

    public void warn(Object msg, Throwable t) {
        if (isWarnEnabled()) {
            Log.w(tag, msg.toString(), t);
        }
    }

    public void error(Object msg) {
        if (isErrorEnabled()) {
            Log.e(tag, msg.toString());
        }
    }


    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    public boolean isWarnEnabled() {
        return warnEnabled;
    }

    public boolean isInfoEnabled() {
        return infoEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

}
