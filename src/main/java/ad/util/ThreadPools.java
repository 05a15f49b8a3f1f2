/*
 * Builds two shared executors once, when the class is first loaded: a bounded worker pool for
 * general tasks and a single-threaded scheduler. Both are public static final fields, so all
 * callers share the same threads, and neither is shut down here.
 */
package ad.util;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

// 线程池初始化
public class ThreadPools {
    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduledPool;

    static {
        int cores = Runtime.getRuntime().availableProcessors();
        // On a 2-core device this gives max(4, 2) + 1 = 5 core threads; on 8 cores it gives 9.
        int corePoolSize = Math.max(4, cores) + 1;
        // With 5 core threads the pool can grow to 9, but extra threads start only once the
        // 256-slot queue is full, and idle extras end after 1 second.
        int maxPoolSize = corePoolSize * 2 - 1;

        ThreadFactory workerFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(final Runnable r) {
                // getAndIncrement numbers the threads 1, 2, 3 and so on across the pool's
                // lifetime, so a replacement thread never reuses an earlier name.
                Thread t = new Thread(r, StringDecoder.decode(new byte[]{}, 54) + threadNumber.getAndIncrement());
                // NORM_PRIORITY + 2 is 7.
                t.setPriority(Thread.NORM_PRIORITY + 2);
                return t;
            }
        };

        workerPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                workerFactory,
                new ThreadPoolExecutor.DiscardPolicy());

        scheduledPool = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, StringDecoder2.decode(new byte[]{}, 14));
                // NORM_PRIORITY - 4 is 1, the lowest priority, so scheduled work yields to
                // normal-priority threads.
                t.setPriority(Thread.NORM_PRIORITY - 4);
                return t;
            }
        });
    }
}
