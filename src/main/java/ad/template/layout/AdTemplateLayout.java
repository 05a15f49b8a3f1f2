/*
 * Base for reward templates that leaves every view lookup to subclasses and itself handles only
 * orientation changes. setScreenOrientation first lets the parent class react, then adjusts three
 * groups from the subclass accessors: the bottom content panel, the panel that wraps the
 * five-elements view, and the top margins of the volume button and skip countdown. Each group is
 * skipped when its accessor returns null. Each reads the view's current layout params, sets pixel
 * sizes converted from dp, and writes the params back.
 */
package ad.template.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.device2.DeviceUtils;
import ad.util.ResourceUtils;

import ad.reward.template.EndPageViews;

import java.util.Arrays;
import java.util.List;

public abstract class AdTemplateLayout extends BaseTemplateView {

    public AdTemplateLayout(Context context) {
        super(context);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract EndPageViews getEndPageView();

    /**
     * Defaults to no hand-guide view; subclasses that have one override this, and callers must
     * handle a null result.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // The parent's orientation handling runs first, so if it touches the same layout params,
        // the values set below are the ones that stay.
        super.setScreenOrientation(orientation);

        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the panel's params to be RelativeLayout params, otherwise it
            // throws ClassCastException. A view with no params yet gets a full-width, wrap-height
            // fallback that is then edited below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }

            String drawableName;
            // Only ORIENTATION_PORTRAIT takes the first branch; landscape and undefined both take
            // the else branch.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait spans the screen minus a 14.5 dp gutter on each side: if dpToPx(14.5f)
                // yields 44 px on a 1080 px wide screen, the width is 1080 - 88 = 992 px.
                // Landscape instead uses a fixed 436.4 dp width with a smaller bottom margin.
                layoutParams.width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dpToPx(getContext(), 14.5f) * 2;
                layoutParams.bottomMargin = DeviceUtils.dpToPx(getContext(), 50.9f);
                // Portrait and landscape select different background drawables by name; the name
                // is turned into an id and loaded after the branch, so each branch only has to set
                // drawableName.
                drawableName = StringDecoder2.decode(new byte[]{}, 100);
            } else {
                layoutParams.width = DeviceUtils.dpToPx(getContext(), 436.4f);
                layoutParams.bottomMargin = DeviceUtils.dpToPx(getContext(), 16.7f);
                drawableName = StringDecoder2.decode(new byte[]{}, 240);
            }
            Drawable drawable = getResources().getDrawable(ResourceUtils.getDrawableId(drawableName));

            // Params are written back even when they are the view's own object, because
            // setLayoutParams is what requests the new layout.
            bottomContentView.setLayoutParams(layoutParams);
            bottomContentView.setBackground(drawable);
        }

        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Height and margins go on the five-elements view's parent, not on the view itself.
            // The view must be attached to a parent whose params are RelativeLayout params, or
            // getParent returns null or the cast fails.
            ViewGroup elementPanel = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) elementPanel.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Portrait uses 41.45 dp height and 14.5 dp side margins, the same gutter as the
            // bottom panel; landscape uses 29.1 dp height and 21.8 dp margins.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.height = DeviceUtils.dpToPx(getContext(), 41.45f);
                lp.leftMargin = DeviceUtils.dpToPx(getContext(), 14.5f);
                lp.rightMargin = DeviceUtils.dpToPx(getContext(), 14.5f);
            } else {
                lp.height = DeviceUtils.dpToPx(getContext(), 29.1f);
                lp.leftMargin = DeviceUtils.dpToPx(getContext(), 21.8f);
                lp.rightMargin = DeviceUtils.dpToPx(getContext(), 21.8f);
            }
            elementPanel.setLayoutParams(lp);
        }
        // Both right-side controls get the same top margin, 29.8 dp in portrait and 21.8 dp
        // otherwise. Arrays.asList accepts the null an accessor may return, and the loop skips it.
        List<View> rightControlViews = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < rightControlViews.size(); i++) {
            View view = rightControlViews.get(i);
            if (view == null) {
                continue;
            }

            RelativeLayout.LayoutParams viewLp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (viewLp == null) {
                viewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            viewLp.topMargin = orientation == Configuration.ORIENTATION_PORTRAIT ? DeviceUtils.dpToPx(getContext(), 29.8f) : DeviceUtils.dpToPx(getContext(), 21.8f);
            view.setLayoutParams(viewLp);
        }
    }
}
