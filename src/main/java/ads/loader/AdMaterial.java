/*
 * A plain data holder read by express renderers. Its fields are public and set directly, and the
 * getters return them as stored, so any of them may be null.
 */
package ads.loader;

import java.util.List;

import ad.sdk.core.express.data.ImageItem;

/** One material of an express ad: what a click does (action type "1" opens a link), its links and images. */
public class AdMaterial {
    /**
     * Compared as a string, so "1" matches but the number 1 does not.
     */
    public String actionType;
    public String deepLink;
    public String clickUrl;
    public String imageUrl;
    public List<ImageItem> imageList;

    public String getActionType() {
        return actionType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }
}
