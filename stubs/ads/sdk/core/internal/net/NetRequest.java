package ads.sdk.core.internal.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the bundled ad SDK's HTTP request (outside code that can't be had): a form POST sent
 * with okhttp, whose answer goes to the callback on okhttp's thread.
 */
public final class NetRequest {

    public static final OkHttpClient CLIENT = new OkHttpClient();
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    public interface Callback {
        void onResponse(NetResponse response);

        void onError(int errorCode, String errorMessage);
    }

    public static class Request {
        public String url;
        public EventQueue body;
        public NetConfig config;
        public int connectTimeout;
        public int readTimeout;
        public Callback callback;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setBody(EventQueue body) {
            this.body = body;
        }

        public void setConfig(NetConfig config) {
            this.config = config;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public void execute() {
            OkHttpClient client = CLIENT.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder().url(url)
                    .post(RequestBody.create(FORM, body == null ? new byte[0] : body.bytes)).build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(-1, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    callback.onResponse(new NetResponse(response.code(),
                            responseBody == null ? null : new NetResponse.Body(responseBody.string())));
                }
            });
        }
    }
}
