/*
 * Holds the event rules from the upload server: a set of blocked event types and a map from event
 * type to key-list type, plus in-memory counts of counted events. update saves a rules answer to
 * MmkvStore and rebuilds both collections through refresh, which also reloads the saved rules.
 * Counts are never saved; RecordUploader sends them and then reduces them. Every read and write of
 * the collections takes the instance lock.
 */
package app.device.info;

import android.text.TextUtils;

import ads.mediation.util.MmkvStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event server's rules for the own events: events it blocks, and events it only wants counted
 * (by key-list type). The rules come in the server's answer to an upload and are kept across starts.
 */
public class RemoteConfig {
    static final String KEY_RULES = "event_rules";
    private static RemoteConfig instance;
    private final Set<String> blocked = new HashSet<>();
    private final Map<String, Integer> keyLists = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** Reloads the kept rules. */
    public synchronized void refresh() {
        // Both collections are cleared first, so a missing stored value leaves no rules. A parse
        // failure midway keeps only the entries read before it.
        blocked.clear();
        keyLists.clear();
        String rules = MmkvStore.getString(KEY_RULES, "");
        if (TextUtils.isEmpty(rules)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(rules);
            JSONArray block = json.optJSONArray("block");
            for (int i = 0; block != null && i < block.length(); i++) {
                blocked.add(block.getString(i));
            }
            JSONObject keys = json.optJSONObject("keys");
            if (keys != null) {
                Iterator<String> it = keys.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    keyLists.put(key, keys.getInt(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps the rules of a server answer ({"block":[...],"keys":{event:type}}) when it has any. */
    public void update(JSONObject answer) {
        // An answer with neither key keeps the current rules. An answer with only block clears the
        // key lists, because refresh rebuilds both from this answer.
        if (answer != null && (answer.has("block") || answer.has("keys"))) {
            MmkvStore.putString(KEY_RULES, answer.toString());
            refresh();
        }
    }

    public synchronized boolean isNotBlocked(String eventType) {
        return !blocked.contains(eventType);
    }

    public synchronized int getKeyListType(String eventType) {
        Integer type = keyLists.get(eventType);
        // Returns -1 for an event that has no key-list type.
        return type == null ? -1 : type;
    }

    public synchronized void countEvent(int keyListType, String eventType, Map<String, Object> params) {
        Integer count = counts.get(eventType);
        // Only the per-event count changes; keyListType and params play no part here.
        counts.put(eventType, count == null ? 1 : count + 1);
    }

    /** The counts not yet taken by the server. */
    public synchronized Map<String, Integer> getCounts() {
        // Returns a copy, so the caller can send it while counting goes on.
        return new HashMap<>(counts);
    }

    /** Drops the counts that the server has taken. */
    public synchronized void removeCounts(Map<String, Integer> sent) {
        for (Map.Entry<String, Integer> entry : sent.entrySet()) {
            Integer count = counts.get(entry.getKey());
            // Subtracts what was sent: stored 7 and sent 5 leaves 2. An entry whose stored value
            // is at or below the sent value, or that is absent, is removed.
            if (count != null && count > entry.getValue()) {
                counts.put(entry.getKey(), count - entry.getValue());
            } else {
                counts.remove(entry.getKey());
            }
        }
    }
}
