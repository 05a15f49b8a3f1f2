package ads.sdk.core.internal.request;

import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;

/** Stand-in for the bundled ad SDK's express-ad request (outside code that can't be had). */
public class AdRequest {

    public String requestId;
    public String posId;
    public AdTypeEnum adType;
    public int adCount = 1;
    public long channelId;
    public float density;
    public long startTime = System.currentTimeMillis();
    public long loadEnd;

    public String getRequestId() {
        return requestId;
    }

    public String getPosId() {
        return posId;
    }

    public AdTypeEnum getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public long getChannelId() {
        return channelId;
    }

    public float getDensity() {
        return density;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setLoadTime(long loadTime) {
        loadEnd = loadTime;
    }

    public long getLoadEnd() {
        return loadEnd;
    }
}
