/*
 * Declares static native entry points and routes responses through one static callback slot.
 * dispatchResponse hands each response, error number and request id to the listener last passed to
 * setResponseListener. A later call replaces the earlier listener, and passing null clears it,
 * after which responses are only logged.
 */
package com.app.nativebridge;

import android.util.Log;

public class NativeBridge {
    public interface ResponseCallback {
        void onResponse(String response, int errno, int reqId);
    }

    /**
     * The level values rise with severity, from 0 for debug to 4 for fatal.
     */
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_INFO  = 1;
    public static final int LEVEL_WARN  = 2;
    public static final int LEVEL_ERROR = 3;
    public static final int LEVEL_FATAL = 4;

    public static native void kTYCWAeeXwTu(int level);

    public static native void IQDxbSnuwDsWmDGgr(int level, int flags);

    public static native void gDxWlqnvbEJscnu();

    public native static void QCfmlPPfhH(int type, String arg0, String arg1, float arg2, int arg3);

    public static native void JwhyKQJXHYyvtMeRUjp(String engineDir, String modelDir);


    // Delivers a response to the registered listener, or logs when none is set
    public static void dispatchResponse(String response, int errno, int reqId) {
        if (listener != null) {
            listener.onResponse(response, errno, reqId);
        } else {
            Log.e(app.common.text.codec.strings.StringDecoder.decrypt(new byte[]{}, 46),app.common.text.codec.strings.StringDecoder.decrypt(new byte[]{}, 34));
        }
    }
    /**
     * This slot holds a single listener that is shared by every caller.
     */
    private static ResponseCallback listener;
    public static void setResponseListener(ResponseCallback listener) { NativeBridge.listener = listener; }
}
