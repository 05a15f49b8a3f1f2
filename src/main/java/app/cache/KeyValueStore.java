/*
 * Declares key-based lookups of a cache key, name and path, and a completeEdit call that takes a
 * success flag.
 */
package app.cache;

public interface KeyValueStore {

    String getCacheKey(String key);

    String getCacheName(String key);

    String getCachePath(String key);

    boolean completeEdit(String key, boolean success);
}
