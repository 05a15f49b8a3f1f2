/*
 * Callback interface whose implementations receive each MotionEvent as it arrives.
 */
package core.touch.event.listener.position;

import android.view.MotionEvent;

/** Told of every touch that reaches an ad container, for the click position of its reports. */
public interface TouchPositionListener {
    void onTouch(MotionEvent event);
}
