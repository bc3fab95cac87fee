/*
 * Built only through Builder: setters fill it, then build(context) copies the values into final
 * fields, resolving the save directory at that moment, so later builder changes never reach a
 * built request. The flags default to false, checksum and fileName to null.
 */
package com.ixtavio.cmn.func.dl.base;

import android.content.Context;
import android.text.TextUtils;

/**
 * One file to download: where from, where to, and the MD5 its content must have (empty: not checked).
 */
public class DownloadRequest {
    public final String url;
    public final String saveDir;
    public final String fileName;
    public final String checksum;
    public final boolean allowMobileNetwork;
    public final boolean showNotification;
    public final boolean resumable;

    /**
     * saveDir arrives already resolved by build, while the other fields are read straight from the
     * builder.
     */
    private DownloadRequest(Builder builder, String saveDir) {
        this.url = builder.url;
        this.saveDir = saveDir;
        this.fileName = builder.fileName;
        this.checksum = builder.checksum;
        this.allowMobileNetwork = builder.allowMobileNetwork;
        this.showNotification = builder.showNotification;
        this.resumable = builder.resumable;
    }

    public static class Builder {
        /**
         * The url is the only value the builder requires, fixed by its constructor.
         */
        private final String url;
        private String saveDir;
        private String fileName;
        private String checksum;
        private boolean allowMobileNetwork;
        private boolean showNotification;
        private boolean resumable;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setAllowMobileNetwork(boolean allowMobileNetwork) {
            this.allowMobileNetwork = allowMobileNetwork;
            return this;
        }

        public Builder setSaveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public Builder setChecksum(String checksum) {
            this.checksum = checksum;
            return this;
        }

        /**
         * @param context gives the app's files directory when no save directory was set
         */
        public DownloadRequest build(Context context) {
            // A null or empty saveDir falls back to getFilesDir's absolute path, e.g. an unset dir
            // with fileName a.zip saves as a.zip in the files directory; the context is read only
            // in that case.
            return new DownloadRequest(this, TextUtils.isEmpty(saveDir) ? context.getFilesDir().getAbsolutePath() : saveDir);
        }
    }
}
