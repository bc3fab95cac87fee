/*
 * Holds one HTTP result in public mutable fields, reachable through getters and setters. A new
 * instance reports code 500, an empty message and url, timestamp 0 and a null body.
 * HttpClient.getWithParams returns such an instance when its request throws. The timestamp has no
 * accessor and is read only by toString.
 */
package app.net.client.http.model;

/**
 * HTTP响应对象类
 * 封装HTTP请求的响应结果，包括状态码、消息、响应体和时间戳等信息
 */

public class HttpResponse {

    /**
     * 响应内容，字节数组类型
     */
    public byte[] body;

    /**
     * 状态码，默认为 500
     */
    public int code = 500;

    /**
     * 消息，默认为空字符串
     */
    public String message = "";

    /**
     * URL，默认为空字符串
     */
    public String url = "";

    /**
     * 时间戳，默认为 0
     */
    public  long timestamp = 0;

    public HttpResponse() {

    }


    /**
     * Prints url and message in single quotes and leaves the body out.
     */
    @Override
    public String toString() {
        return app.common.text.codec.strings.TextDecoder.decode(new byte[]{}, 223) + url + '\'' +
                app.common.text.codec.strings.TextDecoder.decode(new byte[]{}, 146) + code +
                app.common.text.codec.strings.TextDecoder.decode(new byte[]{}, 83) + timestamp +
                app.common.text.codec.strings.TextDecoder.decode(new byte[]{}, 71) + message + '\'' +
                '}';
    }
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 设置响应体
     *
     * @param body 字节数组格式的响应体
     */
    public void setBody(byte[] body) {
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // getBody.
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
