package ad.sdk.core.express.data;

/** Stand-in for the express ad SDK's ad image (outside code that can't be had): its URL and kind. */
public class ImageItem {
    public String url;
    public String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
