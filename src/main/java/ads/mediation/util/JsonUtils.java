/*
 * Reads a value from a JSON object, returning the caller's default when the key is absent or the
 * value cannot be converted.
 */
package ads.mediation.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	public static int optInt(JSONObject jObj, String key, int nDefVal) {
		int ret = nDefVal;

		if (jObj.has(key)) {
			try {
				// getInt also accepts numeric strings such as "42".
				ret = jObj.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
				ret = nDefVal;
			}
		}

		return ret;
	}

	public static String optString(JSONObject jObj, String key, String strDefVal) {
		String ret;

		if (jObj.has(key)) {
			try {
				ret = jObj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				ret = strDefVal;
			}
		} else {
			ret = strDefVal;
		}

		return ret;
	}
}
