/*
 * Video controller view placed inside a template's image/video container. initVideoViews inflates
 * a layout into this view, then finds a texture video view and a cover image, tagging each with a
 * click-area type. The base class reads them back through getTextureVideoView and
 * getBackgroundImageView. applyMute applies the mute state and then notifies the optional
 * MuteListener. applyScreenOrientation resizes the cover image for landscape or portrait, so it
 * relies on initVideoViews having set coverImage first.
 */
package ad.template.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import ad.util.ResourceUtils;
import ad.util.ViewUtils;
import ad.video.VideoTemplateBase;
import app.common.ClickListeners;

/**
 * 自定义的视频控制器
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends VideoTemplateBase {
    /**
     * Callback told of each mute change after the change has been applied.
     */
    public interface MuteListener {
        void onMuteChanged(boolean mute);
    }

    public View containerView;
    public TextureVideoView textureVideo;
    public ImageView coverImage;

    /**
     * Optional; while it is null, mute changes are applied without any notification.
     */
    public MuteListener muteListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void applyMute(boolean mute) {
        // The mute state is set before the listener runs, so the listener sees the new state.
        setMute(mute);
        if (muteListener != null) {
            muteListener.onMuteChanged(mute);
        }
    }

    @Override
    public void applyScreenOrientation(int orientation) {
        super.applyScreenOrientation(orientation);
        // The cast assumes the cover image sits in a FrameLayout, and its existing params are
        // changed in place.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) coverImage.getLayoutParams();
        // Landscape makes the cover fill the height and take its width from its content; any other
        // value, including undefined, fills the width instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        coverImage.setLayoutParams(lp);
    }

    @Override
    public void initVideoViews(Context context) {
        int id = ResourceUtils.getResourceIdByTypeA(StringDecoder2.decode(new byte[]{},0x79));
        containerView = ViewUtils.inflateViewWithGroup(context, id, this);

        int textureId = ResourceUtils.getResourceIdByTypeG(StringDecoder.decode(new byte[]{},0xB4));
        // The click-area type lets a click be reported as coming from the video area rather than
        // the picture area.
        textureVideo = (TextureVideoView) ViewUtils.findViewWithType(containerView, textureId, ClickAreaType.TYPE_VIDEO);

        int coverId = ResourceUtils.getResourceIdByTypeG(StringDecoder2.decode(new byte[]{},0xD6));
        coverImage = (ImageView) ViewUtils.findViewWithType(containerView, coverId, ClickAreaType.TYPE_PICTURE);

        ClickListeners.setClickListener(TemplateVideoView.this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return coverImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideo;
    }

    public void setTemplateVideoListener(MuteListener listener) {
        this.muteListener = listener;
    }
}
