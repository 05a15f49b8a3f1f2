/*
 * Shows a view as a separate window above the activity that hosts it, pinned to the bottom centre
 * with a vertical offset. show and hide each find the live activity and its WindowManager, and log
 * then return when either is missing. The added flag keeps adding and removing in step, so
 * repeated show or hide calls don't add or remove the view twice. A positive autoDismissMillis
 * schedules hide on the main thread.
 */
package ad.exposure;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import ad.util.ActivityUtils;
import app.device2.DeviceUtils;
import ad.util.Logger2;
import ad.util.SdkContext;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class OverlayWindow {
    public View view;
    public long autoDismissMillis;
    public WindowManager windowManager;
    /**
     * Built once in the constructor. Each show only updates its size and y before adding the view.
     */
    public final WindowManager.LayoutParams layoutParams;
    public boolean added;
    /**
     * 30dp in pixels. With bottom gravity, y is the distance above the bottom edge.
     */
    public int yOffset;

    public OverlayWindow() {
        layoutParams = createLayoutParams();
        yOffset = DeviceUtils.dpToPx(SdkContext.getApplication(), 30.0F);
    }

    /**
     * The factory sets view and delay directly. A delay of zero or less disables auto-hide.
     */
    public static OverlayWindow create(View v, long autoDismissMs) {
        OverlayWindow window = new OverlayWindow();
        window.view = v;
        window.autoDismissMillis = autoDismissMs;
        return window;
    }

    public void show() {
        if (null == view) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 251));
            return;
        }

        // The window is added through the activity that owns the view, so a missing or dead
        // activity aborts the call.
        var activity = ActivityUtils.findActivity(view);
        if (null == activity || ActivityUtils.isActivityDead(activity)) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 8));
            return;
        }
        var mgr = getWindowManager(activity);
        if (null == mgr) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 171));
            return;
        }

        if (!added) {
            try {
                var layout = view.getLayoutParams();
                // The view's own layout width and height override the wrap-content defaults.
                if (null != layout) {
                    layoutParams.width = layout.width;
                    layoutParams.height = layout.height;
                }
                layoutParams.y = yOffset;
                mgr.addView(view, layoutParams);
                added = true;
            } catch (Exception e) {
                // On failure added stays false, so a later show tries again.
                Logger2.errorThrowable(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 239), e);
            }
        }

        // Remove the overlay again after the configured delay
        if (autoDismissMillis > 0){
            // A hide is queued on every show call with a positive delay, even when the view was
            // already added.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, autoDismissMillis);
        }
    }

    public final WindowManager getWindowManager(Activity a) {
        if (null == windowManager) {
            // Cached from the first activity seen. Later calls reuse it whatever activity is
            // passed.
            windowManager = (WindowManager) a.getSystemService(StringDecoder.decode(new byte[]{}, 195));
        }
        return windowManager;
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Not focusable and not touch-modal, so key input stays with the activity and touches
        // outside the overlay reach the windows below.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    public void hide() {
        if (null == view) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 195));
            return;
        }

        var activity = ActivityUtils.findActivity(view);
        if (null == activity || ActivityUtils.isActivityDead(activity)) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 99));
            return;
        }
        var mgr = getWindowManager(activity);
        if (null == mgr) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 81));
            return;
        }

        // added is cleared only after a successful removeView, so a failed removal can be retried.
        if (added) {
            try {
                mgr.removeView(view);
                added = false;
            } catch (Exception e) {
                Logger2.errorThrowable(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 111), e);
            }
        }
    }

}
