/*
 * Runs posted Runnables one at a time on a single background HandlerThread. The thread is created
 * lazily on first use. Each post logs the caller's thread ID, and the thread creation logs it once
 * more.
 */
package com.xiaomi.onetrack.retry;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * Description: 工作线程，投递任务时输出调用线程 ID
 */
public class LoggingWorker {
    private static String threadName = StringDecoder2.decode(new byte[]{}, 106);
    private static Handler handler = null;
    private static final String tag = StringDecoder2.decode(new byte[]{}, 30);

    /**
     * Double-checked lock, so only one HandlerThread is ever started even when several threads
     * post at once.
     */
    public static void ensureHandler() {
        if (handler == null) {
            synchronized (LoggingWorker.class) {
                if (handler == null) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 192) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    /**
     * Logs before ensuring the handler, so the first post logs twice.
     */
    public static void post(Runnable runnable) {
        Log.d(ByteStringDecoder.decode(new byte[]{}, 76), ByteStringDecoder.decode(new byte[]{}, 124) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(runnable);
    }

}
