/*
 * Holds HTTP client settings as public mutable fields: connect, read and write timeouts, each
 * defaulting to 60, and a header map. Callers set the fields directly, and the class checks none
 * of the values.
 */
package app.net.client.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP客户端配置选项类
 * 用于配置HTTP客户端的连接超时、读取超时、写入超时和请求头等参数
 */

public class ClientOptions {

    /**
     * 连接超时
     */
    public  int connectTimeout = 60;

    /**
     * 请求头，Map 类型
     */
    public  Map<String, String> headers = new LinkedHashMap<>();

    /**
     * 读取超时
     */
    public  int readTimeout = 60;

    /**
     * 写入超时
     */
    public  int writeTimeout = 60;


    /**
     * Joins decoded labels with the four fields in declaration order. Headers print in insertion
     * order because the map is a LinkedHashMap.
     */
    @Override
    public String toString() {
        return app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 150) + connectTimeout
                + app.common.text.codec.strings.TextDecoder.decode(new byte[]{}, 107) + headers +
                app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 10) + readTimeout +
                app.common.text.codec.strings.TextDecoder.decode(new byte[]{}, 2) +
                writeTimeout + '}';
    }

}
