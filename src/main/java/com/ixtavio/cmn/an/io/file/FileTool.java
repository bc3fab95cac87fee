/*
 * Two null-tolerant file helpers: exists is false for a null or empty path, delete false for a
 * null file or a failed delete.
 */
package com.ixtavio.cmn.an.io.file;

import android.text.TextUtils;

import java.io.File;

/**
 * File checks for the web cache.
 */
public final class FileTool {

    private FileTool() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
