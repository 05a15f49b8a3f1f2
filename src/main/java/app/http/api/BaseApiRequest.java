/*
 * Runs one signed HTTP call and turns its body into an ApiResponse, with subclasses supplying
 * buildRequest, parseResponse and logName. execute stores the key and secret, adds a request id
 * header, signs, sends through the given connector, and hands the reply to handleResponse, which
 * reads the body and grades the parsed object. The appKey and secret fields are set on each call
 * and read by signRequest, so they must be assigned before signing. Any exception along the way
 * ends as an EXCEPTION error instead of propagating.
 */
package app.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.util.Logger2;
import ad.util.UuidGenerator;
import app.io.StreamUtils;
import app.net.util.ParamSigner;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONObject;

public abstract class BaseApiRequest<T extends EventQueue> {
    public final String name;
    public String appKey;
    public String secret;

    /**
     * A null or empty name is rejected with IllegalArgumentException.
     */
    public BaseApiRequest(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(StringDecoder.ByteStringDecoder(new byte[]{},160));
        }
        this.name = name;
        System.currentTimeMillis();
    }

    public abstract String logName();

    public final ApiResponse<T> request(Context context, String appKey, String secret) {
        return request(context, appKey, secret, null);
    }

    /**
     * Both request overloads end in execute, with a fresh ActiveFlagHolder as the connector.
     */
    public final ApiResponse<T> request(Context context, String appKey, String secret, JSONObject jsonObject) {
        return execute(new ActiveFlagHolder(), context, appKey, secret);
    }

    public abstract HttpRequest buildRequest();

    /**
     * Hook called with the raw response and the time taken just before sending; the default does
     * nothing.
     */
    public void onResponseReceived(HttpResponse response, long requestStartMillis) {
    }

    public abstract T parseResponse(String responseBody);

    public final ApiResponse<T> execute(PlaceholderStub connector, Context context, String appKey, String secret) {
        ApiResponse<T> apiResponse;
        try {
            // Stored before buildRequest and signRequest run, because signRequest reads these
            // fields.
            this.appKey = appKey;
            this.secret = secret;
            HttpRequest httpRequest = addRequestId(buildRequest());
            signRequest(httpRequest);
            Logger2.info(logTag(), StringDecoder.ByteStringDecoder(new byte[]{},144) + httpRequest.toString());
            long requestStartMillis = System.currentTimeMillis();
            HttpResponse response = connector.execute(httpRequest);
            onResponseReceived(response, requestStartMillis);
            apiResponse = handleResponse(response);
        } catch (Exception e) {
            Logger2.errorThrowable(logTag(),StringDecoder2.ByteStringDecoder(new byte[]{},47),e);
            apiResponse = ApiResponse.error(Error.EXCEPTION);
        }
        return apiResponse;
    }

    public final ApiResponse<T> handleResponse(HttpResponse httpResponse) {
        ApiResponse<T> result;
        // Grading order: an empty body gives NULL_RESPONSE; a null parse gives INVALID_RESPONSE; a
        // parse that is both successful and valid gives success; successful but not valid keeps
        // the data with NO_CONTENT; otherwise the data is kept with SERVER and its message is
        // logged.
        String body = readBody(httpResponse);
        if (TextUtils.isEmpty(body)) {
            Logger2.warn(logTag(),StringDecoder.ByteStringDecoder(new byte[]{},166));
            result = ApiResponse.error(Error.NULL_RESPONSE);
        } else {
            T parsed = parseResponse(body);
            if (parsed == null) {
                Logger2.warn(logTag(),StringDecoder2.ByteStringDecoder(new byte[]{},180));
                result = ApiResponse.error(Error.INVALID_RESPONSE);
            } else if (parsed.isSuccess()) {
                if (parsed.isValid()) {
                    result = ApiResponse.success(parsed);
                } else {
                    Logger2.warn(logTag(), StringDecoder2.ByteStringDecoder(new byte[]{},158));
                    result = ApiResponse.withError(parsed, Error.NO_CONTENT);
                }
            } else {
                Logger2.warn(logTag(), StringDecoder.ByteStringDecoder(new byte[]{},222)+parsed.getMessage());
                result = ApiResponse.withError(parsed, Error.SERVER);
            }
        }
        return result;
    }

    public final String readBody(HttpResponse httpResponse) {
        // Returns null when there is no response or stream, or the read yields no bytes, and
        // handleResponse treats that like an empty body; bytes are decoded with the platform
        // default charset.
        if (httpResponse != null && httpResponse.getStream() != null) {
            byte[] bytes = StreamUtils.readAllBytes(httpResponse.getStream());
            if (bytes != null) {
                String body = new String(bytes);
                Logger2.info(logTag(),String.format(StringDecoder.ByteStringDecoder(new byte[]{},112),body));
                return body;
            }
        }
        return null;
    }

    public final HttpRequest addRequestId(HttpRequest httpRequest) {
        // A null request passes through unchanged, and signRequest then only logs a warning.
        if (httpRequest == null) {
            return null;
        }
        httpRequest.b(StringDecoder.ByteStringDecoder(new byte[]{},101),newRequestId());
        return httpRequest;
    }

    public final String newRequestId() {
        return UuidGenerator.generateUuid();
    }

    // Adds the app key header and a signature computed with the secret.
    public final void signRequest(HttpRequest httpRequest) {
        // Signing is skipped with only a warning when the request is missing or either credential
        // is null or empty, so the request is sent unsigned.
        if (httpRequest == null) {
            Logger2.warn(logTag(),StringDecoder.ByteStringDecoder(new byte[]{},250));
        } else if (TextUtils.isEmpty(this.appKey) || TextUtils.isEmpty(this.secret)) {
            Logger2.warn(logTag(),StringDecoder2.ByteStringDecoder(new byte[]{},132));
        } else {
            httpRequest.b(StringDecoder.ByteStringDecoder(new byte[]{},3),this.appKey);
            // The key header is added first, then the signature is computed from the request's c,
            // e and f values and stored in its own header.
            String sign = ParamSigner.sign(httpRequest.c(), httpRequest.e(), httpRequest.f(), this.secret);
            httpRequest.b(StringDecoder.ByteStringDecoder(new byte[]{},110),sign);
        }
    }

    public final String logTag() {
        return logName() + StringDecoder2.ByteStringDecoder(new byte[]{},13) + StringDecoder2.ByteStringDecoder(new byte[]{},139);
    }
}
