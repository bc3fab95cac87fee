/*
 * Wraps one shared OkHttp client that sends GET and POST requests, either blocking and returning
 * an HttpResponse, or queued and delivering an HttpResponse through HttpClient.ResponseCallback.
 * The client is built once from ClientOptions timeouts and headers. Every public send method ends
 * in client.newCall with a Request built from a url and body. Typed POST helpers pick a media type
 * and delegate to postSyncBytes, postSyncString or enqueuePost, while GET methods first pass their
 * parameters through buildUrl. Queued failures go through answerFailure, which stamps errorCode;
 * blocking calls log or print the error and return whatever fields were filled.
 */
package app.net.client.http.model;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.common.text.codec.strings.StringCipher;
import app.common.text.codec.strings.StringDecryptor;
import com.cyretro.unity.Logger;

public class HttpClientManager {
    /**
     * Log tag for every method here; enqueuePost and enqueueGet take a parameter of the same name,
     * so they reach this one through the class name.
     */
    public static String tag = "HttpClientManager";
    /**
     * Set as the code of callback responses for failed queued calls, so callers can tell these
     * apart from real HTTP status codes.
     */
    public static int errorCode = -1;
    /**
     * Volatile so the unlocked null check in getInstance never sees a partly constructed object.
     */
    public static volatile HttpClientManager instance;
    public static ReentrantLock lock = new ReentrantLock();

    public ClientOptions config;
    public OkHttpClient client;

    public HttpClientManager() {

        try {
            config = new ClientOptions();

            // Timeouts from ClientOptions are read as seconds, and Proxy.NO_PROXY makes every
            // request bypass system proxy settings.
            client = new
                    OkHttpClient.Builder().
                    connectTimeout(config.connectTimeout, TimeUnit.SECONDS).readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // The headers map is read on every request, so entries present at call
                            // time apply; header() replaces any header with the same name already
                            // on the request.
                            for (Map.Entry<String, String> header : config.headers.entrySet()) {
                                builder.header(header.getKey(), header.getValue());
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
        } catch (Exception e) {
        }

    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            HttpClientManager.lock.lock();
            // Checked again under the lock so that when two threads both saw null, only the first
            // one constructs the instance.
            if (instance == null) {
                instance = new HttpClientManager();
            }
            HttpClientManager.lock.unlock();
        }
        return instance;
    }

    public static String getTag() {
        return tag;
    }

    public HttpResponse postSyncBytes(String url, RequestBody body) {
        Logger.log(tag, StringDecryptor.decode(new byte[]{}, 250) + url + StringCipher.decode(new byte[]{}, 147) + body.toString());
        Request request = new Request.Builder().url(url).post(body).build();

        HttpResponse httpResponse = new HttpResponse();
        try {
            // Blocks the calling thread until the response arrives or a configured timeout fires.
            Response rep = client.newCall(request).execute();

            httpResponse.setCode(rep.code());
            httpResponse.setMessage(rep.message());
            httpResponse.setBody(rep.body().bytes());

            // On an exception the same object is returned with only the fields set so far: none if
            // execute threw, code and message if reading the body threw.
            return httpResponse;
        } catch (Exception e) {

            Logger.error(tag, e.getMessage());
        }
        return httpResponse;
    }

    public HttpResponse postSyncString(String url, RequestBody body) {
        Logger.log(tag, StringDecryptor.decode(new byte[]{}, 63) + url + StringCipher.decode(new byte[]{}, 72) + body.toString());
        Request request = new Request.Builder().url(url).post(body).build();
        HttpResponse httpResponse = new HttpResponse();

        try {
            Response rep = client.newCall(request).execute();
            httpResponse.setCode(rep.code());
            httpResponse.setMessage(rep.message());
            httpResponse.setBody(rep.body().bytes());
            return httpResponse;
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
        }

        return httpResponse;
    }

    public HttpResponse postBytes(String url, byte[] body) {
        MediaType type = MediaType.parse(StringCipher.decode(new byte[]{}, 85));
        // Only this helper goes through postSyncBytes; the others use postSyncString, which
        // differs only in its log text.
        return postSyncBytes(url, RequestBody.create(type, body));
    }

    public HttpResponse postRawBytes(String url, byte[] body) {
        MediaType type = MediaType.parse(StringDecryptor.decode(new byte[]{}, 145));
        return postSyncString(url, RequestBody.create(type, body));
    }

