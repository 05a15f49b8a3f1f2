/*
 * Holds one ad's content (texts, bitmaps, image-URL keywords, an opaque payload and a view)
 * together with the AdInfo it came from and the listeners that an ad source attaches. Binding a
 * view first gives it to the attached click or container listener. If the request's report state
 * is not -1, it then reports one of two event pairs to the AdInfo, chosen by whether the request
 * is a template, and marks the request reported. release() undoes all of this: it notifies the
 * request, recycles the main bitmap, drops the references and destroys the request.
 */
package ads.mediation.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ads.mediation.util.AppLog;
import ad.container.AdInfo;

import java.util.ArrayList;
import java.util.List;

public class AdData {
    /**
     * Called from the ViewBinder form of bindView with the binder, its clickable views and the
     * frame layout params.
     */
    public interface AdClickListener {
        void onBind(ViewBinder view, List<View> clickViews, FrameLayout.LayoutParams events);
    }

    /**
     * Called from the ViewGroup forms of bindView, so a container-based ad source can attach its
     * own view.
     */
    public interface AdContainerListener {
        void onBind(ViewGroup view, List<View> clickViews, FrameLayout.LayoutParams events);

    }

    public interface AdEventListener {
        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        void onVideoLoad();

        void onVideoAdError(int error, String msg);
    }

    /**
     * AdExtra and AdLayoutHolder declare no methods and only type the extra and layoutHolder
     * fields.
     */
    public interface AdExtra {
    }

    public interface AdLayoutHolder {
    }
    public String title;
    public String description;
    public String adTag;
    public String adType;
    public Object payload;
    public Bitmap iconImage;
    public Bitmap mainImage;
    public String adId;
    public String placementId;
    public AdEventListener eventListener;
    public AdClickListener clickListener;
    public AdContainerListener containerListener;
    public AdLayoutHolder layoutHolder;
    public AdExtra extra;

    public AdInfo request;
    public View view;
    /**
     * Starts out as an empty list, so addKeywords and the getters work before any keywords arrive,
     * up to release(), which sets it to null.
     */
    public List<String> keywords = new ArrayList<>();

    public AdData() {
    }

    /**
     * The context is not stored; only the request is kept.
     */
    public AdData(Context context, AdInfo request) {
        this.request = request;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getMainImage() {
        return mainImage;
    }

    public void setLayoutHolder(AdLayoutHolder layoutHolder) {
        this.layoutHolder = layoutHolder;
    }

    /**
     * onRelease goes to the request before anything is cleared, and destroy goes to it after the
     * listeners are dropped. The request field itself stays set, so getRequest() still returns it
     * afterwards. iconImage is only dropped, not recycled. Once this returns, keywords is null, so
     * anything that later adds to it throws a NullPointerException.
     */
    public void release() {
        if (request != null) {
            request.onRelease();
        }
        AppLog.logDebugMessage(StringDecoder2.ByteStringDecoder(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 226));
        // Only an unrecycled bitmap is recycled, because recycle() on an already recycled one is
        // skipped here.
        if (mainImage != null && !mainImage.isRecycled()) {
            mainImage.recycle();
        }
        mainImage = null;
        iconImage = null;
        if (this.payload != null) {
            payload = null;
        }

        if (keywords != null) {
            keywords.clear();
            keywords = null;
        }
        if (extra != null) {

            this.extra = null;
        }
        if (containerListener != null) {
            containerListener = null;
        }
        if (layoutHolder != null) {
            layoutHolder = null;
        }
        if (eventListener != null) {
            eventListener = null;
        }
        if (request != null) {
            request.destroy();
        }
        if (view != null) {
            view = null;
        }

    }

    public void setMainImage(Bitmap mainImage) {
        this.mainImage = mainImage;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdId() {
        return adId;
    }

    public Bitmap getIconImage() {
        return iconImage;
    }

    /**
     * A literal null for the params picks the FrameLayout overload directly, since Java chooses
     * the most specific type. A null held in a ViewGroup.LayoutParams variable lands here and
     * passes on as null.
     */
    public void bindView(ViewGroup view, List<View> clickViews, ViewGroup.LayoutParams events) {
        // a linear or relative layout's params are taken as a frame's of the same size
        this.bindView(view, clickViews, events == null || events instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) events : new FrameLayout.LayoutParams(events));
    }

    /**
     * The listener runs before reporting, so a source that attaches its own view does so before
     * the event is sent.
     */
    public void bindView(ViewGroup view, List<View> clickViews, FrameLayout.LayoutParams events) {
        if (this.containerListener != null) {
            this.containerListener.onBind(view, clickViews, events);
        }
        // A report state of -1 skips reporting. Any other value sends the template or non-template
        // event pair, then calls markReported().
        if (request != null && request.getReportState() != -1) {
            if (request.isTemplate()) {
                request.reportEvent(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.ByteStringDecoder(new byte[]{}, 205));
            } else {
                request.reportEvent(StringDecoder2.ByteStringDecoder(new byte[]{}, 254), StringDecoder2.ByteStringDecoder(new byte[]{}, 219));
            }
            request.markReported();
        }
    }


    public String getAdTag() {
        return adTag;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    /**
     * Same flow as the ViewGroup form, except that clickListener receives the binder and the event
     * pair differs.
     */
    public void bindView(ViewBinder view, List<View> clickViews, FrameLayout.LayoutParams events) {
        if (this.clickListener != null) {
            this.clickListener.onBind(view, clickViews, events);
        }
        if (request != null && request.getReportState() != -1) {
            if (request.isTemplate()) {
                request.reportEvent(StringDecoder2.ByteStringDecoder(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 120));
            } else {
                request.reportEvent(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 164));
            }
            request.markReported();

        }
    }

    public AdInfo getRequest() {
        return this.request;
    }


    public String getAdType() {
        return adType;
    }
    public View getAdView() {
        return view;
    }

    /**
     * Returns the live keywords list, not a copy, so changes made through it change the ad's
     * keywords.
     */
    public List<String> getImageUrls() {
        return keywords;
    }

    /**
     * getBitmap and setBitmap read and write the same mainImage field as getMainImage and
     * setMainImage.
     */
    public Bitmap getBitmap() {
        return mainImage;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mainImage = bitmap;
    }
}
