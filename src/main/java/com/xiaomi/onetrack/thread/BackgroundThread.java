/*
 * Lazily starts one shared HandlerThread on the first post and queues runnables on its looper.
 * Posted tasks then run one at a time, in order, on that thread. The handler is created under the
 * class lock with a second null check, so concurrent first calls build only one thread.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class BackgroundThread {
    private static final String tag;
    // thread name
    private static String threadName;
    private static Handler handler;

    static {
        threadName = StringDecoder.decode(new byte[]{}, 181);
        tag = StringDecoder2.decode(new byte[]{}, 26);
    }

    /**
     * After the first creation, calls see a non-null handler and skip the lock.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundThread.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * The task runs later on the background thread, not on the caller's thread.
     */
    public static void post(Runnable task) {
        ensureHandler();
        handler.post(task);
    }

}
