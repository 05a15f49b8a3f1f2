/*
 * Declares accessors for the widgets of a reward template's main page: skip countdown, video view
 * with progress bar and volume button, app info and five-elements panels, hand guide, text fields
 * and containers. Like EndPageViews it has an orientation setter and an icon rounding radius
 * getter, so both pages can be set up the same way.
 */
package ad.reward.template;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.layout.TemplateVideoView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface MainPageViews {

    ViewGroup getMainPageView();

    void setScreenOrientation(int orientation);

    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    RewardSkipCountDownView getSkipCountDownView();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    HandGuideBtn getHandGuideView();

    RelativeLayout getAnimView();

    TemplateVideoView getVideoView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    TextView getDownloadView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    ViewGroup getBottomContentView();

    FrameLayout getImageVideoContainer();

    /**
     * Links to the end-page views, so one MainPageViews object gives callers both pages of the
     * template.
     */
    EndPageViews getEndPageView();

}
