/*
 * Turns an Event into JSON. fillEventParams writes each event field as a string into the caller's
 * map under decoded keys and adds one fixed decoded pair. toJson then copies every map entry into
 * a new JSONObject.
 */
package app.event;

import java.util.Map;

import org.json.JSONObject;

import StringHelper.text.codec.SecondaryStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class EventJsonBuilder {
    public static JSONObject fillEventParams(Event event, Map<String, String> param) {
        // The caller's map is changed in place, so its earlier entries also appear in the JSON,
        // and a matching key is overwritten.
        param.put(StringDecoder.decode(new byte[]{}, 152), String.valueOf(event.getTimestamp()));

        String value = event.getTag();
        param.put(SecondaryStringDecoder.decode(new byte[]{}, 6), value);

        // No null checks are made, so a null type field throws a NullPointerException here.
        value = event.getValueType().a();
        param.put(StringDecoder.decode(new byte[]{}, 118), value);
        value = event.getDataType().a();
        param.put(StringDecoder.decode(new byte[]{}, 5), value);

        value = event.getAction().a();
        param.put(SecondaryStringDecoder.decode(new byte[]{}, 182), value);

        value = event.getLabel();
        param.put(StringDecoder.decode(new byte[]{}, 234), value);

        value = String.valueOf(event.getDuration());
        param.put(StringDecoder.decode(new byte[]{}, 99), value);

        param.put(SecondaryStringDecoder.decode(new byte[]{}, 153), SecondaryStringDecoder.decode(new byte[]{}, 8));

        return toJson(param);
    }

    public static JSONObject toJson(Map<String, String> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
}
