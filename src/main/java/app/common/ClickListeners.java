/*
 * Detects taps from touch events: a click fires on ACTION_UP only if the finger moved less than
 * the touch slop on each axis and lifted within the tap timeout.
 */
package app.common;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickListeners {
    /**
     * Always consumes touches, so the view's own touch handling, such as a directly set
     * OnClickListener, never runs.
     */
    public static void setClickListener(View view, final View.OnClickListener listener) {
        setTouchClickListener(view, true, listener);
    }

    public static void setTouchClickListener(View view, final boolean consumeEvent, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public float downX;
            public float downY;
            public long downTime;
            // -1 means unread; the slop is loaded from the view's context on first use.
            public int touchSlop = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchSlop < 0) {
                    ViewConfiguration conf = ViewConfiguration.get(v.getContext());
                    touchSlop = conf.getScaledTouchSlop();
                }
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP){
                    float deltaX = Math.abs(event.getRawX() - downX);
                    float deltaY = Math.abs(event.getRawY() - downY);
                    float duration = Math.abs(System.currentTimeMillis() - downTime);
                    // E.g. with a slop of 24 px, moving 10 px across and 15 px down within the
                    // timeout counts as a click; moving 30 px sideways does not.
                    if (deltaX < touchSlop && deltaY < touchSlop && duration < ViewConfiguration.getTapTimeout()) {
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                }
                return consumeEvent;
            }
        });
    }
}
