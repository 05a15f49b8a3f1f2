package ad.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * The video view of a template ad: its subclass builds its views when it is made, sets the mute state and follows
 * the screen orientation; the video's events go to the listener set on it.
 */
public abstract class VideoTemplateBase extends FrameLayout {
    public boolean muted;
    public int screenOrientation;
    public VideoListener videoListener;

    public VideoTemplateBase(Context context) {
        super(context);
        initVideoViews(context);
    }

    public abstract void initVideoViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setMute(boolean mute) {
        muted = mute;
    }

    // a mute change from the view's own controls
    public void applyMute(boolean mute) {
        setMute(mute);
    }

    public void applyScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void setOnVideoAdListener(VideoListener listener) {
        videoListener = listener;
    }

    public interface VideoListener {
        void onVideoLoaded();

        void onVideoStart();

        void onMuteHidden();

        void onMuteChanged(boolean muted);

        void onVideoProgress(int progress, int max);

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onVideoError();

        void onVideoFinished();
    }
}
