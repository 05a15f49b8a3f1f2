/*
 * Exercises HttpClient and the HttpClientManager singleton against an OkHttp MockWebServer. A GET
 * and a POST each report the status code and the body text. A server that has been shut down gives
 * status 500 from a synchronous GET, and HttpClientManager.ERROR_STATUS through postAsync's
 * callback. tearDown shuts the server down after each test.
 */
package net.jalvovia.client;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The shared okhttp client that the config and analytics code fetch and post through. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getAndPostAnswerWithStatusAndBody() throws Exception {
        // The server answers in the order responses are queued, so the GET gets the 200 "config"
        // and the POST gets the 404.
        server.enqueue(new MockResponse().setBody("config"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        HttpResponse got = new HttpClient().get(server.url("/c").toString());
        assertEquals(200, got.getStatusCode());
        assertEquals("config", got.getBodyText());

        HttpResponse posted = HttpClientManager.getInstance().postString(server.url("/p").toString(), "{\"a\":1}");
        // A 404 comes back as an ordinary response with its status kept, not as an error.
        assertEquals(404, posted.getStatusCode());
        // takeRequest returns the recorded requests in arrival order: first the GET, then the
        // POST, whose JSON body arrives unchanged.
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("{\"a\":1}", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void unreachableServerGivesTheErrorStatus() throws Exception {
        // Starting and then stopping the server gives a URL with a real port that no longer
        // accepts connections.
        server.start();
        String url = server.url("/").toString();
        server.shutdown();
        // The failed connection is turned into status 500 rather than thrown.
        assertEquals(500, new HttpClient().get(url).getStatusCode());

        // A one-element array lets the lambda hand the response back, since a captured local must
        // be effectively final.
        HttpResponse[] answer = new HttpResponse[1];
        CountDownLatch done = new CountDownLatch(1);
        HttpClientManager.getInstance().postAsync(url, null, response -> {
            answer[0] = response;
            done.countDown();
        }, "t");
        // Waits up to 10 seconds for the callback; if it never comes, answer[0] stays null and the
        // next line throws NullPointerException.
        done.await(10, TimeUnit.SECONDS);
        assertEquals(HttpClientManager.ERROR_STATUS, answer[0].getStatusCode());
    }
}
