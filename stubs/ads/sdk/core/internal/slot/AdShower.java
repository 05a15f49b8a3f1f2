package ads.sdk.core.internal.slot;

/** Stand-in for the bundled ad SDK's ad slot (outside code that can't be had): what one native-ad request asks for. */
public class AdShower {

    public String pid;
    public int slotKey;
    public int adTypeCode;
    public float width;
    public float height;
    public long startTime = System.currentTimeMillis();
    public long loadEnd;

    public String getPid() {
        return pid;
    }

    public int getSlotKey() {
        return slotKey;
    }

    public int getAdTypeCode() {
        return adTypeCode;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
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

    @Override
    public String toString() {
        return "AdShower{pid=" + pid + ", slotKey=" + slotKey + ", adType=" + adTypeCode + "}";
    }
}
