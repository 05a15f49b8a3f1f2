package ads.sdk.core.internal.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the bundled ad SDK's gateway answer (outside code that can't be had): code, message and the ad data. */
public class AdResponse {

    public int code;
    public String message;
    public JSONObject json;

    public static AdResponse parse(String text) throws JSONException {
        AdResponse response = new AdResponse();
        response.json = new JSONObject(text);
        response.code = response.json.getInt("code");
        response.message = response.json.optString("msg");
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
