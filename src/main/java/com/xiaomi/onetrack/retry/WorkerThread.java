/*
 * Serial background executor: a HandlerThread started on the first post, whose Handler then queues
 * every later Runnable in order.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * Description: 工作线程
 */
public class WorkerThread {
    private static String threadName = StringDecoder2.decode(new byte[]{}, 164);
    private static Handler handler = null;
    private static final String tag = StringDecoder2.decode(new byte[]{}, 201);

    /**
     * The class lock stops two threads that race on the first post from each starting a thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerThread.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * The Runnable runs later on the worker thread, not inside this call.
     */
    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
