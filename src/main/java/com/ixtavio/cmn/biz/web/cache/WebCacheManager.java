/*
 * Keeps a local disk cache of web resources. prefetch runs on a background task and downloads each
 * listed resource not already on disk into one cache directory, naming each file by a hash of its
 * URL, and then prunes that directory. isCached counts a file as present when it exists and
 * matches the resource checksum, and it refreshes the file's modification time so pruning treats
 * it as recently used. Pruning deletes files older than seven days; if the remaining files exceed
 * the size limit, it deletes them oldest first until usage falls to 80% of the limit. init must
 * run before prefetch, since the context and the limit come only from it.
 */
package com.ixtavio.cmn.biz.web.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.crypt.HashTool;
import com.ixtavio.cmn.an.io.file.FileTool;
import com.ixtavio.cmn.biz.web.cache.model.CacheResource;
import com.ixtavio.cmn.func.dl.DownloadClient;
import com.ixtavio.cmn.func.dl.base.DownloadConfig;
import com.ixtavio.cmn.func.dl.base.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.common.text.codec.strings.StringArchive;
import app.common.text.codec.strings.StringLedger;
import app.core.net.sdk.task.TaskExecutor;
import com.cyretro.unity.Logger;

/**
 * 网络资源预缓存管理
 */
public class WebCacheManager {

    /**
     * Set only by init; it is used for the cache directory, the downloader and request building,
     * so it must be set before prefetch runs.
     */
    private Context context;
    /**
     * Start time of the last pruning pass; 0 lets the next clearExpiredFiles call run, because any
     * current time minus 0 exceeds the ten-minute gap.
     */
    private volatile long lastClearTime = 0;
    /**
     * Resolved once and shared by all callers; it stays empty, and is retried on the next call, if
     * resolving it throws.
     */
    private static String cacheDir = "";
    /**
     * Compared against summed File.length values, so it is in bytes; the log line divides it by
     * 1024*1024 to show megabytes.
     */
    private long maxCacheSize;
    /**
     * volatile so the double-checked locking in getInstance cannot hand out a partly constructed
     * instance.
     */
    private static volatile WebCacheManager instance;
    /**
     * Created lazily by createDownloader on the background task rather than in the constructor,
     * because it needs the context that init supplies.
     */
    private volatile DownloadClient downloader;


    public static WebCacheManager getInstance() {
        if (instance == null) {
            synchronized (WebCacheManager.class) {
                if (instance == null) {
                    instance = new WebCacheManager();
                }
            }
        }
        return instance;
    }

    private WebCacheManager() {
    }

    /**
     * 初始化上下文及缓存大小上限
     * @param context
     */
    public void init(Context context, long maxCacheSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        lastClearTime = 0;
    }

    /**
     * Builds the path from the app's external files directory plus a fixed subdirectory name, and
     * caches it in the static field so later calls skip the work.
     */
    public static String getCacheDir(Context context) {
        if (TextUtils.isEmpty(cacheDir)) {
            try {
                cacheDir = context.getExternalFilesDir("") + File.separator + StringLedger.decode(new byte[]{}, 21);
            } catch (Exception e) {
                Logger.warn(StringArchive.decode(new byte[]{}, 205), StringArchive.decode(new byte[]{}, 245), e);
            }
        }
        return cacheDir;
    }

    /**
     * Returns an empty string for an empty URL or on failure; otherwise it returns the directory
     * plus the hashed file name, which is the same path that prefetch downloads to.
     */
    public static String getCachePath(Context context, String sourceUrl) {
        String desPath = "";
        try {
            if (!TextUtils.isEmpty(sourceUrl)) {
                desPath = getCacheDir(context) + File.separator + buildFileName(sourceUrl);
            }
        } catch (Exception e) {
            Logger.warn(StringLedger.decode(new byte[]{}, 33), StringLedger.decode(new byte[]{}, 222), e);
        }
        return desPath;
    }

    /**
     * The same URL always hashes to the same name, so a later isCached check finds the file that
     * an earlier download wrote; a fixed suffix is appended to the hash.
     */
    private static String buildFileName(String sourceUrl) {
        String fileName = "";
        try {
            if (!TextUtils.isEmpty(sourceUrl)) {
                fileName = HashTool.hashString(sourceUrl) + StringLedger.decode(new byte[]{}, 13);
            }
        } catch (Exception e) {
            Logger.warn(StringLedger.decode(new byte[]{}, 12), StringLedger.decode(new byte[]{}, 179), e);
        }
        return fileName;
    }

