/*
 * Polls a view on a Handler to decide when an ad counts as shown. Each run checks that at least
 * half the view's height is on screen. The view must stay visible without a break for
 * checkInterval before the listener fires once. After that the exposed flag stops all further
 * runs. The first run must be posted by the caller.
 */
package ad.exposure;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import ad.util.TimeUtils;

public class ExposureChecker implements Runnable {
    public final int checkInterval = TimeUtils.MILLIS_PER_SECOND / 2;
    public OnAdShowListener listener;
    public Handler handler;
    public View view;
    public long firstVisibleTime = 0;
    public boolean exposed = false;

    public ExposureChecker(Handler h, View v, OnAdShowListener listener) {
        handler = h;
        this.listener = listener;
        view = v;
    }

    public interface OnAdShowListener {
        void onAdShow();
    }

    public final void notifyAdShow() {
        listener.onAdShow();
    }

    /**
     * Compares only the visible height with ratio times the measured height. Width just has to be
     * positive. For a view 200 tall and ratio 0.5, at least 100 pixels must be visible. It returns
     * false when the window is hidden, the view is detached, or the view is fully clipped.
     */
    public final boolean isViewVisible(View v, double ratio) {
        boolean isViewVisible = false;
        if (v == null) {
            return isViewVisible;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (v.getWindowVisibility() != View.VISIBLE || !v.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (v.getWindowVisibility() != View.VISIBLE || !isAttached(v)) {
                return false;
            }
        }
        Rect rect = new Rect();
        if (!v.getGlobalVisibleRect(rect)) {
            return false;
        }
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        int visibleHeight = rect.bottom - rect.top;
        if (h > 0 && w > 0) {
            isViewVisible = visibleHeight >= h * ratio;
        }
        return isViewVisible;
    }

    public final boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        // Before KitKat, having a window token stands in for being attached.
        return view.getWindowToken() != null;
    }

    // Reports the show once the view has stayed visible for checkInterval, otherwise polls again
    @Override
    public void run() {
        if (exposed) {
            return;
        }
        if (view == null) {
            // A null view ends polling without rescheduling.
            firstVisibleTime = 0;
            return;
        } else {
            if (isViewVisible(view, 0.5)) {
                long now = System.currentTimeMillis();
                // The timer starts on the first visible check only. Any invisible check resets it,
                // so visibility must be continuous.
                if (firstVisibleTime == 0) {
                    firstVisibleTime = now;
                }
                if (TimeUtils.isTimeExpired(firstVisibleTime, checkInterval)) {
                    handler.removeCallbacks(this);
                    exposed = true;
                    notifyAdShow();
                } else {
                    // Checks again every tenth of TimeUtils.MILLIS_PER_SECOND until the interval
                    // has passed.
                    handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
                }
            } else {
                handler.postDelayed(this, TimeUtils.MILLIS_PER_SECOND / 10);
                firstVisibleTime = 0;
                exposed = false;
            }
        }
    }
}
