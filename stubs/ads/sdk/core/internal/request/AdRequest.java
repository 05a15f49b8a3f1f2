package ads.sdk.core.internal.request;

import ads.sdk.core.internal.types.AdTypes.AdTypeEnum;

/** Stand-in for the bundled ad SDK's express-ad request (outside code that can't be had): what one load asks the gateway for. */
public class AdRequest {

    public String requestId;
    public String posId;
    public AdTypeEnum adType;
    public int adCount = 1;
    public long channelId;
    public float density;
    public long startTime = System.currentTimeMillis();
    public long loadEnd;
    public String appId;
    public float width;
    public float height;
    public boolean hideClose;
    public int tolerateTime;
    public int skipTime;
    public Object extra;
    public Object placementConfig;
    public long renderTime;
    // the gateway takes every request at its one URL
    public String apiPath = "";
    public boolean supportDeepLink = true;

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

    public void init() {
        startTime = System.currentTimeMillis();
    }

    public void setPlacementConfig(Object placementConfig) {
        this.placementConfig = placementConfig;
    }

    public String getApiPath() {
        return apiPath;
    }

    public String getReportTag() {
        return requestId;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public long getRenderTime() {
        return renderTime;
    }

    public Object getEventExtra() {
        return extra;
    }

    public boolean supportDeepLink() {
        return supportDeepLink;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public static class Builder {
        public final AdRequest request = new AdRequest();

        public Builder setAppId(String appId) {
            request.appId = appId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            request.posId = placementId;
            return this;
        }

        public Builder setSize(float width, float height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public Builder setHideClose(boolean hideClose) {
            request.hideClose = hideClose;
            return this;
        }

        public Builder setTolerateTime(int tolerateTime) {
            request.tolerateTime = tolerateTime;
            return this;
        }

        public Builder setAdType(AdTypeEnum adType) {
            request.adType = adType;
            return this;
        }

        public Builder setRequestId(String requestId) {
            request.requestId = requestId;
            return this;
        }

        public Builder setSkipTime(int skipTime) {
            request.skipTime = skipTime;
            return this;
        }

        public Builder setExtra(Object extra) {
            request.extra = extra;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
