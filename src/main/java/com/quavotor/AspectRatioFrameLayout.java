/*
 * Sizes a FrameLayout so one side follows from the other: mode 0 sets width from height, mode 1
 * sets height from width, and any other mode or a zero ratio measures normally. Both values come
 * from two styled attributes on inflation or from the setters, and take effect at the next measure
 * pass.
 */
package com.quavotor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {
    private float ratio = 0;
	private int mode = -1;
	
	public AspectRatioFrameLayout(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
        // Values come back in the order of these ids, so index 0 holds the ratio and index 1 the
        // mode, each defaulting to 0.
        TypedArray typedArray = pContext.obtainStyledAttributes(pAttrs, new int[]{2130968973, 2130969226});
        ratio = typedArray.getFloat(0, 0);
        mode = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

	public float getRatio() {
		return ratio;
	}

	public void setMode(int value) {
		mode = value;
	}

	public void setRatio(float value) {
		ratio = value;
	}
	
    public AspectRatioFrameLayout(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
	}
	
    public AspectRatioFrameLayout(Context pContext) {
        super(pContext);
	}
	
	@Override
	public void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
		if (mode == 0) {
			final int height = MeasureSpec.getSize(pHeightMeasureSpec);
			if (ratio != 0) {
				// Height 300 with ratio 1.5 forces an exact width of 450.
				pWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
			}
		} else if (mode == 1) {
			final int width = MeasureSpec.getSize(pWidthMeasureSpec);
			
			if (ratio != 0) {
				// Width 400 with ratio 2 forces an exact height of 200.
				pHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
	}
}
