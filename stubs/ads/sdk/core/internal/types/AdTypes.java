package ads.sdk.core.internal.types;

/** Stand-in for the bundled ad SDK's ad types and event sources (outside code that can't be had). */
public final class AdTypes {

    public enum AdTypeEnum {
        UNKNOWN, SPLASH, BANNER, INTERSTITIAL, FEED, REWARD_VIDEO;

        public int getValue() {
            return ordinal();
        }
    }

    public enum AdEventCodes {
        AN
    }

    public static AdTypeEnum toAdType(int code) {
        return code >= 0 && code < AdTypeEnum.values().length ? AdTypeEnum.values()[code] : AdTypeEnum.UNKNOWN;
    }
}
