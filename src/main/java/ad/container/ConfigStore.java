/*
 * Copies every top-level key of a JSON text into params as strings and accepts it only if the
 * source key is present; getSourceName then reads that entry, with a missing one giving "".
 */
package ad.container;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's request to start one ad source (its SDK): the source's name and its settings, from JSON. */
public class ConfigStore {

    public HashMap<String, String> params = new HashMap<>();

    /**
     * Malformed or null JSON returns false, and entries copied before the failure stay in params;
     * repeated calls add to the same map.
     */
    public boolean parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.getString(key));
            }
            // Only the key's presence is checked, not its value.
            return params.containsKey(AdInfo.KEY_SOURCE);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    public String getSourceName() {
        String name = params.get(AdInfo.KEY_SOURCE);
        return name != null ? name : "";
    }

}
