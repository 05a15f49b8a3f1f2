/*
 * Receives events, keeps per-event counters in MmkvStore and passes chosen events to a single
 * listener. dispatchEvent acts only when the name equals one decoded constant and the map is
 * non-null. recordEventCount then runs unconditionally, and countEvent runs only for a qualifying
 * category. The listener is called only when the key list contains the name. Both setters ignore
 * null (and an empty key list), so once set, neither value can be cleared through them.
 */
package analytics.tracker;

import android.text.TextUtils;

import ads.mediation.util.AppLog;
import ads.mediation.util.MmkvStore;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件派发
 */
public class EventDispatcher {
    public static EventDispatcher instance;
    public EventFacade.EventListener listener;
    public ArrayList<String> keys;
    /**
     * Created lazily on first call with no locking, so the first caller creates the shared
     * instance.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void setKeys(ArrayList<String> keys) {
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 162) + keys);
        if (keys != null && keys.size() > 0) {
            this.keys = keys;
        }
    }

    /**
     * Increments only when the category value is non-empty and differs from a decoded constant.
     * For example, a stored value of 0 (also the default when absent) becomes 1 and is saved under
     * a key built from a decoded prefix plus the event name.
     */
    public final void countEvent(HashMap<String, String> map) {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 152) + map);
        String eventName = map.get(StringDecoder2.decode(new byte[]{}, 18));
        String eventCategory = map.get(StringDecoder.decode(new byte[]{}, 78));
        if (!TextUtils.isEmpty(eventCategory) && !StringDecoder.decode(new byte[]{}, 178).equals(eventCategory)) {
            int eventCount = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 53) + eventName, 0);
            eventCount += 1;
            MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 150) + eventName, eventCount);
        }
    }

    /**
     * The same read-add-save step as countEvent, with no category check. A null event name still
     * produces a key, with "null" appended to the prefix.
     */
    public final void recordEventCount(HashMap<String, String> map) {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 146) + map);
        String eventName = map.get(StringDecoder2.decode(new byte[]{}, 139));
        int eventCount = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 233) + eventName, 0);
        eventCount += 1;
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 138) + eventName, eventCount);
    }

    public void setListener(EventFacade.EventListener listener) {
        AppLog.logDebugMessage(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 113) + listener);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void dispatchEvent(String name, HashMap<String, String> map) {
        AppLog.logDebugMessage(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 179) + name + StringDecoder2.decode(new byte[]{}, 58) + map);
        if (StringDecoder2.decode(new byte[]{}, 144).equals(name) && map != null) {
            recordEventCount(map);
            countEvent(map);
            // Since name already equals the fixed constant here, the listener fires only if the
            // key list includes that constant; with no keys set, it never fires.
            if (keys != null && keys.contains(name)) {
                if (listener != null) {
                    listener.onEvent(name, map);
                }
            }
        }
    }
}
