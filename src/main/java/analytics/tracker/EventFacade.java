/*
 * Thin front for callers. Key lists, listeners and events are handed to the EventDispatcher
 * singleton, and each stored per-event value is read back from MmkvStore under a decoded prefix
 * plus the event name. An absent value reads as 0, false or -1 according to the getter.
 */
package analytics.tracker;

import ads.mediation.util.MmkvStore;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 事件facade
 * 1. 获取事件触发次数
 * 2. 设置事件回调的key
 */
public class EventFacade {
    public static EventFacade instance;

    public static EventFacade getInstance() {
        if (instance == null) {
            instance = new EventFacade();
        }
        return instance;
    }

    /**
     * facade设置回调event的key
     */
    public void setKeys(ArrayList<String> keys) {
        EventDispatcher.getInstance().setKeys(keys);
    }

    public int getEventCount(String name) {
        // This and getTriggerCount read the counters that EventDispatcher increments, returning 0
        // for events never counted.
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 107) + name, 0);
    }

    /**
     * facade派发event
     */
    public void dispatchEvent(String eventName, HashMap<String, String> map) {
        EventDispatcher.getInstance().dispatchEvent(eventName, map);
    }

    //获取触发次数
    public int getTriggerCount(String eventName) {
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 228) + eventName, 0);
    }

    //获取事件标志
    public boolean getFlag(String eventName) {
        return MmkvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 70) + eventName, false);
    }

    //获取事件触发时间戳
    public long getTimestamp(String eventName) {
        // Returns -1 when no timestamp has been stored for the event.
        return MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 13) + eventName, -1);
    }

    /**
     * 设置事件监听
     */
    public void setListener(EventFacade.EventListener listener) {
        EventDispatcher.getInstance().setListener(listener);
    }

    /**
     * Called by EventDispatcher with the event name and its parameter map.
     */
    public interface EventListener {
        void onEvent(String name, HashMap<String, String> map);
    }
}
