/*
 * triggerRules walks every item under every node of ConfigCache and checks each with matches. For
 * each hit it raises the item's stored show count, collects it, logs it and passes it to
 * eventCallback. Show counts live in MmkvStore under campaign_shows_ plus the item id, so maxShows
 * holds across restarts. applyCampaigns only starts loading the config, and it can report the
 * items as they are at that moment to a callback.
 */
package app.campaign.rules;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import ads.mediation.util.AppLog;
import ads.mediation.util.MmkvStore;
import app.report.upload.ConfigSyncer;
import net.welrolor.payload.PayloadNode;

/**
 * The campaign rules: the campaigns of the synced config (ConfigCache) that an event triggers. An item is
 * triggered by the event named by its key, when it carries every param its keys name (type 4), has been shown
 * fewer than its maximum times (0: no maximum) and falls in its sample (1-99 percent; otherwise always).
 */
public class RuleEngine {
    private static final String TAG = "RuleEngine";
    private static final String SHOWS_KEY = "campaign_shows_";
    private static RuleEngine instance;

    /** The host's hook for triggered campaigns: (item type, item id, event, params). */
    public volatile EventCallback eventCallback;
    private final Random random = new Random();

    public static synchronized RuleEngine getInstance() {
        if (instance == null) {
            instance = new RuleEngine();
        }
        return instance;
    }

    public void init() {
        // Loading runs only while the cache reports nothing loaded.
        if (!ConfigCache.getInstance().loaded) {
            applyCampaigns(true, null);
        }
    }

    // With loadData the config is loaded: the stored copy, else from the config server (in the background)
    public void applyCampaigns(boolean loadData, LoadCallback callback) {
        if (loadData) {
            ConfigSyncer syncer = ConfigSyncer.getInstance();
            if (syncer.hasPendingConfig()) {
                syncer.loadStoredConfig();
            } else {
                syncer.retryFetch();
            }
        }
        if (callback != null) {
            // The callback gets the items current now, which may be the old or empty list while
            // the load is still running; no items give "[]".
            StringBuilder config = new StringBuilder("[");
            for (PayloadNode node : ConfigCache.getInstance().items) {
                // A length above 1 means an item already follows the opening bracket, so commas go
                // only between items.
                if (config.length() > 1) {
                    config.append(',');
                }
                config.append(node.getJson());
            }
            callback.onLoaded(config.append(']').toString());
        }
    }

    public List<PayloadNode.ItemDetail> triggerRules(String event, HashMap<String, String> params) {
        List<PayloadNode.ItemDetail> triggered = new ArrayList<>();
        if (event == null) {
            return triggered;
        }
        for (PayloadNode node : ConfigCache.getInstance().items) {
            if (node.getChildren() == null) {
                continue;
            }
            for (PayloadNode.ItemDetail item : node.getChildren()) {
                if (matches(item, event, params)) {
                    // Counted only after matches passes: with maxShows 3, the third hit stores 3
                    // and the fourth is refused.
                    MmkvStore.putInt(SHOWS_KEY + item.id, MmkvStore.getInt(SHOWS_KEY + item.id, 0) + 1);
                    triggered.add(item);
                    AppLog.logDebug(TAG, "campaign " + item.id + " on " + event);
                    // Read once into a local because the volatile field can be swapped between the
                    // check and the call.
                    EventCallback callback = eventCallback;
                    if (callback != null) {
                        callback.onEvent(item.type, item.id, event,
                                params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params));
                    }
                }
            }
        }
        return triggered;
    }

    private boolean matches(PayloadNode.ItemDetail item, String event, HashMap<String, String> params) {
        if (!event.equals(item.getKey())) {
            return false;
        }
        if (item.type == 4 && item.keys != null) {
            for (Object key : item.keys) {
                // A null params map fails every type-4 item that names keys.
                if (params == null || !params.containsKey(String.valueOf(key))) {
                    return false;
                }
            }
        }
        if (item.maxShows > 0 && MmkvStore.getInt(SHOWS_KEY + item.id, 0) >= item.maxShows) {
            return false;
        }
        // With sampleRate 30, the item passes when nextInt(100), which runs from 0 to 99, is below
        // 30: 30 draws out of 100.
        return item.sampleRate <= 0 || item.sampleRate >= 100 || random.nextInt(100) < item.sampleRate;
    }
}
