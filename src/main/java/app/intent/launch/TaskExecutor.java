/*
 * Provides one shared thread pool, sized from the processor count when the class first loads.
 */
package app.intent.launch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public static final ExecutorService executor;

    static {
        int corePoolSize = Runtime.getRuntime().availableProcessors();
        if (corePoolSize < 4) {
            corePoolSize = 4;
        }
        // With 8 processors: 9 core threads, at most 17. Extra threads start only once the
        // 128-slot queue fills, idle extras stop after one second, and later submissions are
        // rejected.
        executor = new ThreadPoolExecutor(corePoolSize + 1, corePoolSize * 2 + 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
        Executors.newSingleThreadExecutor();
    }

}
