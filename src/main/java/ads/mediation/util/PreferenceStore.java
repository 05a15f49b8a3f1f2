/*
 * Stores values in one SharedPreferences file held in a static field, which init must fill before
 * any other call or they fail on null. Scalar values are keyed by prefix plus key and written with
 * commit, so the write finishes before the call returns. String sets and maps use the bare key and
 * apply, which writes in the background. Maps are saved as one JSON string and read back as a map
 * of string maps through jsonToStringMap.
 */
package ads.mediation.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class PreferenceStore {
    /**
     * Shared by every method; init only assigns it the first time, so later contexts are ignored.
     */
    public static SharedPreferences prefs;


    public static String buildKey(String prefix, String key) {
        // Plain concatenation, e.g. prefix ad_ and key count give ad_count; prefix a with key bc
        // and prefix ab with key c produce the same stored key.
        return prefix + key;
    }

    public static void putString(String prefix, String key, String value) {
        String prefKey = buildKey(prefix, key);
        prefs.edit().putString(prefKey, value).commit();
    }

    public static String getString(String prefix, String key, String defaultValue) {
        String prefKey = buildKey(prefix, key);
        return prefs.getString(prefKey, defaultValue);
    }

    public static void putBoolean(String prefix, String key, boolean value) {
        String prefKey = buildKey(prefix, key);
        prefs.edit().putBoolean(prefKey, value).commit();
    }

    public static boolean getBoolean(String prefix, String key, boolean defaultValue) {
        String prefKey = buildKey(prefix, key);
        return prefs.getBoolean(prefKey, defaultValue);
    }

    public static void putLong(String prefix, String key, long value) {
        String prefKey = buildKey(prefix, key);
        prefs.edit().putLong(prefKey, value).commit();
    }

    public static long getLong(String prefix, String key, long defaultValue) {
        String prefKey = buildKey(prefix, key);
        return prefs.getLong(prefKey, defaultValue);
    }

    public static void putInt(String prefix, String key, int value) {
        String prefKey = buildKey(prefix, key);
        prefs.edit().putInt(prefKey, value).commit();
    }

    public static int getInt(String prefix, String key, int defaultValue) {
        String prefKey = buildKey(prefix, key);
        return prefs.getInt(prefKey, defaultValue);
    }

    public static void putStringSet(String key, Set<String> values) {
        // Unlike the prefixed setters, this uses the key as given and apply.
        prefs.edit().putStringSet(key, values).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public static boolean contains(String prefix, String key) {
        String prefKey = buildKey(prefix, key);
        return prefs.contains(prefKey);
    }

    public static void init(Context context) {
        if (prefs == null) {
            int mode = Context.MODE_PRIVATE;
            prefs = context.getSharedPreferences(StringDecoder.ByteStringDecoder(new byte[]{},174), mode);
        }
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // If conversion throws, the editor is still applied with nothing put, leaving any
            // earlier value under the key unchanged.
            JSONObject jsonObject = new JSONObject(map);
            String json = jsonObject.toString();
            editor.putString(key, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> getMap(String key) {
        String json = prefs.getString(key, "");
        // A missing or empty entry returns null rather than an empty map.
        if (json.length() <= 0) {
            return null;
        }
        HashMap<String, HashMap<String, String>> outerMap = new HashMap<String, HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String j = iterator.next();
                // Each outer value is read as a string and parsed again as its own JSON object, so
                // every entry must itself be an object to yield a filled inner map.
                String nextObject = jsonObject.getString(j);
                HashMap<String, String> innerMap = jsonToStringMap(nextObject);
                outerMap.put(j, innerMap);
            }
        } catch (JSONException e) {
            // On a parse error the entries read so far are returned rather than null.
            e.printStackTrace();
        }
        return outerMap;
    }

    public static HashMap<String, String> jsonToStringMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // Invalid JSON leaves the map empty, and values of any JSON type are turned into their
            // string form.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