    public HttpResponse postText(String url, String text) {
        MediaType type = MediaType.parse(StringCipher.decode(new byte[]{}, 171));
        return postSyncString(url, RequestBody.create(type, text));
    }
    public void enqueuePostText(String url, String text, HttpClient.ResponseCallback httpCallback , String tag) {
        MediaType type = MediaType.parse(StringCipher.decode(new byte[]{}, 129));
        enqueuePost(url, RequestBody.create(type, text), httpCallback  , tag);
    }

    public HttpResponse get(String url) {

        // Null params make buildUrl return the url unchanged.
        return executeGet(url, null);

    }

    public final void enqueuePost(String url, RequestBody body, HttpClient.ResponseCallback httpCallback , String tag) {
        Logger.log(HttpClientManager.tag, StringDecryptor.decode(new byte[]{}, 254) + url + StringCipher.decode(new byte[]{}, 228) + body.toString());
        try {
            // The tag parameter is attached to the OkHttp request, where it can later identify the
            // call.
            Request request = new Request.Builder().url(url).post(body).tag(tag).build();
            // One response object serves both callbacks, since OkHttp calls exactly one of them
            // per call.
            HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Both callbacks run on OkHttp's dispatcher threads, not on the thread that
                    // called enqueuePost.
                    Logger.log(getTag(), StringCipher.decode(new byte[]{}, 105) + e.toString());
                    answerFailure(httpCallback, httpResponse, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.log(getTag(), StringDecryptor.decode(new byte[]{}, 240) + response.toString());
                    // With no callback the body is never read, but the response is still closed
                    // below.
                    if (httpCallback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBody(response.body().bytes());
                        httpCallback.onResult(httpResponse);
                    }
                    response.close();
                }
            });

        } catch (Exception e) {
            // Catches failures raised before the call is queued, such as a url that
            // Request.Builder rejects; these reach the callback synchronously on the caller's
            // thread.
            answerFailure(httpCallback, new HttpResponse(), e);
        }
    }

    public HttpResponse executeGet(String url, Map<String, String> params) {
        url = buildUrl(url, params);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response rep = client.newCall(request).execute();
            httpResponse.setCode(rep.code());
            httpResponse.setMessage(rep.message());
            httpResponse.setBody(rep.body().bytes());
            return httpResponse;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return httpResponse;
    }

    public void enqueueGet(String url, Map<String, String> params, HttpClient.ResponseCallback httpCallback , String tag) {
        try {
            // buildUrl runs inside the try, so errors from it are also reported through the
            // callback.
            url = buildUrl(url, params);
            Request request = new Request.Builder()

                    .url(url).tag(tag)
                    .get()

                    .build();
            HttpResponse httpResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.log(getTag(), StringDecryptor.decode(new byte[]{}, 3) + e.toString());
                    answerFailure(httpCallback, httpResponse, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.log(getTag(), StringDecryptor.decode(new byte[]{}, 27) + response.toString());
                    if (httpCallback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBody(response.body().bytes());
                        httpCallback.onResult(httpResponse);
                    }
                    response.close();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            answerFailure(httpCallback, new HttpResponse(), e);
        }
    }

    // Hands the callback, if any, the error code and the exception's message.
    private static void answerFailure(HttpClient.ResponseCallback httpCallback, HttpResponse httpResponse, Exception e) {
        if (httpCallback != null) {
            // The message is whatever the exception carries and may be null.
            httpResponse.setCode(HttpClientManager.errorCode);
            httpResponse.setMessage(e.getMessage());
            httpCallback.onResult(httpResponse);
        }
    }

    // Appends the given parameters to the url; returns it unchanged when there are none.
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);

        boolean isFirstParam = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first entry, and only when the url lacks the checked marker, gets the
            // leading separator; for params {a=1, b=2} the result is url + S16 + a + S164 + 1 +
            // S107 + b + S183 + 2, where S16, S164, S107 and S183 are the decoded strings. If the
            // url already contains the marker, every entry gets the S107 separator. Keys and
            // values are appended without encoding, in the map's iteration order. An empty map
            // also returns the url unchanged.
            if (isFirstParam && !url.contains(StringCipher.decode(new byte[]{}, 191))) {
                builder.append(StringCipher.decode(new byte[]{}, 16));
                builder.append(entry.getKey());
                builder.append(StringCipher.decode(new byte[]{}, 164));
                builder.append(entry.getValue());
                isFirstParam = false;
                continue;
            }
            builder.append(StringCipher.decode(new byte[]{}, 107));
            builder.append(entry.getKey());
            builder.append(StringDecryptor.decode(new byte[]{}, 183));
            builder.append(entry.getValue());
        }

        return builder.toString();
    }
}
