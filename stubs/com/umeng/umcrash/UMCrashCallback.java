package com.umeng.umcrash;

/**
 * Stand-in for Umeng UMCrash's callback, which cannot be had here: the
 * app's own text that a crash report carries.
 */
public interface UMCrashCallback {
    String onCallback();
}
