/*
 * Drives the event reporting chain: EventReporter takes events, RecordUploader keeps them as
 * records and uploads them, RemoteConfig applies the server's block and count rules, and
 * ReportTimer uploads on a period. Uploads go to a MockWebServer set as the remote config URL and
 * arrive as gzip-compressed JSON with "events" and "counts". setUp nulls each singleton by
 * reflection and reopens the stores, so every test starts with fresh instances; tearDown stops the
 * timer and the server.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import ads.mediation.util.MmkvStore;
import ads.mediation.util.PreferenceStore;
import app.config.store.ConfigStore;
import app.core.lib.base.util.PrefsStore;
import app.device.db.RecordUploader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J24: the own events are kept in the record store and uploaded in batches to the event server. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    /**
     * One server per test instance; setUp points the config URL at it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();

    /**
     * Each class must declare a static field named "instance", or getDeclaredField throws
     * NoSuchFieldException; setAccessible lets this reach a private field.
     */
    static void reset(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static JSONObject gunzip(RecordedRequest request) throws Exception {
        // Gunzips the whole request body; the \A delimiter makes Scanner return the entire stream
        // as one token.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(request.getBody().readByteArray()));
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    static int records() {
        return RecordUploader.getInstance().getRecordCount();
    }

    @Before
    public void setUp() throws Exception {
        // Reset before init, so getInstance creates new objects rather than reusing those of an
        // earlier test.
        reset(EventReporter.class, RecordUploader.class, RemoteConfig.class, ReportCache.class, ReportTimer.class);
        Context app = RuntimeEnvironment.getApplication();
        MmkvStore.init(app);
        // Nulled so init opens the store again.
        PreferenceStore.prefs = null;
        PreferenceStore.init(app); // as SdkBridge opens it when the application attaches
        EventReporter.getInstance().init(app);
        // The hidden keys of the on-switch (retry count) and the upload period meet in one key here: switch it on.
        PrefsStore.putInt("", 1);
        // The server's block list applies in the mode kept under another hidden key (set here, as other tests may leave it).
        MmkvStore.putString("", "");
        // Uploads and the server's rules both go through this URL.
        ConfigStore.getInstance().remoteConfigUrl = server.url("/events").toString();
    }

    @After
    public void tearDown() throws Exception {
        // Without this, a periodic upload could still run against the shut-down server or into the
        // next test.
        EventReporter.getInstance().stopTimer();
        server.shutdown();
    }

    @Test
    public void thirtyEventsGoUpInOneBatchAndTheServerRulesApply() throws Exception {
        // The answer to the first upload: "spam" is blocked and "coin" is counted.
        server.enqueue(new MockResponse().setBody("{\"block\":[\"spam\"],\"keys\":{\"coin\":1}}"));
        for (int i = 0; i < 30; i++) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("i", i);
            EventReporter.getInstance().report("tap", params);
        }
        // Thirty reports lead to one request that carries all 30 events.
        JSONObject body = gunzip(server.takeRequest(5, TimeUnit.SECONDS));
        assertEquals(30, body.getJSONArray("events").length());
        assertEquals("tap", body.getJSONArray("events").getJSONObject(0).getString("type"));
        // Polls up to 50 × 100 ms for the records to be cleared after the upload succeeds.
        for (int i = 0; i < 50 && records() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, records());

        // With the rules applied, neither the blocked nor the counted event is kept as a record;
        // only "tap" is, so the count goes to 1.
        EventReporter.getInstance().report("spam", null);
        EventReporter.getInstance().report("coin", null);
        assertEquals(0, records());
        EventReporter.getInstance().report("tap", null);
        assertEquals(1, records());
        // "coin" is counted once instead of being stored.
        assertEquals(1, (int) RemoteConfig.getInstance().getCounts().get("coin"));
    }

    @Test
    public void aRefusedUploadKeepsTheRecordsForTheNextOne() throws Exception {
        // The first upload is refused with 500 and the second is accepted.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("ok"));
        EventReporter.getInstance().report("a", null);
        EventReporter.getInstance().report("b", null);
        RemoteConfig.getInstance().countEvent(1, "coin", null);
        // Uploads until two requests have arrived; the second still carries both events and the
        // coin count, so the refused upload kept them.
        for (int i = 0; i < 50 && server.getRequestCount() < 2; i++) {
            RecordUploader.getInstance().upload();
            Thread.sleep(100);
        }
        server.takeRequest(5, TimeUnit.SECONDS);
        // The first, refused request is taken above and ignored; this is the retry.
        JSONObject second = gunzip(server.takeRequest(5, TimeUnit.SECONDS));
        assertEquals(2, second.getJSONArray("events").length());
        assertEquals(1, second.getJSONObject("counts").getInt("coin"));
    }

    @Test
    public void theTimerUploadsOnItsPeriod() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        EventReporter.getInstance().report("a", null);
        // Started, stopped and started again; the request within 5 s shows the restarted timer
        // uploads.
        ReportTimer.getInstance().start();
        // stopped when the game screen goes, it starts again
        EventReporter.getInstance().stopTimer();
        ReportTimer.getInstance().start();
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void aFinishedOrFailedLevelCarriesTheTimeOfItsStart() {
        ReportCache cache = ReportCache.getInstance();
        // Type 0 for level "3" records its start, so the type 1 call for "3" that follows carries
        // level_duration.
        cache.buildParams(0, "3", "");
        assertTrue(cache.buildParams(1, "3", "win").containsKey("level_duration"));
        // After that, a -1 call for "3", and one for "4", which never had a type 0 call, carry no
        // level_duration.
        assertFalse(cache.buildParams(-1, "3", "").containsKey("level_duration"));
        assertFalse(cache.buildParams(-1, "4", "").containsKey("level_duration"));
    }
}
