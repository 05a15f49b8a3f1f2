/*
 * Runnable that calls ReceiverRegistrar.init with the stored context when an executor runs it, so
 * registration happens on the executor's thread instead of the one that built the task.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;

/** Registers the engine's action receiver off the caller's thread. */
public class RegistrarTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegistrarTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.init(context);
    }
}
