package api.request;

import android.text.TextUtils;

import net.jalvovia.client.HttpClient;
import net.jalvovia.common.SingletonBase;
import ads.mediation.util.AppLog;

import app.cache.config.SdkBridge;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LogUploader extends SingletonBase {
    public CopyOnWriteArrayList<String> pendingLogs = new CopyOnWriteArrayList<>();

    public OkHttpClient httpClient = null;
    public boolean initialized = false;

    public String uploadUrl;

    public LogUploader() {
        new HttpClient();
        uploadUrl = "";
    }

    public static LogUploader obtain() {
        LogUploader uploader = (LogUploader) SingletonBase.getInstance(LogUploader.class);
        uploader.initClient();
        return uploader;
    }

    public final void initClient() {
        if (initialized) {
            return;
        }
        initialized = true;
        OkHttpClient.Builder builder = (this.httpClient = new OkHttpClient()).newBuilder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.proxy(Proxy.NO_PROXY);
        httpClient = builder.build();
        startDrainThread();
    }

    public void enqueue(String payload) {
        pendingLogs.add(payload);
    }

    public final String resolveUploadUrl() {
        if (TextUtils.isEmpty(uploadUrl)) {
            if (SdkBridge.getSharedInstance().getExtraConfig() != null) {
                String key = StringDecoder2.decode(new byte[]{},51);
                String fallback = "";
                if (!TextUtils.isEmpty(SdkBridge.getSharedInstance().getExtraConfig().getString(key, fallback))) {
                    uploadUrl = SdkBridge.getSharedInstance().getExtraConfig().getString(
                            StringDecoder.decode(new byte[]{},252), fallback);
                }
            }
        }
        if (TextUtils.isEmpty(uploadUrl)) {
            return StringDecoder.decode(new byte[]{},136);
        }
        return uploadUrl;
    }

    public static void postLog(LogUploader uploader, String payload) {
        uploader.upload(payload);
    }

    public final void upload(String payload) {
        try {
            String contentType = StringDecoder.decode(new byte[]{},13);
            byte[] bytes = payload.getBytes();
            RequestBody body = RequestBody.create(MediaType.parse(contentType), bytes);

            // Up to three attempts, stopping at the first 200 response.
            int retries = 3;
            while (retries > 0) {
                Request.Builder builder = new Request.Builder();

                builder.url(resolveUploadUrl());
                builder.post(body);
                Request request = builder.build();

                Response response = httpClient.newCall(request).execute();
                int code = response.code();
                String responseText = response.body().string();
                response.close();
                String tag = StringDecoder.decode(new byte[]{},128);
                String prefix = StringDecoder.decode(new byte[]{},149);
                AppLog.logDebug(tag, prefix + responseText);

                if (code == 200) {
                    break;
                }
                retries--;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void startDrainThread() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (pendingLogs.size() > 0) {
                        String payload = pendingLogs.remove(0);
                        postLog(LogUploader.this, payload);
                    }
                }
            }
        }.start();
    }
}
