/*
 * Describes a template ad layout as its root group plus the child views that a template fills in,
 * such as the event-recording container, icon flipper, brand, summary, download and score texts,
 * image and video areas with progress, volume, skip countdown and close controls, and mark and
 * five-elements views.
 */
package app.ad.template.view2;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import ad.template.video.VideoAdView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateViews {

    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    /**
     * This is the only method that takes an argument; the interface itself places no limit on
     * which int values count as an orientation.
     */
    void setScreenOrientation(int screenOrientation);

    TextView getBrandView();

    MimoTemplateAppInfoView getAppInfoView();

    ViewGroup getBottomContentView();

    TextView getDspView();

    TextView getDownloadView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    ImageView getImageView();

    VideoAdView getVideoView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ImageView getCloseBtnView();

    FrameLayout getImageVideoContainer();

    MimoTemplateMarkView getMarkView();

    MimoTemplateFiveElementsView getFiveElementsView();

    /**
     * Returns a bare int, so the unit of the icon rounding radius is left to each implementation.
     */
    int getAppIconRoundingRadius();

    ImageView getVideoBackgroundView();

}
