/*
 * Holds one shared instance with three executors and routes ChainTask objects to one of them by a
 * numeric code. execute and executeDelayed wrap a Runnable in a ChainTask that sleeps, logs, then
 * runs it on the cached pool.
 */
package app.thread.pool;

import ads.mediation.util.AppLog;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ExecutorHub {
    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once.
     */
    public  static final  class InstanceHolder {
        public  static  final  ExecutorHub INSTANCE = new ExecutorHub();
        public static ExecutorHub getInstance() {
            return INSTANCE;
        }
    }
    public static ExecutorHub getInstance() {
        return InstanceHolder.getInstance();
    }

    public  ExecutorService fixedPool = null;
    public  ExecutorService cachedPool = null;
    public  ExecutorService singlePool = null;

    public  ExecutorHub () {
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }
    public void executeDelayed(final Runnable runnable, final  long delayMillis) {
        if(runnable != null) {
            ChainTask task = new ChainTask() {
                @Override
                public void doWork() {
                    try {
                        // The delay is spent on a pool thread, which stays occupied; an interrupt
                        // ends the sleep early and the runnable still runs.
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    String msg = StringDecoder2.decode(new byte[]{-126, -22, -104, -3, -100, -8, -43}, 246) + this.getPriority();
                    AppLog.logDebug( StringDecoder2.decode(new byte[]{-109}, 231), msg );

                    runnable.run();
                }
            };
            // Priority is epoch seconds, e.g. 12345678 ms gives 12345; here it is read only for
            // the log message.
            task.setPriority(new Long(System.currentTimeMillis()/1000).intValue());
            dispatchDefault(task);
        }
    }
    public void execute(Runnable runnable) {
        executeDelayed(runnable, 0);
    }

    public  void dispatch(ChainTask task,final  int executorType){
        ExecutorService executor = null;
        // Codes: 1 is single-thread (runs in order), 2 is cached, 3 is fixed with two threads; any
        // other code drops the task unrun.
        switch (executorType) {
            case 1:
                executor = singlePool;
                break;
            case 2:
                executor = cachedPool;
                break;
            case 3:
                executor = fixedPool;
                break;
            default:
                return;
        }
        executor.execute(task);
    }

    public  void dispatchDefault(ChainTask task){
        dispatch(task, 2);
    }

}
