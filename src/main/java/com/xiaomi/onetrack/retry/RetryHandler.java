/*
 * Drives event uploads on a looper thread. Each message's what value is an event type that is
 * passed to StateManager.uploadEvents, and a separate retry message with exponential backoff takes
 * over when an upload fails. Callers queue type messages through scheduleMessage, which defers to
 * any pending retry. A connectivity receiver registered at construction delivers its callbacks on
 * this same handler. The backoff delay is shared by the failure path in handleMessage and by
 * retryWithBackoff, and both run on the looper thread.
 */
package com.xiaomi.onetrack.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.util.Logger2;
import app.intent.launch.TaskExecutor;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String TAG = null;
    private static final int FIRST_DELAY = 5000;
    private static final int SECOND_DELAY = 15000;
    private static final int LIMIT_DELAY = 1200000;

    private final int retryMessage = 1000;

    private final int minDelay = 10000; // 最短间隔，10s
    private final int maxDelay = 1200000; // 最长间隔，20m
    /**
     * Current backoff delay in milliseconds. It starts at 10 s, doubles after each failed retry
     * and goes back to 10 s after a successful one.
     */
    private int currentDelay = minDelay;

    private AtomicBoolean started = new AtomicBoolean(false);

    private BroadcastReceiver networkReceiver;

    public RetryHandler(Looper looper) {
        super(looper);
        // Passing this handler as the scheduler to registerReceiver makes the receiver's callbacks
        // run on this looper.
        this.networkReceiver = new ConnectivityReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    /**
     * Returns the flag object itself, not its current value, so callers can change the handler's
     * started state atomically.
     */
    public static AtomicBoolean getStarted(RetryHandler retryHandler) {
        return retryHandler.started;
    }

    private void retryWithBackoff() {
        // A retry always uploads type 2, whatever type failed first.
        if (!StateManager.getInstance().uploadEvents(2)) {
            // Dropping any queued retry first keeps at most one retry message pending.
            removeMessages(retryMessage);
            // Doubling from 10 s gives 20 s, 40 s and so on up to 640 s, then 1280 s, which is
            // clamped to 1200 s, so the wait never exceeds 20 minutes.
            currentDelay = currentDelay * 2;
            if (currentDelay > LIMIT_DELAY) {
                currentDelay = LIMIT_DELAY;
            }

            Logger2.log(StringDecoder2.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 222) + currentDelay);
            sendEmptyMessageDelayed(retryMessage, currentDelay);
        } else {
            currentDelay = minDelay;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 147));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // When uploads are disabled, not initialized or forced off, the message is dropped. A
        // dropped retry message is not queued again, so backoff stops until something schedules a
        // new message.
        if (!Settings2.canUpload() || !Settings2.isInitialized() || Settings2.getForcedOff()) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 205) + Settings2.canUpload()
                    + StringDecoder.decode(new byte[]{}, 73) + Settings2.isInitialized()
                    + StringDecoder.decode(new byte[]{}, 69) + Settings2.getForcedOff());
            return;
        }

        if (msg.what == retryMessage) {
            retryWithBackoff();
        } else {
            boolean result = StateManager.getInstance().uploadEvents(msg.what);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 176) + result
                    + StringDecoder.decode(new byte[]{}, 250) + msg.what);
            if (!result) {
                //如果失败了就延时发下一次抓取
                Logger2.log(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 223));
                // Only one retry is queued, so further failures while it waits neither add retries
                // nor reset its delay.
                if (!hasMessages(retryMessage)) {
                    sendEmptyMessageDelayed(retryMessage, currentDelay);
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 133) + currentDelay);
                }
            }
        }
    }

    public void scheduleMessage(int what, boolean immediate) {
        // While a retry is pending, every new request is ignored, including immediate ones.
        if (hasMessages(retryMessage)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 11) + what);
            return;
        }

        // An immediate request replaces a pending message of the same type with one sent at zero
        // delay. Otherwise a message that is already pending is kept and its timer is not
        // restarted.
        if (immediate) {
            removeMessages(what);
        }

        if (!hasMessages(what)) {
            long delay = immediate ? 0l : Settings2.getInterval(what);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 9) + what
                    + StringDecoder.decode(new byte[]{}, 176) + delay);
            sendDelayed(what, delay);
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver(Context context) {
        // Without a context no receiver is registered, but the handler still processes scheduled
        // messages.
        if (null == context) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder2.decode(new byte[]{}, 233));
            context.registerReceiver(networkReceiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 17) + e);
        }
    }

    private void sendDelayed(int what, long delay) {
        removeMessages(what);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 153) + what
                + StringDecoder2.decode(new byte[]{}, 55) + delay);

        sendEmptyMessageDelayed(what, delay);
    }

    public void start() {
        // StartTask runs on the shared executor, off this handler's looper.
        TaskExecutor.executor.execute(new StartTask(this));
    }
}
