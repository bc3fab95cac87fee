package app.net.client.http.model;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * HTTP客户端封装类
 * 提供GET和POST请求的简化接口，支持同步请求
 */
public class HttpClient {

    /**
     * 构造函数
     * 创建默认客户端配置并初始化HTTP客户端管理器
     */
    public HttpClient() {
        new ClientOptions();
        ensureManager();
    }

    /**
     * 确保HTTP客户端管理器实例已创建
     */
    public final void ensureManager() {
        HttpClientManager.getInstance();
    }


    /**
     * 发送POST请求
     *
     * @param url     请求URL
     * @param content 请求内容
     * @return 响应结果
     */
    public HttpResponse post(String url, String content) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 59)), content);
        return send(url, requestBody);
    }

    /**
     * 发送POST请求
     *
     * @param url      请求URL
     * @param postBody 请求体内容
     * @return 响应结果
     */
    public final HttpResponse send(String url, RequestBody postBody) {
        String message = app.common.text.codec.strings.TextDecoder.decode(new byte[]{}, 221) + url +
                app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 227) + postBody.toString();
        Log.i(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 190), message);
        return HttpClientManager.getInstance().postSyncString(url, postBody);
    }

    /**
     * 发送GET请求
     *
     * @param url 请求URL
     * @return 响应结果
     */
    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    /**
     * 发送带参数的GET请求
     *
     * @param url    请求URL
     * @param params 请求参数
     * @return 响应结果，出错时返回默认响应对象
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().executeGet(url, params);
        } catch (Exception e) {

        }
        return new HttpResponse();
    }

    /**
     * 响应回调接口
     */
    public interface ResponseCallback {
        /**
         * 响应回调方法
         *
         * @param response HTTP响应对象
         */
        void onResult(HttpResponse response);
    }
}
