/*
 * Sets up broadcast handling through two independent entry points. register lazily creates one
 * instance, and its constructor hands the application context to a RegistrarTask run on
 * TaskExecutor.executor. init instead registers the shared ActionReceiver directly, with an
 * IntentFilter for two actions, on whatever context it is given.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import app.intent.launch.TaskExecutor;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

/**
 * 广播receiver注册
 */
public class ReceiverRegistrar {
    private static final String tag = StringDecoder.decode(new byte[]{}, 250);
    private static ReceiverRegistrar instance;
    /**
     * One receiver object is created when the class loads and reused for every registration made
     * by registerActions.
     */
    private static BroadcastReceiver actionReceiver = new ActionReceiver();

    private ReceiverRegistrar(Context context) {
        // The background task gets the application context instead of the caller's context.
        final Context appCtx = context.getApplicationContext();
        TaskExecutor.executor.execute(new RegistrarTask(this, appCtx));
    }

    public static void register(Context context) {
        // Only the first call creates the instance and starts the task. Later calls do nothing,
        // and their context is not used.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void init(Context context){
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder2.decode(new byte[]{}, 163));
        filter.addAction(StringDecoder.decode(new byte[]{}, 17));
        context.registerReceiver(actionReceiver, filter);
    }
}
