/*
 * Holds one record's settings both as public fields and as entries in the attributes map, which
 * toString turns into JSON. One constructor takes each value and writes it into the map, while the
 * other reads each value back out of a given map. Both finish by calling buildUrl, which derives
 * url from level, scope and mode and stores it in the map. The map is filled only at construction
 * and by buildUrl, so later writes to fields, such as through setUrl, do not reach the JSON.
 */
package sdk.bridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.container.AdInfo;
import StringHelper.text.codec.StringPool;
import StringHelper.text.codec.StringTable;

public class ApiRecord {

    public String recordId;

    public int count;

    public String description;

    public String label;

    public String name;

    public int level;

    public int priority;

    public String category;

    public int scope;

    public String mode;

    public String url;

    /**
     * Stored as 1 for enabled and 0 for disabled; isEnabled treats any value other than 1 as
     * disabled.
     */
    public int enabled = 1;

    /**
     * Keys are decoded strings; this map, not the fields, is what toString turns into JSON.
     */
    public Map<String, Object> attributes = new HashMap<>();

    // The ad event that the record reports to the game: 0 clicked, 3 result (resultCode 0 = success), and its source.
    public int eventType;

    public String source = "";

    public int resultCode;

    public int getEventType() {
        return eventType;
    }

    public String getSource() {
        return source;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Only changes the field; the attributes map keeps the url that buildUrl put there until
     * buildUrl runs again.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getPriority() {
        return priority;
    }

    public String getRecordId() {
        return recordId;
    }

    // For level 0, picks a base url by scope, wraps it according to mode and stores it in the attributes
    public void buildUrl(){
        // Only level 0 gets a derived url; for other levels url keeps its current value, which is
        // null when called from a constructor, and that value is still put in the map.
        if(level == 0){
            if(scope == AdInfo.SCOPE_GLOBAL){
                url = StringTable.decode(new byte[]{}, 189);
            } else {
                url = StringPool.decode(new byte[]{}, 140);
            }
            // mode must be non-null here or equals throws; the chain stops at the first matching
            // mode, and if none matches, url stays the bare base chosen by scope.
            if (mode.equals(StringPool.decode(new byte[]{}, 62))) {
                url = StringPool.decode(new byte[]{}, 144) + url + StringPool.decode(new byte[]{}, 37);
            } else if (mode.equals(StringPool.decode(new byte[]{}, 111))) {
                url = StringPool.decode(new byte[]{}, 23) + url + StringTable.decode(new byte[]{}, 148);
            } else if (mode.equals(StringPool.decode(new byte[]{}, 253))) {
                url = StringTable.decode(new byte[]{}, 199) + url + StringTable.decode(new byte[]{}, 239);
            } else if (mode.equals(StringTable.decode(new byte[]{}, 40))) {
                url = StringPool.decode(new byte[]{}, 13) + url + StringPool.decode(new byte[]{}, 65);
            } else if (mode.equals(StringTable.decode(new byte[]{}, 53))) {
                url = StringPool.decode(new byte[]{}, 66) + url + StringPool.decode(new byte[]{}, 14);
            } else if (mode.equals(StringTable.decode(new byte[]{}, 9))) {
                url = StringTable.decode(new byte[]{}, 96) + url + StringPool.decode(new byte[]{}, 98);
            } else if (mode.equals(StringPool.decode(new byte[]{}, 95))) {
                url = StringPool.decode(new byte[]{}, 156) + url + StringTable.decode(new byte[]{}, 185);
            } else if (mode.equals(StringTable.decode(new byte[]{}, 123))) {
                url = StringPool.decode(new byte[]{}, 211) + url + StringPool.decode(new byte[]{}, 63);
            } else if (mode.equals(StringPool.decode(new byte[]{}, 135))) {
                url = StringTable.decode(new byte[]{}, 225) + url + StringPool.decode(new byte[]{}, 203);
            } else if (mode.equals(StringTable.decode(new byte[]{}, 228))) {
                url = StringTable.decode(new byte[]{}, 204) + url + StringTable.decode(new byte[]{}, 15);
            } else if (mode.equals(StringTable.decode(new byte[]{}, 40))) {
                url = StringTable.decode(new byte[]{}, 147) + url + StringTable.decode(new byte[]{}, 164);
            }
        }
        // Runs for every level, so after either constructor returns the map holds the url key.
        attributes.put(StringTable.decode(new byte[]{}, 118), url);
    }

    public int getCount() {
        return count;
    }

    public String getMode() {
        return mode;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Built from the map, so field changes made after construction do not appear in the
        // output.
        return new JSONObject(attributes).toString();
    }

    /**
     * The disabled flag is inverted into enabled, for example disabled false gives 1; every value
     * is then copied into the map before buildUrl adds url.
     */
    public ApiRecord(String recordId, int priority, String name, String category, String label, String mode, int level, int count, int scope, String description, boolean disabled) {
        this.recordId = recordId;
        this.priority = priority;
        this.name = name;
        this.category = category;
        this.label = label;
        this.mode = mode;
        this.level = level;
        this.count = count;
        this.scope = scope;
        this.description = description;
        this.enabled = !disabled ? 1 : 0;

        attributes.put(StringPool.decode(new byte[]{}, 211), this.recordId);
        attributes.put(StringPool.decode(new byte[]{}, 103), this.priority);
        attributes.put(StringTable.decode(new byte[]{}, 107), this.name);
        attributes.put(StringTable.decode(new byte[]{}, 135), this.category);
        attributes.put(StringTable.decode(new byte[]{}, 60), this.label);
        attributes.put(StringPool.decode(new byte[]{}, 8), this.mode);
        attributes.put(StringPool.decode(new byte[]{}, 200), this.level);
        attributes.put(StringPool.decode(new byte[]{}, 57), this.count);
        attributes.put(StringPool.decode(new byte[]{}, 147), this.scope);
        attributes.put(StringTable.decode(new byte[]{}, 242), this.description);
        attributes.put(StringPool.decode(new byte[]{}, 249), this.enabled);
        buildUrl();
    }

    /**
     * Keeps the given map itself rather than a copy, so buildUrl's url entry is written into the
     * caller's map.
     */
    public ApiRecord(Map<String, Object> attributes){
        this.attributes = attributes;
        this.recordId = (String)attributes.get(StringTable.decode(new byte[]{}, 5));
        // The int casts unbox Integer values; a missing key throws NullPointerException and a
        // value of another type throws ClassCastException.
        this.priority = (int)this.attributes.get(StringTable.decode(new byte[]{}, 97));
        this.name = (String)this.attributes.get(StringTable.decode(new byte[]{}, 25));
        this.category = (String)this.attributes.get(StringPool.decode(new byte[]{}, 39));
        this.label = (String)this.attributes.get(StringTable.decode(new byte[]{}, 112));
        this.mode = (String)this.attributes.get(StringPool.decode(new byte[]{}, 248));
        this.level = (int)this.attributes.get(StringPool.decode(new byte[]{}, 147));
        this.count = (int)this.attributes.get(StringTable.decode(new byte[]{}, 58));
        this.scope = (int)this.attributes.get(StringPool.decode(new byte[]{}, 59));
        this.description = (String)this.attributes.get(StringTable.decode(new byte[]{}, 77));
        this.enabled = (int)this.attributes.get(StringTable.decode(new byte[]{}, 30));
        buildUrl();
    }
}
