/*
 * Exercises the ad request path. AdRequestManager answers the listener carried in a slot's record.
 * AdRequestQueue runs at most ten requests at once and holds the rest in pendingRequests until
 * active ones finish. parseAds turns a document's items into BaseAdInfo objects and applies the
 * document's extras to each.
 */
package ad.request.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ad.error.AdErrorInfo;
import app.json.model.CacheRecord;
import app.json.model.JsonDocument;
import app.net.listener.AdRequestManager;

/** Ad requests: queued at most ten at a time, answered through the slot's listener; the ad list parsed into the ad model. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestQueueTest {

    /**
     * The listener travels in the record's document field; the request layer answers through it,
     * so each test passes its own listener.
     */
    static CacheRecord record(String slot, AdReportListener listener) {
        CacheRecord record = new CacheRecord();
        record.key = slot;
        record.digest = "0";
        record.document = listener;
        return record;
    }

    @Test
    public void withoutANetworkTheListenerIsAnsweredAtOnce() {
        AdErrorInfo[] answer = new AdErrorInfo[1];
        // With no network the manager calls onRequestFailed before request returns: answer[0] is
        // read right after the call with no waiting, and its code is -1.
        AdRequestManager.getInstance().request(record("s1", new AdReportListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
            }

            @Override
            public void onRequestFailed(AdErrorInfo errorInfo) {
                answer[0] = errorInfo;
            }
        }));
        assertEquals(-1, answer[0].getErrorCode());
    }

    @Test
    public void atMostTenRequestsRunAndTheRestWait() throws Exception {
        // release holds every failure callback open, so the ten active requests cannot finish
        // before the queue's counts are read; failed must count down once for each of the eleven
        // callbacks.
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch failed = new CountDownLatch(11);
        AdReportListener listener = new AdReportListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
            }

            @Override
            public void onRequestFailed(AdErrorInfo errorInfo) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                failed.countDown();
            }
        };
        AdRequestQueue queue = new AdRequestQueue();
        for (int i = 0; i < 11; i++) {
            queue.enqueue(record("s" + i, listener));
        }
        // Ten requests start at once and the eleventh waits; it is promoted when an active one
        // finishes, which is why eleven failures are awaited.
        assertEquals(10, queue.activeRequests.size());
        assertEquals(1, queue.pendingRequests.size());
        release.countDown();
        // the ad server's address is hidden: each request ends on the error path
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // Removal from activeRequests can trail the callback, so the test polls up to 100 times at
        // 50 ms before requiring both collections to be empty.
        for (int i = 0; i < 100 && queue.activeRequests.size() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, queue.activeRequests.size() + queue.pendingRequests.size());
    }

    @Test
    public void adListIsParsedIntoTheAdModelWithTheRefreshSettings() throws Exception {
        JsonDocument document = JsonDocument.parse("{}");
        document.code = 0;
        document.items = new JSONArray("[{\"refreshInterval\":1},{\"circulationMaxTime\":2}]");
        // The first item has its own refreshInterval of 1 and the second its own
        // circulationMaxTime of 2, yet both read back 30, the value put in extras, so the extras
        // setting overrides each item's own value.
        document.extras = new JSONObject().put("", 30);
        List<BaseAdInfo> ads = new AdRequestQueue().parseAds(document);
        assertEquals(2, ads.size());
        assertEquals(30, ads.get(0).refreshInterval);
        assertEquals(30, ads.get(1).circulationMaxTime);
    }
}
