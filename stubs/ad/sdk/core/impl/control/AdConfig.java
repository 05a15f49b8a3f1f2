package ad.sdk.core.impl.control;

/**
 * Stand-in for the express ad SDK's request rules (outside code that can't be had): the rules come from its server,
 * which is not here, so no rule is found and no placement is blocked.
 */
public final class AdConfig {
    public static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public int findRuleIndex(boolean load, String ruleKey) {
        return -1;
    }

    public boolean isRequestBlocked(int ruleIndex, String placementId) {
        return ruleIndex >= 0;
    }

    public int getErrorCode(int ruleIndex) {
        return 0;
    }
}
