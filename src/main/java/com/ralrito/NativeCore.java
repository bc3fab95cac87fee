/*
 * Declares two static native entry points with no Java bodies.
 */
package com.ralrito;

public final class NativeCore {
    private NativeCore() {
    }

    public static native void ZqDgAOPcgARILELzbQe();
    public static native void 襵纒聰矘(int status, int type, int task, String url);
}
