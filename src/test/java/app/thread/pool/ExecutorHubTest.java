/*
 * Tests ExecutorHub.dispatch, which takes a ChainTask and a pool type, as a plain JUnit test. A
 * task dispatched with type 7 must never run. A task dispatched with type 1 must run its doWork
 * between its NetworkState listener's onStart and onEnd. A latch released in onEnd lets the test
 * wait up to five seconds for the pool thread.
 */
package app.thread.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A task runs on the pool its type names, between its listener's start and end; an unknown type drops it. */
public class ExecutorHubTest {

    @Test
    public void tasksRunOnTheirPoolAndUnknownTypesAreDropped() throws Exception {
        final List<String> steps = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // This task has no listener, so only its "dropped" entry could show that it ran.
        ChainTask dropped = new ChainTask() {
            public void doWork() {
                steps.add("dropped");
            }
        };
        ChainTask task = new ChainTask() {
            public void doWork() {
                steps.add("work");
            }
        };
        task.listener = new NetworkState() {
            public void onStart(ChainTask t) {
                steps.add("start");
            }

            public void onEnd(ChainTask t) {
                steps.add("end");
                done.countDown();
            }
        };
        ExecutorHub.getInstance().dispatch(dropped, 7);
        ExecutorHub.getInstance().dispatch(task, 1);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The exact list checks both the order of the steps and that the type-7 task added
        // nothing.
        assertEquals("[start, work, end]", steps.toString());
    }
}
