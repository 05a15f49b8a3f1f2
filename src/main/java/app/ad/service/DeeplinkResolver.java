/*
 * Passes the binder from a service connection to a waiting thread. onServiceConnected puts the
 * binder on a blocking queue, and takeBinder waits on that queue until a binder arrives. Calling
 * takeBinder on the thread that delivers the connection callback would leave it waiting forever.
 */
package app.ad.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DeeplinkResolver implements ServiceConnection {
    public boolean bound = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

    // Blocks until the service has connected; may only be called once.
    public IBinder takeBinder() throws InterruptedException {
        // A second call fails at once instead of blocking on an empty queue. The flag is set
        // before the take, so an interrupted take still uses up the one call.
        if (bound)
            throw new IllegalStateException();
        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        try {
            // If this thread is interrupted, the binder is dropped and a waiting takeBinder keeps
            // blocking.
            binderQueue.put(service);
        } catch (InterruptedException e) {}
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {}
}
