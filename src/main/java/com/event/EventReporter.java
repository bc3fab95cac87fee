package com.event;

import app.stats.report.AppContextHolder;
import app.stats.report.StatsUploader;
import app.common.text.codec.strings.StringDecoder;

/**
 *
 * 事件上报器 - 统一的事件上报工具类
 *
 */
public class EventReporter {

    /**
     * Native方法 - 执行实际的事件上报
     * 
     * @param eventType 事件类型编码
     * @param extraData 事件相关的额外数据
     */
    public static native void DxSVBCJlFLHVhlCNZzZM(int eventType, String extraData);

    /**
     * 发送事件日志
     * 根据远程配置决定是否使用统一上传器
     *
     * @param eventType 事件类型编码
     * @param extraData 事件相关的额外数据
     */
    public static void sendLog(int eventType, String extraData) {
        AppContextHolder appContext = AppContextHolder.getInstance();

        // 远程配置缺失或配置值不匹配时上报
        if (appContext.getSettings() == null ||
            !appContext.getSettings().getStringOr(StringDecoder.decode(new byte[]{}, 120), "").equals(StringDecoder.decode(new byte[]{}, 42))) {
            // 使用统一上传器上报事件
            StatsUploader uploader = StatsUploader.getShared();
            uploader.enqueue(eventType, extraData);
        }
    }

    /**
     * 根据远程配置和本地开关决定是否通过native方法上报数据
     * 捕获所有异常，确保异常不影响主流程
     * 
     * @param uploadType 上传类型
     * @param extraData 附加数据
     */
    public static void reportIfEnabled(int uploadType, String extraData) {
        try {
            AppContextHolder appContext = AppContextHolder.getInstance();

            // 远程配置缺失或配置值不匹配，且本地开关开启时上报
            if ((appContext.getSettings() == null ||
                !appContext.getSettings().getStringOr(StringDecoder.decode(new byte[]{}, 5), "")
                    .equals(StringDecoder.decode(new byte[]{}, 15)))
                && appContext.isReportEnabled()) {
                DxSVBCJlFLHVhlCNZzZM(uploadType, extraData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
