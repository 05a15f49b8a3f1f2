/*
 * Logs a message when one of two particular broadcast actions arrives and ignores all other
 * actions. ReceiverRegistrar.init registers a single shared instance of this receiver.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * 收到指定广播时记录日志的接收者
 */
public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only these two action strings lead to logging. Any other action leaves the method
        // without doing anything.
        if (action.equals(StringDecoder.decode(new byte[]{}, 139))
                || action.equals(StringDecoder.decode(new byte[]{}, 174))) {
            // A further comparison on the action picks which of two message texts is logged under
            // the fixed tag passed to Logger2.log.
            String text = action.equals(StringDecoder2.decode(new byte[]{}, 148))
                    ? StringDecoder.decode(new byte[]{}, 242)
                    : StringDecoder.decode(new byte[]{}, 51);
            Logger2.log(StringDecoder.decode(new byte[]{}, 193), text);
        }

    }
}
