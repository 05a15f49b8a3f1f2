/*
 * Runnable that hands its event list to ConfigManager2.saveEntriesOf for the given store. It logs
 * the list first only when Logger2.debugEnabled is set, so the list's string form is built only in
 * debug mode.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.ArrayList;

public class InsertTask implements Runnable {
    public final ConfigManager2 eventStore;
    public final ArrayList events;

    public InsertTask(ConfigManager2 eventStore, ArrayList events) {
        this.eventStore = eventStore;
        this.events = events;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 8) + this.events);
        }
        ConfigManager2.saveEntriesOf(this.eventStore, this.events);
    }
}
