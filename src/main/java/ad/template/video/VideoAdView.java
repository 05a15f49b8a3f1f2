/*
 * Video player view that inflates its own layout into itself, finds the texture video view and the
 * background image there, and forwards taps on either to a TemplateVideoListener. Mute changes go
 * through the base class first and are then reported to the same listener. applyScreenOrientation
 * resizes the background image, so initVideoViews must have found that view before it runs.
 */
package ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import ad.util.ResourceUtils;
import ad.util.ViewUtils;

import app.common.ClickListeners;

import ad.video.VideoTemplateBase;

@SuppressLint("ClickableViewAccessibility")
public class VideoAdView extends VideoTemplateBase {

    public ImageView backgroundImageView;

    public TextureVideoView textureVideoView;

    public TemplateVideoListener templateVideoListener;

    public View videoContainer;

    public VideoAdView(Context context) {
        super(context);
    }

    @Override
    public void initVideoViews(Context context) {
        // The inflated layout is attached to this view. Both children below are looked up inside
        // it and tagged with their click area type.
        videoContainer = ViewUtils.inflateViewWithGroup(context,
                ResourceUtils.getLayoutId(StringDecoder.decode(new byte[]{}, 161)),
                this);
        textureVideoView = (TextureVideoView) ViewUtils.findViewWithType(videoContainer,
                        ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 166)),
                        ClickAreaType.TYPE_VIDEO);

        backgroundImageView = (ImageView) ViewUtils.findViewWithType(videoContainer,
                ResourceUtils.getViewId(StringDecoder.decode(new byte[]{}, 221)),
                ClickAreaType.TYPE_PICTURE);
        // Each click handler fetches the listener when the tap happens, so a listener set later
        // still receives clicks, and taps with no listener are dropped.
        ClickListeners.setClickListener(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(VideoAdView.this) != null) {
                    getListener(VideoAdView.this).onViewClick(v);
                }
            }
        });

        ClickListeners.setClickListener(textureVideoView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(VideoAdView.this) != null) {
                    getListener(VideoAdView.this).onViewClick(v);
                }
            }
        });
    }

    @Override
    public void applyMute(boolean mute) {
        // The base class applies the mute first, and only then is the listener told the new state.
        setMute(mute);
        if (templateVideoListener != null) {
            templateVideoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void applyScreenOrientation(int orientation) {
        super.applyScreenOrientation(orientation);
        // The cast requires FrameLayout params on the background image. Landscape fills the height
        // and wraps the width; any other value fills the width.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    public void setTemplateVideoListener(TemplateVideoListener listener) {
        templateVideoListener = listener;
    }

    public interface TemplateVideoListener {
        void onMuteChanged(boolean mute);

        void onViewClick(View view);
    }

    /**
     * Static accessor used by the click handlers; it reads the field directly and returns null
     * when no listener is set.
     */
    public static TemplateVideoListener getListener(VideoAdView videoAdView) {
        return videoAdView.templateVideoListener;
    }

}
