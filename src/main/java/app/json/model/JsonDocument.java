package app.json.model;

import app.sdk.core.lib.client.util.Logger2;
import app.sdk.core.lib.client.net.api.ApiResponse;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDocument extends ApiResponse {

	public JSONArray items;

	public JSONObject extras;

	public JSONObject source;

	public JsonDocument(String text) throws JSONException {
		super(text);
	}

	/**
	 * parse json text to JsonDocument
	 *
	 * @param json json text
	 * @return document
	 * @throws JSONException parse error
	 */
	public static JsonDocument parse(String json) throws JSONException {
		JsonDocument aty = new JsonDocument(json);
		return aty;
	}

	public JSONArray getItems() {
		if (isReady() && hasItems()) {
			return items;
		}

		return null;
	}

	@Override
	public boolean hasItems() {
		return items != null && items.length() > 0;
	}

	@Override
	public void loadFrom(JSONObject json) {

		try {

			source = json;
			String stringKey = StringDecoder2.decode(new byte[]{}, 52);
			source.optString(stringKey);

			String itemsKey = StringDecoder2.decode(new byte[]{}, 71);
			items = source.optJSONArray(itemsKey);

			String extrasKey = StringDecoder.decode(new byte[]{}, 124);
			extras = source.optJSONObject(extrasKey);

			String arrayKey = StringDecoder.decode(new byte[]{}, 166);
			source.optJSONArray(arrayKey);

		} catch (Exception e) {

			String logTag = StringDecoder.decode(new byte[]{}, 20); 
			String logMessage = StringDecoder.decode(new byte[]{}, 84);
			Logger2.errorThrowable(logTag, logMessage, e);
		}

	}

	public JSONObject getExtras() {
		return extras;
	}


}
