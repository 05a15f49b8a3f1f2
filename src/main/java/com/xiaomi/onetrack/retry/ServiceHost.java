/*
 * onReceive only queues an IntentTask carrying the intent on the shared executor, so the work
 * leaves the main thread that calls receivers.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.intent.launch.TaskExecutor;

/** Receives the engine's upload broadcasts (registered by {@link EventStore#init}). */
public class ServiceHost extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.executor.execute(new IntentTask(this, intent));
    }
}
