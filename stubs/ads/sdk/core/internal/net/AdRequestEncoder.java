package ads.sdk.core.internal.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import ads.sdk.core.internal.data.AdConfig;
import ads.sdk.core.internal.request.AdRequest;
import ads.sdk.core.internal.slot.AdShower;

/** Stand-in for the bundled ad SDK's request encoder (outside code that can't be had): the gateway URL and a JSON body. */
public final class AdRequestEncoder {

    /** The gateway URL, or null while none is configured. */
    public static String buildUrl(AdConfig config, String pid) {
        return config == null ? null : config.url;
    }

    /** The URL of an API path under the gateway's base URL, or null while none is configured. */
    public static String buildUrl(String baseUrl, String apiPath) {
        return baseUrl == null ? null : baseUrl + apiPath;
    }

    public static byte[] encodeBody(Context context, AdRequest request, String requestId) {
        try {
            return encodeRequest(context, request, requestId);
        } catch (JSONException e) {
            return null;
        }
    }

    public static byte[] encodeSlot(Context context, AdShower slot, String requestId) throws JSONException {
        JSONObject json = new JSONObject().put("pid", slot.getPid()).put("adt", slot.getAdTypeCode())
                .put("w", slot.getWidth()).put("h", slot.getHeight()).put("rid", requestId);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encodeRequest(Context context, AdRequest request, String requestId) throws JSONException {
        JSONObject json = new JSONObject().put("pid", request.getPosId()).put("adt", request.getAdType().ordinal())
                .put("n", request.getAdCount()).put("rid", requestId);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
