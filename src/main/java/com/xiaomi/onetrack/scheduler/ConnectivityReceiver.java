/*
 * Each connectivity broadcast becomes one empty message on the scheduler's Handler. The check
 * therefore runs on that Handler's thread, in order with the scheduler's other messages.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a connectivity change, asks the {@link UploadScheduler} to check the network (message 10). */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final UploadScheduler scheduler;

    public ConnectivityReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(10);
    }
}
