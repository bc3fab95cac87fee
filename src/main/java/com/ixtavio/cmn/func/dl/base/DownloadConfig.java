/*
 * Holds download settings through setters only; cacheEnabled starts true and both modes start at
 * 0.
 */
package com.ixtavio.cmn.func.dl.base;

public class DownloadConfig {
    private int processMode;
    private int storageMode;
    private boolean cacheEnabled = true;

    public void setProcessMode(int processMode) {
        this.processMode = processMode;
    }

    public void setStorageMode(int storageMode) {
        this.storageMode = storageMode;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