    /**
     * Returns an empty list, never null, when the directory is missing, unreadable or empty;
     * entries that are null or have empty names are skipped.
     */
    private static List<File> listCacheFiles(Context context) {
        List<File> files = new ArrayList<File>();
        try {
            String cacheDir = getCacheDir(context);
            if (FileTool.exists(cacheDir)) {
                File[] fileList = new File(cacheDir).listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File file : fileList) {
                        if (file != null && !TextUtils.isEmpty(file.getName())) {
                            files.add(file);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(StringLedger.decode(new byte[]{}, 99), "", e);
        }
        return files;
    }

    /**
     * 清理过期及超出容量上限的缓存文件
     */
    private synchronized void clearExpiredFiles() {
        final int EXPIRED_DAY = 7;//过期天数
        final double CLEAR_LEVEL = 0.8;//清理到最大磁盘限制大小的80%
        // 10 * 60 * 1000 = 600,000 ms.
        final long CLEAR_TIME_DELTA = 10 * 60 * 1000;//避免频繁清理，限定时间间隔不小于10min
        try {
            long start = System.currentTimeMillis();
            if (start - lastClearTime > CLEAR_TIME_DELTA) {
                //两次清理间隔大于CLEAR_TIME_DELTA才执行本轮清理
                Logger.debug(StringLedger.decode(new byte[]{}, 171), StringArchive.decode(new byte[]{}, 248));
                // Stamped before the scan starts, so a pass that fails partway still blocks
                // another pass for ten minutes.
                lastClearTime = start;
                List<File> files = listCacheFiles(context);
                if (files != null && files.size() > 0) {
                    //记录目前磁盘使用总量及需要被清理的文件
                    long totalCache = 0;
                    List<File> needClearFiles = new ArrayList<File>();
                    for (File file : files) {
                        String fileName = file.getName();
                        // 24*60*60*1000*7 = 604,800,000 ms, which still fits in an int; a file
                        // older than that is deleted right away and never counts toward the size
                        // total.
                        if (file.lastModified() > System.currentTimeMillis() - 24 * 60 * 60 * 1000 * EXPIRED_DAY) {//当前文件未过期(EXPIRED_DAY天内)
                            //记录本轮未过期的文件使用的空间总量，并加入待做大小清理的文件列表(默认仍然优先判断时间，如时间不足时再进行容量判断)
                            totalCache = totalCache + file.length();
                            needClearFiles.add(file);
                        } else {//当前文件执行时间清理，而无需做容量相关处理
                            if (FileTool.delete(file)) {
                                Logger.debug(StringArchive.decode(new byte[]{}, 60), StringLedger.decode(new byte[]{}, 169) + fileName);
                            } else {
                                //若此时未清除成功，由于容量相关数据还未准备，因此，也没法做容量判断相关工作，忽略
                                Logger.warn(StringLedger.decode(new byte[]{}, 205), StringArchive.decode(new byte[]{}, 213) + fileName);
                            }
                            continue;
                        }
                    }
                    // Example: with a 100 MB limit and 130 MB of unexpired files, the oldest files
                    // are deleted until the total is at most 80 MB.
                    if (totalCache > maxCacheSize) {
                        //目前缓存大小已超过上限，则继续按时间顺序往上清理
                        //a.按照文件最近修改(刷新)时间排序
                        Collections.sort(needClearFiles, new Comparator<File>() {
                            @Override
                            public int compare(File lFile, File rFile) {
                                // Gives ascending modification time, so the loop below deletes the
                                // least recently used files first.
                                long deltaTime = lFile.lastModified() - rFile.lastModified();
                                if (deltaTime > 0) {
                                    //时间总是按照旧到新的顺序进行排列
                                    return 1;
                                } else if (deltaTime == 0) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            }
                        });
                        //b.按照时间顺序，查找最早需要被清理的文件
                        for (File file : needClearFiles) {
                            String fileName = file.getName();
                            long fileSize = file.length();
                            // A failed delete leaves the total unchanged, so the loop moves on to
                            // the next file.
                            if (FileTool.delete(file)) {
                                totalCache -= fileSize;
                                Logger.debug(StringLedger.decode(new byte[]{}, 96), StringArchive.decode(new byte[]{}, 112) + fileName);
                            } else {
                                Logger.warn(StringArchive.decode(new byte[]{}, 49), StringArchive.decode(new byte[]{}, 98) + fileName);
                            }
                            if (totalCache <= maxCacheSize * CLEAR_LEVEL) {
                                break;
                            }
                        }
                    }
                    Logger.debug(StringArchive.decode(new byte[]{}, 24), StringArchive.decode(new byte[]{}, 137) + ((float) totalCache) / (1024 * 1024) + StringArchive.decode(new byte[]{}, 72) + StringArchive.decode(new byte[]{}, 118) + ((float) maxCacheSize) / (1024 * 1024) + StringLedger.decode(new byte[]{}, 161));
                }
            }
        } catch (Exception e) {
            Logger.warn(StringLedger.decode(new byte[]{}, 251), StringArchive.decode(new byte[]{}, 17), e);
        }
    }

    public void prefetch(final List<CacheResource> list) {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on each prefetch but builds the client only once, under the lock.
                        createDownloader();
                        int dlCount = 0;
                        // Only downloads actually submitted count toward this cap; resources that
                        // are already cached or have no URL do not.
                        int downLoadMaxNum = 30;//最大下载个数
                        for (CacheResource resource : list) {
                            if (resource != null && !TextUtils.isEmpty(resource.url)) {//url不为空
                                if (!isCached(context, resource)) {
                                    DownloadRequest request = new DownloadRequest.Builder(resource.url).
                                            setAllowMobileNetwork(true).
                                            setSaveDir(getCacheDir(context)).
                                            setFileName(getFileName(resource.url)).
                                            setShowNotification(false).
                                            setResumable(false).
                                            setChecksum(resource.checksum).
                                            build(context);
                                    // The file name passed here is the same hash-based name that
                                    // getCachePath builds, so the next prefetch sees this resource
                                    // as cached.
                                    downloader.download(request);
                                    dlCount = dlCount + 1;
                                }
                            }
                            if (dlCount >= downLoadMaxNum) {
                                break;
                            }
                        }
                        // Pruning runs after the requests are submitted, whether or not any were
                        // sent, and its ten-minute gap limits how often it really scans.
                        clearExpiredFiles();
                    } catch (Throwable e) {
                        Logger.warn(StringLedger.decode(new byte[]{}, 11), StringArchive.decode(new byte[]{}, 4), e);
                    }
                }
            });
        } catch (Throwable e) {
            Logger.warn(StringLedger.decode(new byte[]{}, 117), StringArchive.decode(new byte[]{}, 126), e);
        }
    }

    /**
     * Checks the volatile field under the lock, so concurrent prefetch tasks share one client;
     * cache reuse is turned off in the client, and this directory serves as the cache instead.
     */
    private synchronized void createDownloader(){
        if(downloader == null){
            downloader = new DownloadClient(context);
            DownloadConfig downloadConfig = new DownloadConfig();
            downloadConfig.setProcessMode(1);
            downloadConfig.setStorageMode(1);
            downloadConfig.setCacheEnabled(false);
            downloader.init(downloadConfig);
        }
    }

    /**
     * If the checksum is empty, the file's existence is enough; otherwise the file's hash must
     * equal the checksum exactly, and a mismatched file is downloaded again.
     */
    private boolean isCached(Context context, CacheResource resource) {
        boolean result = false;
        File file = new File(getCachePath(context, resource.url));
        if (file.exists()) {
            if (TextUtils.isEmpty(resource.checksum)
                    || (resource.checksum.contentEquals(HashTool.hashFile(file)))) {
                result = true;
            }
        }
        // Touching a cache hit moves it later in the oldest-first pruning order and restarts its
        // seven-day expiry.
        if (result) {
            //已经触及，则重新更新一下文件时间
            file.setLastModified(System.currentTimeMillis());
        }
        Logger.debug(StringLedger.decode(new byte[]{}, 105), StringLedger.decode(new byte[]{}, 107) + resource.url + StringArchive.decode(new byte[]{}, 57) + result);
        return result;
    }

    /**
     * Public form of buildFileName, so callers can name files the same way this cache does.
     */
    public static String getFileName(String sourceUrl) {
        return buildFileName(sourceUrl);
    }
}
