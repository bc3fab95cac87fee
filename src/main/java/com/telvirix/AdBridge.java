package com.telvirix;

import android.content.Intent;
import android.os.Looper;

import com.ads.interstitial.InterstitialActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ad.base.AdCardView;
import ad.agent.base.AdItem;
import ad.agent.base.manager.AdManager;
import ad.agent.base.manager.AdRegistry;
import app.core.net.sdk.callback.ComponentRegistry;
import app.core.net.sdk.callback.listener.AdSwitchConfig;
import app.asset.crypto.loader.DeviceUtils;
import app.asset.crypto.loader.IntPair;
import com.cyretro.unity.Logger;
import app.asset.crypto.loader.MainHandler;
import app.core.net.sdk.loader.ReportHelper;
import app.stats.report.AppContextHolder;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

/**
 * AdBridge - 广告工具类
 * 
 * 负责处理广告展示、数据上报等业务逻辑。
 */
public final class AdBridge {

    /**
     * 检查广告状态
     * 
     * @param adType 广告类型
     * @param adPosition 广告位置
     * @return int 广告是否开启状态
     */
    public static int queryAdState(String adType, String adPosition) {
        AdSwitchConfig remoteConfig = ComponentRegistry.adSwitchConfig;
        if (remoteConfig != null) {
            boolean isEnabled = remoteConfig.isSwitchOn(adType);

            boolean result = remoteConfig.canLoad(isEnabled, adType, adPosition);
            if (result) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 空实现
     */
    public static void placeholderPair(String action, String data) {
    }

    /**
     * 空实现
     */
    public static void placeholderInt(int value) {
    }

    /**
     * 获取当前已加载的广告数量
     *
     * @return int 返回已加载的广告数量
     */
    public static int getLoadedCount() {
        return AdRegistry.getInstance().countLoaded();
    }

    /**
     * 保存广告配置（配置类型为0）
     *
     * @param adId 广告ID
     * @param isEnabled 是否开启
     */
    public static void saveDefaultAdConfig(String adId, boolean isEnabled) {
        AdRegistry.getInstance().saveConfig(adId, isEnabled, 0);
    }

    /**
     * 清除广告缓存
     */
    public static void clearCache() {
        AdRegistry.getInstance().clearAll();
    }

    public static void refreshAd(String adId) {
        AdRegistry.getInstance().refresh(adId);
    }

    public static int getAdStatus(int adId) {
        return AdRegistry.getInstance().findAd(adId).getStatus();
    }

    /**
     * 初始化SDK
     */
    public static void initAdSdk() {
        AdManager.getInstance().init();
    }

    public static void unregisterPosition(String adId) {
        AdRegistry.getInstance().unregister(adId);
    }

    /**
     * 标记广告已点击
     * @param adId 广告ID
     */
    public static void markAdClicked(String adId) {
        AdRegistry.getInstance().markClicked(adId);
    }

    /**
     * 显示广告
     *
     * @param adPosition 广告位置标识
     * @return int 广告是否显示成功
     */
    public static int showAd(String adPosition) {
        AdCardView adAdapter = new AdCardView();
        if (adAdapter.checkPosition(adPosition)) {
            boolean result = AdRegistry.getInstance().showCard(adAdapter);
            if (result) {
                return 1;
            } else {
                return 0;
            }
        }
        return 0;
    }

    public static void openWebPage(String url) {
        String fullUrl = StringDecoder2.decode(new byte[]{},109) + url;
        Logger.debug(StringDecoder.decode(new byte[]{},207), fullUrl);

        Intent intent = new Intent(AppContextHolder.getInstance().getAppContext(), InterstitialActivity.class);

        intent.putExtra(InterstitialActivity.EXTRA_AD_INFO, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppContextHolder.getInstance().getActivity().startActivity(intent);
    }

    /**
     * 安排广告上报
     *
     * @param adId 广告ID
     */
    public static void scheduleAdReport(final String adId) {
        int delay = 0;
        if (adId.contains(StringDecoder.decode(new byte[]{},31))) {
            delay = 100;
        }

        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AdItem> visibleAds = AdRegistry.getInstance().findAdsByPosition(adId);
                if (visibleAds != null && visibleAds.size() > 0) {
                    AdItem ad = visibleAds.get(0);
                    ReportHelper.reportIsHasAdEvent(AppContextHolder.getInstance().getAppContext(), ad.getAdId());
                }

                AdRegistry.getInstance().markReported(adId);
            }
        }, delay);
    }

    /**
     * 获取设备信息
     *
     * @return HashMap 设备信息映射
     */
    public static HashMap<String,String> getDeviceInfo() {
        IntPair screenSize = DeviceUtils.getScreenSize(AppContextHolder.getInstance().getAppContext());
        HashMap<String,String> hashMap = new HashMap<>();

        hashMap.put(StringDecoder.decode(new byte[]{},43), String.valueOf(screenSize.getFirst()));
        hashMap.put(StringDecoder2.decode(new byte[]{},127), String.valueOf(screenSize.getSecond()));

        return hashMap;
    }

    public static void recordImpression(String adId) {
        AdRegistry.getInstance().recordImpression(adId);
    }

    public static void releaseAd(String adId) {
        AdRegistry.getInstance().release(adId);
    }

    /**
     * 设置广告大小
     *
     * @param width 广告宽度
     * @param height 广告高度
     */
    public static void setAdSize(int width, int height) {
        AdManager.getInstance().setSize(width, height);
    }

    /**
     * 获取广告优先级
     */
    public static int getAdPriority(int adId) {
        return AdRegistry.getInstance().getPriority(adId);
    }

    /**
     * 解析并处理广告响应
     *
     * @param statusCode 状态码
     * @param response   广告响应内容
     */
    public static void parseAdResponse(int statusCode, String response) {
        String clearedResponse = response.replaceAll(StringDecoder2.decode(new byte[]{},179), "");
        clearedResponse = clearedResponse.replaceAll(StringDecoder.decode(new byte[]{},76), "");

        String message = StringDecoder2.decode(new byte[]{},137) + statusCode + StringDecoder2.decode(new byte[]{},243) + clearedResponse;
        Logger.info(StringDecoder2.decode(new byte[]{},84), message);

        AdItem adItem = null;
        try {
            JSONObject jsonObject = new JSONObject(clearedResponse);
            if (jsonObject.has(StringDecoder.decode(new byte[]{},233))) {
                String reqIdStr = jsonObject.getString(StringDecoder.decode(new byte[]{},143));
                adItem = AdRegistry.getInstance().findAd(Integer.valueOf(reqIdStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String payload = adItem != null ? adItem.getPayload() : clearedResponse;
        AdManager.getInstance().scheduleResult(statusCode, payload, adItem);
    }

    /**
     * 在主线程记录错误并输出日志
     *
     * @param error 错误信息
     */
    public static void reportError(final String error) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().recordEvent(error);
            }
        });

        Logger.debug(StringDecoder.decode(new byte[]{},158), StringDecoder.decode(new byte[]{},208) + error);
    }

    public static void setAdPriority(String adId, int priority) {
        AdRegistry.getInstance().setPriority(adId, priority);
    }

    public static void saveAdConfig(String adId, boolean isEnabled, int configType) {
        AdRegistry.getInstance().saveConfig(adId, isEnabled, configType);
    }

    public static void pauseAds() {
        AdRegistry.getInstance().pause();
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
