package ad.sdk.core.impl.params;

/** Stand-in for the express ad SDK's placement params (outside code that can't be had): placement, size in dp and the show settings. */
public class AdParams {
    public String placementId;
    public float width;
    public float height;
    public float scale = 1f;
    public String ruleKey;
    public boolean hideClose;
    public int tolerateTime;
    public int skipTime;
    public Object extra;
    public long loadStartTime;

    public AdParams(String placementId, float width, float height) {
        this.placementId = placementId;
        this.width = width;
        this.height = height;
    }

    public String getPlacementId() {
        return placementId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public String getRuleKey() {
        return ruleKey;
    }

    public boolean isHideClose() {
        return hideClose;
    }

    public int getTolerateTime() {
        return tolerateTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public Object getExtra() {
        return extra;
    }

    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }
}
