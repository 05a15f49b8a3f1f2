/*
 * Adds setters and native-view getters on top of AdData, all reading and writing the inherited
 * fields. Several getters share one field: getBody returns description; getSponsor, getLabel and
 * getSubtitle all return adTag; getImage, getBackgroundBitmap and getBitmap return mainImage; and
 * getCustomView and getAdView return view. As a result, setting one field changes every getter
 * that reads it.
 */
package ads.mediation.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.container.AdInfo;

import java.util.List;

public class AdView extends AdData {
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setContainerListener(AdContainerListener containerListener) {
        this.containerListener = containerListener;
    }

    /**
     * Passes the request to AdData, which keeps it and ignores the context.
     */
    public AdView(Context context, AdInfo request) {
        super(context, request);
    }

    /**
     * Appends in order and keeps duplicates. A null argument, or a call after release() has set
     * the list to null, throws NullPointerException.
     */
    public void addKeywords(List<String> keywords) {
        this.keywords.addAll(keywords);
    }

    public AdEventListener getEventListener() {
        return eventListener;
    }

    @Override
    public String getAdTag() {
        return adTag;
    }

    public void setIconImage(Bitmap iconImage) {
        this.iconImage = iconImage;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    @Override
    public View getAdView() {
        return view;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }


    // what the native ad views read: the image URLs come as the ad's keywords, the downloaded image is its main image
    public List<String> getHeadlines() {
        return keywords;
    }

    /**
     * Returns the first keyword, or null when the list is null or empty. For example, ["a", "b"]
     * gives "a", and [] gives null.
     */
    public String getImageUrl() {
        return keywords != null && !keywords.isEmpty() ? keywords.get(0) : null;
    }

    public Bitmap getImage() {
        return mainImage;
    }

    /**
     * Writes the same mainImage field as setMainImage and setBitmap, so release() will recycle
     * whatever bitmap is set here.
     */
    public void setImage(Bitmap image) {
        this.mainImage = image;
    }

    public Bitmap getBackgroundBitmap() {
        return mainImage;
    }

    public String getBody() {
        return description;
    }

    /**
     * getSponsor, getLabel and getSubtitle all return adTag, so one value fills all three slots.
     */
    public String getSponsor() {
        return adTag;
    }

    public String getLabel() {
        return adTag;
    }

    public String getSubtitle() {
        return adTag;
    }

    /** The ad sources hand on no call-to-action text: the views show their own. */
    public String getCallToAction() {
        return null;
    }

    public View getCustomView() {
        return view;
    }

}
