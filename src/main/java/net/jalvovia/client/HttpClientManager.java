/*
 * Wraps one shared OkHttpClient behind a lazily created singleton. The client takes its timeouts
 * from a RequestConfig and has proxying disabled. Each synchronous helper builds a request, runs
 * it on the calling thread and copies status, message and body into a new HttpResponse. postAsync
 * does the same through OkHttp callbacks and reports failures with ERROR_STATUS. buildUrl appends
 * query parameters for the GET helpers. Errors raised while a call executes are caught, so the
 * caller gets back an HttpResponse holding only the fields set before the failure.
 */
package net.jalvovia.client;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import ads.mediation.util.AppLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {
    public static HttpClientManager instance;

    public RequestConfig config;

    public static String TAG = "HttpClientManager";

    public static String getTag() {
        return TAG;
    }

    /**
     * If building in the constructor throws, the exception is swallowed and client stays null.
     */
    public OkHttpClient client;

    public HttpClientManager() {
        try {
            config = new RequestConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            builder.proxy(Proxy.NO_PROXY);

            client = builder.build();

        } catch (Exception e) {
        }
    }

    public static int ERROR_STATUS = -1;
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * The second null check, made under the lock, stops a thread that was waiting on the lock from
     * creating another instance.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * Stores the body as decoded text through setBodyText, whereas getWithParamsText stores raw
     * bytes.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {

        Request.Builder requestBuilder = new Request.Builder();
        url = buildUrl(url,params);
        requestBuilder.url(url);
        requestBuilder.get();

        Request request = requestBuilder.build();

        HttpResponse httpResponse = new HttpResponse();

        try {
            // execute() blocks the calling thread until a response arrives or a configured timeout
            // expires.
            Response response = client.newCall(request).execute();
            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyText(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResponse;
    }

    @SuppressWarnings("ConstantConditions")
    public void postAsync(String url, Map<String, String> params, final HttpClient.HttpCallback callback, String tag) {
        try {

            Request.Builder requestBuilder = new Request.Builder();
            url = buildUrl(url,params);
            requestBuilder.url(url);
            requestBuilder.tag(tag);
            // The request goes out as a GET, with params carried only in the query string built
            // above. The tag is attached to the call.
            requestBuilder.get();

            Request request = requestBuilder.build();

            // A single HttpResponse is captured by the callback and filled by whichever branch
            // OkHttp invokes.
            final HttpResponse httpResponse = new HttpResponse();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    AppLog.logDebugMessage(getTag(), StringDecoder.decode(new byte[]{}, 156) + e.toString());

                    // With a null callback the outcome is only logged, and the response body is
                    // never read.
                    if (callback != null) {

                        httpResponse.setStatusCode(ERROR_STATUS);
                        httpResponse.setMessage(e.getMessage());

                        callback.onResponse(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    AppLog.logDebugMessage(getTag(), StringDecoder.decode(new byte[]{}, 240) + response.toString());

                    if (callback != null) {
                        httpResponse.setStatusCode(response.code());
                        httpResponse.setMessage(response.message());
                        // string() reads the whole body into memory.
                        httpResponse.setBodyText(response.body().string());

                        callback.onResponse(httpResponse);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends data as a POST body whose media type is parsed from a decoded string.
     */
    public HttpResponse postBytes(String url, byte[] data) {
        return sendRequest(url, RequestBody.create(MediaType.parse(ByteStringDecoder.decode(new byte[]{}, 178)), data));
    }

    /**
     * Delegates to getWithParamsText, so the body is kept as bytes.
     */
    public HttpResponse get(String url) {
        return getWithParamsText(url, null);
    }

    public HttpResponse getWithParamsText(String url, Map<String, String> params) {

        Request.Builder requestBuilder = new Request.Builder();
        String resultUrl = buildUrl(url, params);
        requestBuilder.url(resultUrl);
        requestBuilder.get();

        Request request = requestBuilder.build();

        HttpResponse httpResponse = new HttpResponse();

        try {
            Response response = client.newCall(request).execute();
            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().bytes());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpResponse;
    }

    // Appends the given parameters to the url as query parameters.
    public final String buildUrl(String url, Map<String, String> params) {
        // A null map returns the url unchanged; an empty map gives the same result because the
        // loop never runs.
        if (params == null) return url;

        StringBuilder urlBuilder = new StringBuilder(url);

        boolean first = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first entry, and only when the url lacks the checked marker, gets the
            // opening separator. Every other entry gets the joining separator. Keys and values are
            // appended without URL encoding.
            if (first && !url.contains(ByteStringDecoder.decode(new byte[]{}, 124))) {
                urlBuilder.append(ByteStringDecoder.decode(new byte[]{}, 40))
                        .append(entry.getKey())
                        .append(StringDecoder.decode(new byte[]{}, 37))
                        .append(entry.getValue());

                first = false;
                continue;
            }

            urlBuilder.append(StringDecoder.decode(new byte[]{}, 61))
                    .append(entry.getKey())
                    .append(ByteStringDecoder.decode(new byte[]{}, 91))
                    .append(entry.getValue());
        }

        return urlBuilder.toString();

    }

    /**
     * Delegates to getWithParams, so the body is kept as text.
     */
    public HttpResponse getRaw(String url) {
        return getWithParams(url, null);
    }

    @SuppressWarnings("ConstantConditions")
    public HttpResponse postString(String url, String json) {
        return sendRequest(url, RequestBody.create(MediaType.parse(ByteStringDecoder.decode(new byte[]{}, 225)), json));
    }

    /**
     * Sends a blocking POST with the given body and stores the reply as text. Execution errors are
     * logged through AppLog rather than printed.
     */
    public HttpResponse sendRequest(String url, RequestBody requestBody) {

        AppLog.logDebugMessage(TAG, StringDecoder.decode(new byte[]{}, 108) + url + StringDecoder.decode(new byte[]{}, 151) + requestBody.toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();

        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();
            httpResponse.setStatusCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyText(response.body().string());
        } catch (Exception e) {
            AppLog.logDebug(TAG, e.getMessage());
        }

        return httpResponse;
    }
}
