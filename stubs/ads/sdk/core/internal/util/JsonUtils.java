package ads.sdk.core.internal.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the bundled ad SDK's JSON helper (outside code that can't be had): puts without throwing. */
public final class JsonUtils {

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
