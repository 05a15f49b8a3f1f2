/*
 * Calls EventQueue.requestConfig against a MockWebServer that serves, in queue order, a 200 with a
 * JSON body and then a 404. The first call must pass the body text to the callback and the second
 * an empty string. Results go into a blocking queue polled with a timeout, so the callback may run
 * on any thread.
 */
package app.core.sdk.feature.config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** J24: a config URL's text reaches the callback; a failed fetch gives an empty text. */
@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    /**
     * A new server for each test instance, shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void configTextOrEmptyOnFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"level\":3}"));
        // The 404's body "missing" must not reach the callback; the empty string stands for the
        // failure.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        // Capacity two, one slot per request.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(2);
        EventQueue.requestConfig(server.url("/cfg").toString(), results::add);
        assertEquals("{\"level\":3}", results.poll(5, TimeUnit.SECONDS));
        EventQueue.requestConfig(server.url("/cfg").toString(), results::add);
        assertEquals("", results.poll(5, TimeUnit.SECONDS));
    }
}
