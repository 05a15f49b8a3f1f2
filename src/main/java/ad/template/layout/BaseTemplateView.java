/*
 * Abstract root layout for a video ad page. Subclasses supply every child view through the
 * abstract getters. After inflation the base calls initViews so a subclass can bind those views,
 * then rounds the app icon's corners on Lollipop and later. getVideoView creates one
 * TemplateVideoView on first use and puts it into the subclass's image/video container, replacing
 * whatever that container held. Orientation is only stored by setScreenOrientation and read back
 * by getOrientation, and getAdContainer hands out this layout itself.
 */
package ad.template.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device2.DeviceUtils;
import ad.util.RoundOutlineProvider;
import ad.reward.template.MainPageViews;
import ad.reward.template.EndPageViews;

/**
 * 视频广告页面的模板
 */
public abstract class BaseTemplateView extends EventRecordRelativeLayout implements MainPageViews {

    /**
     * Holds the last value passed to setScreenOrientation and stays 0 until it is first called.
     */
    public int orientation;
    /**
     * Filled in by the first getVideoView call, and every later call returns this same instance.
     */
    public TemplateVideoView videoView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run first because applyAppIconOutline calls getAppIconView, which a
        // subclass can only answer once its views are bound.
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //将图标设置为圆角
            applyAppIconOutline();
        }
    }

    /**
     * 获取视频控制 View，如果当前没有已设置的控制 View，则添加一个默认的控制 View
     */
    @Override
    public TemplateVideoView getVideoView() {
        // Only the first call builds the view, so a videoView assigned directly beforehand is
        // returned as is and never inserted into the container.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            FrameLayout imageVideoContainer = getImageVideoContainer();
            // With no container the video view is still created and returned, but it has no
            // parent.
            if (imageVideoContainer != null) {
                // Clearing the container first leaves the video view as its only child, filling it
                // and centred.
                imageVideoContainer.removeAllViews();
                imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
        }
        return videoView;
    }

    /**
     * 使用 Outline 将应用图标裁剪为圆角，Outline 需要 5.0 及以上
     */
    public void applyAppIconOutline() {
        ViewFlipper appIcon = getAppIconView();
        if (appIcon != null) {
            // The radius comes from getAppIconRoundingRadius, so a subclass that overrides it
            // changes the corner size here.
            appIcon.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIcon.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp is converted to pixels for the display density, for example about 26 px at
        // density 2.0.
        return DeviceUtils.dpToPx(getContext(), 13.1f);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public abstract void initViews();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The page layout itself is the event-recording container, so recorded events cover the
        // whole page.
        return this;
    }

    @Override
    public abstract EndPageViews getEndPageView();
}
