/*
 * Defines a typed key-value storage contract for ints, longs, floats, booleans, strings and string
 * sets. Each getter takes a default value as its second argument. remove and clear delete one
 * entry or all entries.
 */
package app.storage;

import java.util.Map;
import java.util.Set;

public interface KeyValueStore {
    void putInt(String key, int value);
    int getInt(String key, int defValue);
    void putLong(String key, long value);
    long getLong(String key, long defValue);
    void putFloat(String key, float value);
    float getFloat(String key, float defValue);
    void putBoolean(String key, boolean value);
    boolean getBoolean(String key, boolean defValue);
    void putString(String key, String value);
    String getString(String key, String defValue);
    Map<String, ?> getAll();
    void putStringSet(String key, Set<String> values);
    Set<String> getStringSet(String key, Set<String> defValues);
    void remove(String key);
    void clear();
}
