/*
 * Reacts to two specific intent actions by dispatching an upload type to StateManager and asking
 * UploadScheduler for an upload; any other action is ignored.
 */
package com.xiaomi.onetrack.retry;

import android.content.Intent;

import com.xiaomi.onetrack.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class IntentTask implements Runnable {
    public final Intent intent;
    public final ServiceHost listener;

    public IntentTask(ServiceHost listener, Intent intent) {
        this.listener = listener;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();

        if (action.equals(StringDecoder2.decode(new byte[]{}, 161)) || action.equals(StringDecoder.decode(new byte[]{}, 110))) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 27));
            // Type 0 is chosen when the action equals a third decoded string and 2 otherwise; the
            // dispatch happens before the upload request.
            int type = action.equals(StringDecoder2.decode(new byte[]{}, 42)) ? 0 : 2;
            StateManager.getInstance().dispatch(type, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
