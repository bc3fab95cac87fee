package com.helper;

import android.content.Context;

import com.device.DeviceInfo;

import app.asset.crypto.loader.AssetLoader;
import app.stats.report.AppContextHolder;

/**
 * App Helper Class
 */
public class AppHelper {

    /**
     * 获取应用上下文
     * 
     * @return Context 应用Context对象
     */
    public static Context getContext() {
        return AppContextHolder.getInstance().getAppContext();
    }

    /**
     * 获取数据
     * 
     * @param fileName 文件名
     * @return String 数据
     */
    public static String getData(String fileName) {
        Context appContext = AppContextHolder.getInstance().getAppContext();
        return AssetLoader.loadEncryptedString(appContext, fileName);
    }

    /**
     * 获取设备PID
     * 
     * @return String 设备唯一标识
     */
    public static String getPid() {
        return DeviceInfo.getDeviceUniqueId();
    }

    /**
     * 加载native库
     * 
     * @param libName 库名称
     */
    public static void init(String libName) {
        System.loadLibrary(libName);
    }

}
