/*
 * Abstract interstitial video template whose subclasses supply the child views and the container
 * widths. After inflation, setupViews binds the views, then rounded outlines go on the ad
 * container and the app icon. Each measure pass resizes the media container from its measured
 * width, and setScreenOrientation stores the orientation and picks the portrait or landscape
 * container width. getImageView and getVideoView each create their view on first call and put it
 * in the media container after clearing it; the video view gets the orientation stored at that
 * moment.
 */
package ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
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

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import app.device2.DeviceUtils;
import ad.util.ResourceUtils;
import ad.util.RoundOutlineProvider;

import app.ad.template.view2.TemplateViews;

public abstract class BaseVideoAdView extends RelativeLayout implements TemplateViews {
    /**
     * False here, so media is sized as landscape 16:9; subclasses return true to get 9:16.
     */
    public boolean isVerticalVideo() {
        return false;
    }

    public abstract void setupViews();

    /**
     * Set by setScreenOrientation and read when the video view is first created.
     */
    public int screenOrientation;

    /**
     * Created by getVideoView on first call; later calls return this same instance.
     */
    public VideoAdView videoView;

    /**
     * Created by getImageView on first call; later calls return this same instance.
     */
    public ImageView imageView;

    public BaseVideoAdView(Context context) {
        super(context);
    }

    public BaseVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup get() {
        return this;
    }

    @Override
    public abstract FrameLayout getImageVideoContainer();

    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ImageView getVideoBackgroundView();

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public int getAppIconRoundingRadius() {
        // App icon corner radius is 13.1 dp in pixels, read by applyAppIconOutline.
        return DeviceUtils.dpToPx(getContext(), 13.1f);
    }

    // Height follows the measured width: 16:9, or 9:16 for vertical video
    public void adjustImageVideoHeight() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = imageVideoContainer.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Uses the width from the last measure pass, which is why onMeasure calls this after
        // super.onMeasure. A container not yet measured gives width 0 and so height 0.
        int width = imageVideoContainer.getMeasuredWidth();
        boolean isVerticalVideo = isVerticalVideo();
        lp.width = width;
        // Integer arithmetic truncates: a 900 px width gives 900 * 9 / 16 = 506 px, or 900 * 16 /
        // 9 = 1600 px for vertical video.
        lp.height = isVerticalVideo ? width * 16 / 9 : width * 9 / 16;
        imageVideoContainer.setLayoutParams(lp);
    }

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public ImageView getImageView() {
        ViewGroup videoContainer = getImageVideoContainer();
        if (videoContainer == null) {
            return null;
        }
        // Built once. removeAllViews empties the container first, so the new image is its only
        // child, filling it and centered.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag key is a view id resolved by name, since Android requires an id resource as
            // the key of a keyed tag. The value marks the image as a picture click area.
            imageView.setTag(ResourceUtils.getViewId(StringDecoder2.decode(new byte[]{}, 16)), ClickAreaType.TYPE_PICTURE.getTag());
            videoContainer.removeAllViews();
            videoContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public VideoAdView getVideoView() {
        ViewGroup videoContainer = getImageVideoContainer();
        if (videoContainer == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoAdView(getContext());
            // Orientation is passed only here at creation; setScreenOrientation does not update an
            // existing video view.
            videoView.applyScreenOrientation(getScreenOrientation());
            videoContainer.removeAllViews();
            videoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
        // Outline APIs need API 21; below that, both the ad container and the icon stay unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after the parent measure so the container's measured width is current; setting new
        // params then requests another layout pass.
        adjustImageVideoHeight();
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Stored before the null check, so the orientation is kept even when there is no ad
        // container to resize.
        screenOrientation = orientation;
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Only ORIENTATION_PORTRAIT picks the portrait width; every other value uses the landscape
        // width.
        lp.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(lp);

        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // Landscape fills the height and wraps the width, other values fill the width. The
            // background view must already have layout params, since they are edited in place.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.height = LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = LayoutParams.MATCH_PARENT;
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }

    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // Ad container corners are rounded at 6.54 dp, and children are clipped to that
            // outline.
            adContainer.setOutlineProvider(new RoundOutlineProvider(DeviceUtils.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }
}
