/*
 * Each connectivity broadcast queues a new ScheduleTask on the shared executor, so onReceive
 * returns at once. Several quick network changes give several tasks.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.intent.launch.TaskExecutor;

/** On a connectivity change, (re)schedules the uploads of the {@link RetryHandler}. */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public ConnectivityReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.executor.execute(new ScheduleTask(this));
    }
}
