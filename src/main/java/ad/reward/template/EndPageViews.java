/*
 * Declares accessors for the widgets of a reward template's end page, the part that follows the
 * main page, so code can fill them without knowing the concrete layout. Besides getters it has one
 * setter, for screen orientation.
 */
package ad.reward.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * Implementations supply all widgets; the interface itself holds no state or behaviour.
 */
public interface EndPageViews {

    ViewGroup getContentInfoView();

    void setScreenOrientation(int orientation);

    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    ImageView getCloseBtnView();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    ImageView getVideoBackgroundView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    TextView getDownloadView();

    RecyclerView getRecyclerView();

}
