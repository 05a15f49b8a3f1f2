/*
 * Abstract end-page layout that serves as its own ad container and leaves the individual view
 * lookups to subclasses. After inflation it lets the subclass bind its views through initViews,
 * then, on API 21 and above, clips the app icon flipper to a rounded outline. setScreenOrientation
 * stores the orientation, which getOrientation returns. It also switches the video background
 * between filling the height in landscape and filling the width otherwise.
 */
package ad.template.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device2.DeviceUtils;
import ad.util.RoundOutlineProvider;

import ad.reward.template.EndPageViews;

public abstract class PagerTemplateView extends EventRecordRelativeLayout implements EndPageViews {

    /**
     * Last value passed to setScreenOrientation; it stays 0 until that method is first called.
     */
    public int orientation;

    public PagerTemplateView(Context context) {
        super(context);
    }

    public PagerTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void initViews();


    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The end page is its own ad container, so callers get this layout rather than a child
        // view.
        return this;
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // Icon corner radius is 15.3 dp converted to pixels and recomputed on each call;
        // setupClipOutline reads it once when it builds the outline.
        return DeviceUtils.dpToPx(getContext(), 15.3f);
    }

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs before the outline setup, so a subclass whose getAppIconView returns a
        // field assigned in initViews already has it set; otherwise the icon would come back null
        // and stay unrounded.
        initViews();
        // Outline providers and clipToOutline exist only from API 21, so on older devices the icon
        // keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupClipOutline();
        }
    }

    /**
     * Public and without its own version check, so direct callers must already be on API 21 or
     * higher.
     */
    public void setupClipOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // Landscape fills the height and wraps the width; portrait and any other value fill
            // the width and wrap the height. The view must already have layout params, since they
            // are edited in place.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }
}
