package app.campaign.rules;

import java.util.HashMap;

/**
 * The campaign rule engine that ModuleHub starts and hands the app's events to (START's minimum, so that the
 * start-up compiles: UTILITIES writes the rules over ConfigCache's items).
 */
public class RuleEngine {
    private static final RuleEngine instance = new RuleEngine();

    public static RuleEngine getInstance() {
        return instance;
    }

    public void init() {
    }

    public void triggerRules(String event, HashMap<String, String> params) {
    }

    public void applyCampaigns(boolean loadData, LoadCallback callback) {
    }
}
