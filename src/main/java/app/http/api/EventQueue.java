/*
 * Base for parsing a JSON reply. The constructor reads a code, message and status with defaults of
 * -1, an empty string and 0, then calls the subclass hook parseFields with the same JSONObject.
 * isSuccess holds only for code 0, so a missing code counts as failure.
 */
package app.http.api;

import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventQueue {
    public int code = -1;
    public String message;
    public int status = 0;

    /**
     * Malformed text throws JSONException before any field is set. parseFields runs inside this
     * constructor, before subclass field initializers, so those initializers can overwrite values
     * it stores.
     */
    public EventQueue(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        this.code = json.optInt(StringUtil.decode(new byte[]{}, 250), -1);
        this.message = json.optString(StringCodec.decode(new byte[]{}, 6), "");
        this.status = json.optInt(StringCodec.decode(new byte[]{}, 111), 0);
        parseFields(json);
    }

    public abstract void parseFields(JSONObject json);

    public final boolean isSuccess() {
        return this.code == 0;
    }

    public final int getStatus() {
        return this.status;
    }

    public abstract boolean isValid();

    public final String getMessage() {
        return this.message;
    }
}
