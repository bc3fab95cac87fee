package com.ixtavio.cmn.an.crypt;

import app.asset.crypto.loader.ByteHex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests in lower-case hex: of a string (cache file names) and of a file's content (download checksums).
 */
public final class HashTool {

    private HashTool() {
    }

    public static String hashString(String text) {
        return ByteHex.encode(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * @return the digest of the file's content, or "" when it cannot be read
     */
    public static String hashFile(File file) {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } catch (IOException e) {
            return "";
        }
        return ByteHex.encode(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
