package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the UC crash SDK's client interface (bundled with Umeng
 * UMCrash), which cannot be had here: the callbacks a crash client answers.
 */
public interface ICrashClient {
    void onAddCrashStats(String processName, int key, int count);

    void onCrashRestarting(boolean restarting);

    String onGetCallbackInfo(String category, boolean isJavaCrash);

    void onLogGenerated(File file, String logType);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String processName, File file, String logType);
}
