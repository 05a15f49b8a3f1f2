/*
 * Subclasses supply the view building, sizing, image and binding steps, while this base wires the
 * ad's click and close to its AdInfo and the close listener. The static banners list is shared by
 * every instance, and onShown is where a closed view leaves it.
 */
package app.ads.nativead.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.container.AdHost;
import ad.container.AdInfo;
import ads.mediation.model.AdView;
import ads.mediation.model.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad drawn over the game: the view builds itself from the ad's data (setupView), sizes itself
 * (applyLayout), then gets its image or the ad source's own view (bindAd) and is attached (handleClick).
 * Closing (onShown) takes it off the screen, tells the game and hands the close on to its manager.
 */
public abstract class AbstractOverlayView extends FrameLayout implements AdEventListener {
    /** The banners on the screen now. */
    public static final List<AbstractOverlayView> banners = new ArrayList<>();

    public AdView promoData;
    /**
     * Null when promoData is null; the click and close calls then skip it.
     */
    public AdInfo adInfo;
    public ViewBinder.Builder builder;
    /** The views that take the ad's clicks, handed to the ad source with the binder. */
    public List<View> clickViews = new ArrayList<>();
    public Animator animatorSet;
    public Bitmap loadedBitmap;
    public boolean ready;
    public boolean rendered;
    public boolean loading;
    public boolean layoutValid = true;
    public CloseListener closeListener;

    public AbstractOverlayView(Context context, AttributeSet attrs, int defStyle, AdView data) {
        super(context, attrs, defStyle);
        this.promoData = data;
        this.adInfo = data != null ? data.getRequest() : null;
        // setupView runs inside this constructor, before any subclass field initializers or
        // constructor body, so it can rely only on promoData, adInfo and the fields set here.
        setupView();
    }

    public abstract void setupView();

    /** Sizes and places the view; false when it has no image to wait for. */
    public abstract boolean applyLayout();

    public abstract void setImage(Bitmap bitmap);

    public abstract void renderView(View view);

    /** The name of the container the view goes to. */
    public abstract String getLandingUrl();

    public abstract void bindAd(AdHost host);

    @Override
    public void onRendered(AdHost host) {
        // bindAd runs only when applyLayout returns true; otherwise the view is sized but not
        // bound here.
        if (applyLayout()) {
            bindAd(host);
        }
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick() {
        if (adInfo != null) {
            adInfo.onClick();
        }
    }

    /** Closes the ad. */
    @Override
    public void onShown() {
        banners.remove(this);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (adInfo != null) {
            adInfo.onClosed();
        }
        // The listener is cleared before it is called, so a second onShown, even one started from
        // inside onClose, reaches no listener, while adInfo.onClosed still runs each time.
        CloseListener listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.onClose();
        }
    }
}
