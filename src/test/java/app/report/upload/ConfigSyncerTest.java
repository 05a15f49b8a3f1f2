/*
 * Checks that ConfigSyncer keeps a config server reply and passes its campaigns on. The reply body
 * is a JSON object whose only field holds an array with one empty object. After saveResponse,
 * hasPendingConfig turns true and the shared ConfigCache receives that array with mode 2. The
 * steps must run in order: init the store, clear it, swap the cache singleton for a recorder, then
 * feed the reply.
 */
package app.report.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.mediation.util.MmkvStore;
import app.campaign.rules.ConfigCache;
import net.jalvovia.client.HttpResponse;

/** J32: the config server's reply is kept and its campaigns go to the cache (its keys are hidden strings). */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncerTest {

    @Test
    public void aReplyWithCampaignsIsKeptAndLoaded() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        // The store keeps data between calls, so it is cleared first; otherwise a config kept
        // earlier could make the first hasPendingConfig check true.
        MmkvStore.clear();
        ConfigSyncer syncer = ConfigSyncer.getInstance();
        assertFalse(syncer.hasPendingConfig());
        final List<String> handed = new ArrayList<>();
        // Replacing the static instance with a subclass that only records its arguments lets the
        // test see exactly what saveResponse hands to the cache, and how many times.
        ConfigCache.instance = new ConfigCache() {
            @Override
            public void updateItems(JSONArray json, int mode) {
                handed.add(json + " " + mode);
            }
        };
        HttpResponse reply = new HttpResponse();
        reply.setBodyText("{\"\":[{}]}");
        syncer.saveResponse(reply);
        assertTrue(syncer.hasPendingConfig());
        // The recorded text is the array's JSON form "[{}]" and the mode; a list with exactly one
        // entry also proves the cache was called only once.
        assertEquals(Arrays.asList("[{}] 2"), handed);
    }
}
