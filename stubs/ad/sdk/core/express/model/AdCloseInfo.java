package ad.sdk.core.express.model;

/** Stand-in for the express ad SDK's close details (outside code that can't be had): how long the ad was on screen. */
public class AdCloseInfo {
    public long showMillis;
}
