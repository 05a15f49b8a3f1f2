/*
 * Tests the ad request object that sends a slot's record to the ad server and turns the HTTP
 * answer into an ApiResponse, which holds either a JsonDocument or an Error. report sends the
 * request, and handleResponse judges the status, whether the body parses, its code and its ad
 * list.
 */
package ad.request.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miui.zeus.mimo.sdk.server.http.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import app.http.api.ApiResponse;
import app.http.api.HttpResponse;
import app.json.model.CacheRecord;
import app.json.model.JsonDocument;
import okhttp3.mockwebserver.MockWebServer;

/** The ad request to the ad server and how its answer is judged. */
@RunWith(RobolectricTestRunner.class)
public class ActiveFlagHolderTest {

    /**
     * Builds a 200 answer whose length is the string's char count; every body used here is ASCII,
     * so that equals the byte count.
     */
    static HttpResponse answer(String body) {
        return new HttpResponse(200, "OK", body.length(),
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Gives the request a record keyed "slot" before handleResponse is called on it directly,
     * without any network.
     */
    static ActiveFlagHolder request(String url) {
        ActiveFlagHolder request = new ActiveFlagHolder(url);
        request.cacheRecord = new CacheRecord();
        request.cacheRecord.key = "slot";
        return request;
    }

    @Test
    public void requestStopsWhereTheHiddenMethodNameDecides() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        CacheRecord record = new CacheRecord();
        record.key = "slot";
        record.digest = "0";
        // report returns NULL_RESPONSE and the mock server counts no request, so the call ends
        // before anything is sent.
        ApiResponse<JsonDocument> response = new ActiveFlagHolder(server.url("/ad").toString())
                .report(RuntimeEnvironment.getApplication(), record);
        assertEquals(Error.NULL_RESPONSE, response.getError());
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void answerIsJudgedByItsBodyCodeAndAds() {
        ActiveFlagHolder request = request("http://localhost/ad");
        // Each case maps to its own error: a 500 with no body is a null response, and a 200 whose
        // body is not JSON is invalid. A JSON code of 300255 is a server error that still carries
        // the parsed document and its code.
        assertEquals(Error.NULL_RESPONSE, request.handleResponse(new HttpResponse(500, "", 0, null)).getError());
        assertEquals(Error.INVALID_RESPONSE, request.handleResponse(answer("not json")).getError());
        ApiResponse<JsonDocument> refused = request.handleResponse(answer("{\"\":300255}"));
        assertEquals(Error.SERVER, refused.getError());
        assertEquals(300255, refused.getData().code);
        // code and ad list share the hidden key: a success carries no ads
        assertEquals(Error.NO_CONTENT, request.handleResponse(answer("{\"\":0}")).getError());
        assertNull(request.handleResponse(answer("{\"\":0}")).getData().getItems());
    }
}
