/*
 * Parses JSON text through its EventQueue parent and pulls an items array and an extras object out
 * of it. parseFields fills the fields. getItems hands the items out only when the inherited
 * success check and the non-empty check both pass.
 */
package app.json.model;

import ad.util.Logger2;
import app.http.api.EventQueue;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDocument extends EventQueue {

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
		return new JsonDocument(json);
	}

	public JSONArray getItems() {
		// Yields null when isSuccess() is false or items is missing or empty, so callers get null
		// rather than an empty array.
		if (isSuccess() && isValid()) {
			return items;
		}

		return null;
	}

	@Override
	public boolean isValid() {
		return items != null && items.length() > 0;
	}

	@Override
	public void parseFields(JSONObject json) {

		try {

			source = json;
			String stringKey = StringDecoder2.decode(new byte[]{}, 52);
			source.optString(stringKey);

			String itemsKey = StringDecoder2.decode(new byte[]{}, 71);
			// optJSONArray gives null when the key is missing or not an array, which isValid and
			// getCount then treat as no items.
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

	public int getCount() {
		return items == null ? 0 : items.length();
	}


}
