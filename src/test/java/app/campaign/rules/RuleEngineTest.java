package app.campaign.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.mediation.util.MmkvStore;
import net.welrolor.payload.PayloadNode;

/** J32: synced campaigns are triggered by their event, within their limits; a locked config stays. */
@RunWith(RobolectricTestRunner.class)
public class RuleEngineTest {

    private static PayloadNode.ItemDetail item(String id, String event, int type, int maxShows) {
        PayloadNode.ItemDetail item = new PayloadNode.ItemDetail();
        item.setId(id);
        item.setKey(event);
        item.setType(type);
        item.setMaxShows(maxShows);
        return item;
    }

    @Test
    public void campaignsFireOnTheirEventWithinTheirLimits() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        PayloadNode.ItemDetail once = item("a", "level_up", 1, 1);
        PayloadNode.ItemDetail pay = item("b", "pay", 4, 0);
        pay.setKeys(Arrays.<Object>asList("amount"));
        PayloadNode node = new PayloadNode();
        node.setChildren(Arrays.asList(once, pay));
        ConfigCache.getInstance().items.clear();
        ConfigCache.getInstance().items.add(node);
        final List<String> fired = new ArrayList<>();
        RuleEngine engine = RuleEngine.getInstance();
        engine.eventCallback = (type, id, event, params) -> fired.add(type + id + event + params);

        // the events come through the module hub, as the analytics dispatcher sends them
        app.sdk.core.ModuleHub.getInstance().sendEvent("level_up", null);
        assertEquals(1, fired.size());
        assertEquals(0, engine.triggerRules("level_up", null).size());
        assertEquals(0, engine.triggerRules("pay", new HashMap<String, String>()).size());
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", "6");
        assertEquals(1, engine.triggerRules("pay", params).size());
        assertEquals("[1alevel_up{}, 4bpay{amount=6}]", fired.toString());
        engine.eventCallback = null;
    }

    /** A campaign entry with all its fields: its keys are hidden strings, "" here, so one value answers each. */
    static JSONObject completeCampaign() throws Exception {
        return new JSONObject() {
            @Override
            public JSONArray getJSONArray(String name) {
                return new JSONArray();
            }
        }.put("", 1);
    }

    @Test
    public void aConfigLoadedFromTheServerLocksLaterUpdates() throws Exception {
        ConfigCache cache = new ConfigCache();
        // an entry without its fields doesn't load, and leaves the cache open to the next config
        cache.updateItems(new JSONArray().put(new JSONObject().put("x", 1)), 2);
        assertFalse(cache.locked);
        JSONArray campaigns = new JSONArray().put(completeCampaign());
        cache.updateItems(campaigns, 2);
        assertTrue(cache.locked);
        cache.items.add(new PayloadNode());
        cache.updateItems(campaigns, 1);
        assertEquals(2, cache.items.size());
    }
}
