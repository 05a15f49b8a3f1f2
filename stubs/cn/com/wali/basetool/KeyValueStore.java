/** Stand-in for the game-center SDK's key-value store (outside code): an empty store of this process. */
package cn.com.wali.basetool;

import java.util.HashMap;

public class KeyValueStore {
    public static KeyValueStore instance;
    public final HashMap<String, String> values = new HashMap<>();

    public static synchronized KeyValueStore getInstance() {
        if (instance == null) {
            instance = new KeyValueStore();
        }
        return instance;
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
