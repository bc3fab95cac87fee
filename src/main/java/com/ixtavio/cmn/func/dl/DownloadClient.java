/*
 * download fetches the whole body into memory with one GET, writes it to a .part file beside the
 * target, checks its MD5 against the request and renames it into place; each failure is logged and
 * gives false. init only stores a DownloadConfig.
 */
package com.ixtavio.cmn.func.dl;

import android.content.Context;
import android.text.TextUtils;

import com.cyretro.unity.Logger;
import com.ixtavio.cmn.an.crypt.HashTool;
import com.ixtavio.cmn.func.dl.base.DownloadConfig;
import com.ixtavio.cmn.func.dl.base.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.net.client.http.model.HttpClientManager;
import app.net.client.http.model.HttpResponse;

/**
 * Downloads files on the calling thread through the program's HTTP client. A file whose content does not
 * match the request's checksum is not kept.
 */
public class DownloadClient {
    private static final String TAG = "DownloadClient";

    private final Context context;
    private DownloadConfig config;

    public DownloadClient(Context context) {
        this.context = context;
    }

    public void init(DownloadConfig config) {
        this.config = config;
    }

    /**
     * @return true when the file is saved under the request's directory and name
     */
    public boolean download(DownloadRequest request) {
        HttpResponse response = HttpClientManager.getInstance().get(request.url);
        // Only status 200 with a body counts; any other code, even 206, fails.
        if (response.getCode() != 200 || response.getBody() == null) {
            Logger.warn(TAG, "download failed: " + request.url + " " + response.getCode() + " " + response.getMessage());
            return false;
        }
        File dir = new File(request.saveDir);
        // Writing under .part means the target name appears only after the write and the checksum
        // succeed.
        File part = new File(dir, request.fileName + ".part");
        try {
            // The mkdirs result is not checked; if the directory is missing, the stream throws and
            // the catch below removes the part file.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(part)) {
                out.write(response.getBody());
            }
        } catch (IOException e) {
            Logger.warn(TAG, "cannot save " + request.url, e);
            part.delete();
            return false;
        }
        // An empty checksum skips the check; an unreadable part hashes to "", failing any
        // non-empty checksum, and the compare is case-sensitive against lower-case hex.
        if (!TextUtils.isEmpty(request.checksum) && !request.checksum.equals(HashTool.hashFile(part))) {
            Logger.warn(TAG, "checksum mismatch: " + request.url);
            part.delete();
            return false;
        }
        File target = new File(dir, request.fileName);
        // The rename's own result is returned as-is.
        return part.renameTo(target);
    }
}
