package ads.sdk.core.internal.data;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import ad.sdk.core.express.data.AdItem;

/**
 * Stand-in for the bundled ad SDK's gateway answer (outside code that can't be had): code, message and the ad data
 * ({@code data}: {@code adId} and {@code items}, each an ad whose {@code content} holds its {@code materials}).
 */
public class AdResponse {

    public int code;
    public String message;
    public JSONObject json;
    public Data data;

    public static AdResponse parse(String text) throws JSONException {
        AdResponse response = new AdResponse();
        response.json = new JSONObject(text);
        response.code = response.json.getInt("code");
        response.message = response.json.optString("msg");
        JSONObject data = response.json.optJSONObject("data");
        response.data = data == null ? null : new Gson().fromJson(data.toString(), Data.class);
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public String getAdId() {
        return data == null ? null : data.adId;
    }

    public static class Data {
        public String adId;
        public List<AdItem> items;

        public List<AdItem> getItems() {
            return items;
        }
    }
}
