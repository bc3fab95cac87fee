package app.asset.crypto.loader;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads the program's data files as stored: the copy kept in the files dir, or the ones shipped in assets. */
public final class AssetLoader {
    private AssetLoader() {}

    /** The stored copy of name in the files dir, or "" when there is none. */
    public static String load(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** The asset name as stored (hidden assets are not decoded), or "" when it cannot be read. */
    public static String loadEncryptedString(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static List<String> loadFiles(Context context, String name) throws IOException {
        List<String> texts = new ArrayList<>();
        String[] files = context.getAssets().list(name);
        if (files != null) {
            for (String file : files) {
                texts.add(loadEncryptedString(context, name + "/" + file));
            }
        }
        return texts;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
