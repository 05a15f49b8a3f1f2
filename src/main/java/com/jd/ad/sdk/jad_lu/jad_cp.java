/*
 * A FrameLayout that hands every touch event passing through its dispatch to an optional position
 * listener before normal dispatch. The listener therefore sees events even when a child consumes
 * them.
 */
package com.jd.ad.sdk.jad_lu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import core.touch.event.listener.position.TouchPositionListener;

public class jad_cp extends FrameLayout {

    public TouchPositionListener jad_bo;

    public jad_cp(Context context) {
        super(context);
    }

    public jad_cp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public jad_cp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public jad_cp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes: it runs first, and the return value still comes from the
        // normal dispatch, so it cannot block or consume the event.
        if (jad_bo != null) {
            jad_bo.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchPositionListener(TouchPositionListener touchListener) {
        this.jad_bo = touchListener;
    }
}
