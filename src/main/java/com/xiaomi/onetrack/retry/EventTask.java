/*
 * Runnable that stores one event in this package's EventStore, also queues it in the storage
 * EventStore, logs it, and dispatches the event's mode to StateManager.
 */
package com.xiaomi.onetrack.retry;

import com.xiaomi.onetrack.core.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class EventTask implements Runnable {
    public final EventPayload event;
    public final EventStore store;

    public EventTask(EventStore eventStore, EventPayload event) {
        this.store = eventStore;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventStore.insertEvent(store, event);
            com.xiaomi.onetrack.storage.EventStore.getInstance().insertAsync(event);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 12) + event.getPluginId() + StringDecoder2.decode(new byte[]{}, 55) + event.getExtras().toString());
            StateManager.getInstance().dispatch(event.getMode(), false);
        } catch (Exception e) {
            // Any exception stops the remaining steps, so an event that fails the first insert is
            // neither queued nor dispatched.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 8), e);
        }
    }
}
