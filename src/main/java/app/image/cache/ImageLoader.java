/*
 * Loads images from URLs for Android callers. It downloads them with OkHttp, shrinks and
 * recompresses large ones, writes the bytes into a private app directory and keeps a per-URL file
 * path in an in-memory LRU map. A request whose URL already maps to a decodable file is decoded on
 * a background executor. Otherwise the listener is registered under the URL, so concurrent
 * requests for the same URL share one download. When the download ends, dispatchBitmap or
 * dispatchError posts to the main handler, serves every waiting listener and drops that URL's
 * listener set.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.asset.crypto.loader.MainHandler;
import com.cyretro.unity.Logger;
import com.ixtavio.cmn.an.crypt.HashTool;
import app.message.base.SingletonBase;
import app.core.net.sdk.task.TaskExecutor;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class ImageLoader extends SingletonBase {
    /**
     * One shared client for every download; calls are enqueued, so responses arrive on OkHttp's
     * background threads rather than the caller's.
     */
    public OkHttpClient client = new OkHttpClient();
    /**
     * Maps a URL to the absolute path of its saved file, not to a bitmap. LruCache counts each
     * entry as one by default, so this holds up to 500 URLs. Evicting an entry forgets the path
     * but leaves the file on disk.
     */
    public LruCache<String, String> memoryCache = new LruCache<String, String>(500);
    /**
     * Listeners waiting on an in-flight download, keyed by URL. A present key is what makes
     * fetchImage join an existing request instead of starting another; the dispatch methods remove
     * the key once they have notified everyone.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadListener>> callbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    /**
     * For downloads, both methods are invoked from a runnable posted to MainHandler. loadFromDisk
     * can also report errors from the caller's thread or the executor thread.
     */
    public interface LoadListener {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onError(String url, String error);
    }

    /**
     * Raw downsampling factor from bounds already decoded into options. lowerBound is the smallest
     * factor that keeps width*height/factor² at or under maxNumOfPixels. upperBound is the largest
     * factor that keeps both sides at least minSideLength. Passing -1 disables either limit.
     * Example: 2000x1500 with maxNumOfPixels 262144 gives ceil(sqrt(3000000/262144)) = ceil(3.38)
     * = 4, and minSideLength -1 gives upperBound 128, so the result is 4.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        return minSideLength == -1 ? lowerBound : upperBound;
    }

    /**
     * Rounds the raw factor up: to the next power of two while it is at most 8, otherwise to the
     * next multiple of 8. Examples: 3 becomes 4, 8 stays 8, 9 becomes 16, 17 becomes 24.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        final int sampleSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (sampleSize <= 8) {
            roundedSize = 1;
            while (roundedSize < sampleSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (sampleSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Returns the instance that SingletonBase keeps for this class.
     */
    public static ImageLoader shared() {
        return (ImageLoader) SingletonBase.getInstance(ImageLoader.class);
    }

    /**
     * A URL counts as cached only if a path is recorded and the file there actually decodes. A
     * deleted or corrupt file therefore makes fetchImage download again. The bitmap decoded for
     * this check is thrown away.
     */
    public final boolean isCached(String url) {
        if (memoryCache.get(url) == null) {
            return false;
        }
        return BitmapFactory.decodeFile(memoryCache.get(url)) != null;
    }

    /**
     * Does nothing when no listeners are registered for the URL, for example after an earlier
     * dispatch already removed them.
     */
    public final void dispatchError(final String url, final String message) {
        if (callbacks.containsKey(url)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read inside the runnable so that listeners added between post and
                    // run are still notified.
                    CopyOnWriteArraySet<LoadListener> listeners = callbacks.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (LoadListener callback : listeners) {
                            callback.onError(url, message);
                        }
                        listeners.clear();
                    }
                    // Removing the key lets the next fetchImage for this URL start a fresh
                    // download instead of joining a finished one.
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * Each listener gets its own mutable RGB_565 copy, because the original is recycled once the
     * loop ends. A failed or thrown copy reports an error to that listener only.
     */
    public final void dispatchBitmap(final String url, final Bitmap bitmap) {
        if (callbacks.containsKey(url)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadListener> listeners = callbacks.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (LoadListener callback : listeners) {
                            try {
                                Bitmap target = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (target != null) {
                                    callback.onBitmapLoaded(url, target);
                                } else {
                                    callback.onError(url, StringDecoder2.configMap(new byte[]{}, 142));
                                }
                            } catch (Exception e) {
                                callback.onError(url, StringDecoder.decode(new byte[]{}, 248));
                            }
                        }
                        listeners.clear();
                        // Callers must not keep or reuse the bitmap they passed in; it is recycled
                        // after every listener has been served.
                        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                    }
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * Requires a recorded path, or it fails at once on the caller's thread. Decoding runs on
     * TaskExecutor. A decoded bitmap or a null decode is posted to the main handler, while a
     * missing file or a thrown error calls onError directly on the executor thread. The listener
     * is never put in callbacks, and the bitmap handed over is not recycled here.
     */
    public final void loadFromDisk(final String url, final ImageLoader.LoadListener callback) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The path may outlive its file, for example when prepareDirectory has cleared
                    // the directory.
                    if (new File(memoryCache.get(url)).exists()) {
                        try {
                            Logger.log(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.configMap(new byte[]{}, 180) + memoryCache.get(url));
                            final Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                            Logger.log(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 65) + (bitmap == null));
                            if (bitmap != null) {
                                Logger.log(StringDecoder2.configMap(new byte[]{}, 115), StringDecoder2.configMap(new byte[]{}, 7) + bitmap.getByteCount()
                                        + StringDecoder.decode(new byte[]{}, 20) + formatBytes(bitmap.getByteCount()));
                                MainHandler.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callback.onBitmapLoaded(url, bitmap);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                MainHandler.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError(url, StringDecoder.decode(new byte[]{}, 81));
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            callback.onError(url, StringDecoder.decode(new byte[]{}, 81));
                            e.printStackTrace();
                        }
                    } else {
                        callback.onError(url, StringDecoder2.configMap(new byte[]{}, 165));
                    }
                }
            });
        } else {
            // No recorded path for this URL.
            callback.onError(url, StringDecoder.decode(new byte[]{}, 119));
        }
    }

    /**
     * Delegates with a sample value of 2, which loadWithSize ignores.
     */
    public void load(final Context context, final String url, ImageLoader.LoadListener callback) {
        loadWithSize(context, url, 2, callback);
    }

    /**
     * 准备缓存目录
     */
    public final void prepareDirectory(File parent) {
        // Creates the directory if needed. If it already exists while the map is empty, no
        // recorded path can point into it, so its direct children are deleted; a non-empty
        // subdirectory would fail to delete and remain.
        if (!parent.exists()) {
            parent.mkdirs();
        } else {
            if (memoryCache.size() == 0) {
                File[] childs = parent.listFiles();
                if (childs != null && childs.length > 0) {
                    for (File child : childs) {
                        child.delete();
                    }
                }
            }
        }
    }

    public final void removeCallbacks(String url) {
        callbacks.remove(url);
    }

    /**
     * 加载图片（sample 目前未使用）
     *
     * @param url     图片的url地址
     */
    public void loadWithSize(final Context context, final String url, final int sample, final ImageLoader.LoadListener callback) {
        // The sample argument is not passed on.
        fetchImage(context, url, callback);
    }

    /**
     * The file name is HashTool.hashString(url), so saving the same URL again overwrites the same
     * file. The path is recorded only after the stream has been written and closed. On IOException
     * the map is left as it was and the error is only logged.
     */
    public final void saveToDisk(final Context context, final String url, byte[] bytes) {
        // prepareDirectory runs before every write, so the first save while the map is empty
        // clears out old files.
        File parent = context.getDir(StringDecoder.decode(new byte[]{}, 207), Context.MODE_PRIVATE);
        prepareDirectory(parent);
        try {
            String name = HashTool.hashString(url);
            final File file = new File(parent.getAbsolutePath(), name);
            Logger.log(StringDecoder2.configMap(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 161) + file.getAbsolutePath());
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(bytes);
                Logger.log(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.configMap(new byte[]{}, 231) + formatSize(file.length()));
                fos.flush();
            }
            memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.configMap(new byte[]{}, 197) + e.getMessage());
        }
    }

    /**
     * 开始加载图片
     *
     * @param url      图片的url地址
     */
    public void fetchImage(final Context context, final String url, final ImageLoader.LoadListener callback) {
        // Three cases: already on disk, already downloading (join it) or new (register and
        // download).
        if (isCached(url)) {
            Logger.log(StringDecoder2.configMap(new byte[]{}, 150), StringDecoder2.configMap(new byte[]{}, 31) + url);
            loadFromDisk(url, callback);
        } else if (callbacks.containsKey(url)) {
            Logger.log(StringDecoder2.configMap(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 133) + url);
            // The listener joins the set of the download in flight and will be notified by that
            // download's dispatch.
            CopyOnWriteArraySet<LoadListener> listeners = callbacks.get(url);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
            }
            listeners.add(callback);
        } else {
            String baseUrl = url;
            try {
                // Registering before enqueueing ensures that any fetch for the same URL made
                // before the response arrives joins this set.
                CopyOnWriteArraySet<LoadListener> listeners = new CopyOnWriteArraySet<>();
                listeners.add(callback);
                callbacks.put(url, listeners);
                // lastIndexOf + 1 turns a missing separator (-1) into 0, so the URL is used
                // unchanged. Otherwise the text after the last separator is URL-encoded when isUrl
                // matches it, and the prefix is kept as is.
                int index = baseUrl.lastIndexOf(StringDecoder2.configMap(new byte[]{}, 169)) + 1;
                if (index > 0) {
                    String last = baseUrl.substring(index);
                    if (isUrl(last)) {
                        last = URLEncoder.encode(last, StringDecoder.decode(new byte[]{}, 139));
                    }
                    baseUrl = baseUrl.substring(0, index) + last;
                }
                Request request = new Request.Builder().get().url(baseUrl).build();
                Logger.log(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.configMap(new byte[]{}, 205) + url);
                Logger.log(StringDecoder.decode(new byte[]{}, 35), StringDecoder2.configMap(new byte[]{}, 6) + baseUrl);
                // The response is handled on an OkHttp thread, so the decoding, disk writes and
                // the blocking Glide call below never run on the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dispatchError(url, StringDecoder2.configMap(new byte[]{}, 147) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read into memory once and reused for every decode
                            // below.
                            byte[] imageContent = response.body().bytes();
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first decode only fills outWidth and outHeight; no pixels are
                            // allocated.
                            options.inJustDecodeBounds = true;

                            ByteArrayInputStream is = new ByteArrayInputStream(imageContent);
                            BitmapFactory.decodeStream(is, null, options);
                            is.close();
                            //目标尺寸
                            long targetSpace = 80 * 1024;
                            //长宽：缩放的比例
                            int ratioSides = (int) (imageContent.length / targetSpace);
                            // Counts whole 80 KB chunks in the body, minus one. Example: 400 KB
                            // gives 5 - 1 = 4, and 50 KB gives 0 - 1 = -1.
                            ratioSides = ratioSides - 1;
                            // Sample factor that caps the decoded image at 256*1024 pixels; a
                            // 2000x1500 image gives 4.
                            final int ratioSize = ImageLoader.calculateInSampleSize(options, -1, 256 * 1024);
                            options.inSampleSize = ratioSize;
                            if (ratioSize > 1) {
                                //像素
                                long targetPixSpace = ratioSize * ratioSize;
                                // The body size is divided by the square of the sample factor
                                // first. Example: 409600 bytes with factor 4 gives 409600 / 16 /
                                // 81920 = 0, so ratioSides becomes -1.
                                ratioSides = (int) (imageContent.length / targetPixSpace / targetSpace);
                                ratioSides = ratioSides - 1;
                            }
                            Logger.log(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.configMap(new byte[]{}, 191) + formatBytes(imageContent.length));
                            if (ratioSides > 1) {
                                Logger.log(StringDecoder2.configMap(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 11) + options.inSampleSize);
                            }
                            // Decode-and-compress runs when the sample factor is at least 2 or
                            // ratioSides is at least 0 (a body of 80 KB or more). Otherwise the
                            // raw bytes are saved unchanged. Example: a 50 KB image needing no
                            // sampling has ratioSize 1 and ratioSides -1, so it takes the raw-save
                            // branch.
                            Bitmap src = null;

                            //缩放比大于1才需要进行缩放
                            if (ratioSize >= 2 || ratioSides >= 0) {
                                //判断尺寸
                                options.inJustDecodeBounds = false;
                                // Second decode, this time with inSampleSize applied, so a large
                                // image is loaded reduced.
                                ByteArrayInputStream is3 = new ByteArrayInputStream(imageContent);
                                src = BitmapFactory.decodeStream(is3, null, options);
                                is3.close();
                                if (src != null) {
                                    Logger.log(StringDecoder2.configMap(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 81));
                                    // compressBitmap also writes the recompressed bytes to disk.
                                    // Both outcomes return here, so the disk checks below run only
                                    // for the raw-save branch.
                                    src = compressBitmap(context, 90, url, src);
                                    if (src != null) {
                                        dispatchBitmap(url, src);
                                        return;
                                    }
                                }
                                dispatchError(url, StringDecoder.decode(new byte[]{}, 163));
                                return;
                            } else {
                                Logger.log(StringDecoder.decode(new byte[]{}, 232), StringDecoder2.configMap(new byte[]{}, 151));
                                saveToDisk(context, url, imageContent);
                            }
                            Logger.log(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.configMap(new byte[]{}, 98) + memoryCache.get(url));
                            if (memoryCache.get(url) != null) {
                                File fileCache = new File(memoryCache.get(url));
                                Logger.log(StringDecoder2.configMap(new byte[]{}, 124), fileCache.exists() + StringDecoder2.configMap(new byte[]{}, 112) + memoryCache.get(url) + StringDecoder.decode(new byte[]{}, 217) + fileCache.getTotalSpace());
                            }
                            //加载内存缓存
                            Bitmap cache = BitmapFactory.decodeFile(memoryCache.get(url));
                            if (cache == null) {
                                Logger.log(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 64));
                                decodeBitmap(imageContent);
                            }
                            // What is dispatched is decoded from the in-memory body, whether or
                            // not the disk copy decoded.
                            ByteArrayInputStream is2 = new ByteArrayInputStream(imageContent);
                            Bitmap target = BitmapFactory.decodeStream(is2);
                            is2.close();
                            if (target != null) {
                                dispatchBitmap(url, target);
                                return;
                            }

                            // Fallback when BitmapFactory cannot decode the body: Glide loads the
                            // original URL, and get() blocks this OkHttp thread until it finishes
                            // or fails.
                            FutureTarget<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                            Bitmap glideBitmap = null;
                            try {
                                glideBitmap = future.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (glideBitmap != null) {
                                dispatchBitmap(url, glideBitmap);
                                return;
                            }
                            dispatchError(url, StringDecoder.decode(new byte[]{}, 163));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            dispatchError(url, StringDecoder.decode(new byte[]{}, 59) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                // Failures while building or enqueueing the request are reported through the
                // listeners registered just above.
                dispatchError(url, StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
            }
        }
    }

    /**
     * find() succeeds if the pattern matches anywhere in the text, not only the whole string.
     */
    public boolean isUrl(String url) {
        String regex = StringDecoder.decode(new byte[]{}, 117);
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Decodes at full resolution and returns the bitmap, or null if the data cannot be decoded.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        final BitmapFactory.Options factory = new BitmapFactory.Options();
        factory.inSampleSize = 1;
        final InputStream is = new ByteArrayInputStream(data);
        SoftReference<Bitmap> soft = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, factory));
        Bitmap bmp = soft.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 压缩图片
     *
     * @param quality       压缩质量0~100
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap src) {
        // With alpha, the bitmap is written as PNG. If that exceeds 80 KB, it is re-decoded
        // sampled down to about 256*256 pixels in RGB_565 and written again. Without alpha, JPEG
        // is written at falling quality. Either way the final bytes go to disk under the URL, and
        // the returned bitmap is what gets dispatched.
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            int currentQuality = quality;
            if (src.hasAlpha()) {
                Logger.log(StringDecoder2.configMap(new byte[]{}, 210), StringDecoder2.configMap(new byte[]{}, 131));
                src.compress(Bitmap.CompressFormat.PNG, currentQuality, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    Logger.log(StringDecoder2.configMap(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 5) + formatSize(baos.toByteArray().length));
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    boundsOptions.inJustDecodeBounds = true;
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(byteArrayInputStream, null, boundsOptions);
                    // Example: a 1000x1000 PNG gives ceil(sqrt(1000000/65536)) = ceil(3.9) = 4, so
                    // it is decoded at 250x250.
                    boundsOptions.inSampleSize = calculateInSampleSize(boundsOptions, -1, 256 * 256);
                    boundsOptions.inJustDecodeBounds = false;
                    // RGB_565 has no alpha channel, so the re-encoded PNG is opaque.
                    boundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                    byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
                    src = BitmapFactory.decodeStream(byteArrayInputStream, null, boundsOptions);

                    baos.reset();
                    currentQuality = quality;
                    src.compress(Bitmap.CompressFormat.PNG, currentQuality, baos);//png是无损的，质量压缩设置无效
                }
            } else {
                Logger.log(StringDecoder2.configMap(new byte[]{}, 20), StringDecoder2.configMap(new byte[]{}, 93));
                // With the caller's quality of 90 the buffer starts empty, and the equality forces
                // the first pass. Each pass writes at the current quality and then lowers it by 5,
                // stopping once the output is at most 80 KB or the quality reaches 5. Example: if
                // the 75 pass fits, the saved bytes are at 75 and currentQuality ends at 70.
                while (baos.toByteArray().length > 80 * 1024 && currentQuality > 5 || currentQuality == 90) {
                    baos.reset();//重置baos即清空baos
                    src.compress(Bitmap.CompressFormat.JPEG, currentQuality, baos);
                    currentQuality -= 5;//每次都减低5质量
                }
            }
            // On disk is the compressed encoding, while the bitmap returned on the JPEG path is
            // still the uncompressed src.
            saveToDisk(context, url, baos.toByteArray());
            baos.close();
            return src;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return src;
    }

    /**
     * Chooses the unit by comparing against 1024, 1024² and 1024³ and dividing by the matching
     * power. Zero returns the preset string directly. Example: 1536 falls in the second branch and
     * formats 1.5 with that branch's suffix.
     */
    public static String formatSize(long size) {
        final DecimalFormat format = new DecimalFormat(StringDecoder.decode(new byte[]{}, 11));
        String resultSize = StringDecoder.decode(new byte[]{}, 135);
        if (size == 0) {
            return resultSize;
        } else if (size < 1024) {
            resultSize = format.format((double) size) + StringDecoder.decode(new byte[]{}, 17);
        } else {
            if (size < 1024 * 1024) {
                resultSize = format.format(size / 1024.0) + StringDecoder2.configMap(new byte[]{}, 143);
            } else {
                // 1024*1024*1024 is 1073741824, which still fits in an int before the comparison
                // with the long.
                if (size < 1024 * 1024 * 1024) {
                    resultSize = format.format(size / 1024.0 / 1024.0) + StringDecoder2.configMap(new byte[]{}, 158);
                } else {
                    //如果其大小大于1GB
                    resultSize = format.format(size / 1024.0 / 1024.0 / 1024.0) + StringDecoder.decode(new byte[]{}, 11);
                }
            }
        }
        return resultSize;
    }

    /**
     * Same result as formatSize; both names are used for logging sizes.
     */
    public static String formatBytes(long size) {
        return formatSize(size);
    }
}
