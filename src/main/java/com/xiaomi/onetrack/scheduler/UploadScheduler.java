/*
 * Lazily created singleton that owns a HandlerThread and a SchedulerHandler on its looper, and
 * registers a ConnectivityReceiver on the app context. Message what values double as upload types.
 * requestUpload queues type 0 after the delay from Settings2.getInterval. Message 10 checks the
 * network and, if connected, queues type 0 after one second. Every other message runs
 * EventUploader.uploadEvents on the handler thread rather than on the caller's thread.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.config.Settings2;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class UploadScheduler {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UploadScheduler instance;

    /**
     * Field initializers run before the constructor body, so the receiver exists when
     * registerNetworkReceiver uses it.
     */
    private BroadcastReceiver networkReceiver = new ConnectivityReceiver(this);

    private SchedulerHandler handler;

    private static final int MSG_CHECK_NETWORK = 10;
    private static final String nullTag = null;

    private UploadScheduler() {
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 14));
        // The thread is started before getLooper, which waits for a started HandlerThread's looper
        // to be prepared.
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
        registerNetworkReceiver(AppContext.getContext());
    }

    /**
     * The scheduler passed in must be non-null.
     */
    public static SchedulerHandler getHandler(UploadScheduler scheduler) {
        return scheduler.handler;
    }

    public void requestUpload() {
        handler.scheduleUpload(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * A null context skips registration; a registration failure is logged and swallowed, and
     * scheduling still works without network broadcasts.
     */
    private void registerNetworkReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 16));
            context.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 89) + e);
        }
    }

    public final static class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * When a message of this type is already pending, the request is dropped and the pending
         * delay is not restarted. Example: with an interval of 60000, requests at 0 s and 10 s
         * give one upload at 60 s.
         */
        public void scheduleUpload(int uploadType) {
            if (!hasMessages(uploadType)) {
                long interval = Settings2.getInterval(uploadType);
                Logger2.log(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 227) + uploadType + StringDecoder.decode(new byte[]{}, 134) + interval);
                sendDelayedMessage(uploadType, interval);
            } else {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 22) + uploadType);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 104) + msg.what);
            // Message 10 never runs the uploader directly; it only schedules type 0.
            if (msg.what == MSG_CHECK_NETWORK) {
                boolean isNetwork = NetworkUtils.isNetworkConnected();
                Logger2.log(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 48) + isNetwork);
                if (isNetwork) {
                    // sendDelayedMessage removes any pending type 0 first, so a connection cuts a
                    // longer pending wait down to one second.
                    sendDelayedMessage(0, 1000);
                }
                return;
            }
            EventUploader.uploadEvents();
        }

        /**
         * Clears every pending message and callback, including queued uploads; the looper thread
         * keeps running.
         */
        public void cancelAll() {
            removeCallbacksAndMessages(null);
        }

        private void sendDelayedMessage(int msgType, long delayTime) {
            // Removing first keeps at most one pending message of each type.
            removeMessages(msgType);
            Logger2.log(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 88) + msgType + StringDecoder.decode(new byte[]{}, 108) + delayTime);
            sendEmptyMessageDelayed(msgType, delayTime);
        }
    }
}
