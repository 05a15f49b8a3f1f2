/*
 * Animates two properties of a view together from 0 to 1, shaped by a piecewise interpolator that
 * overshoots and settles. It repeats forever with RESTART, and each cycle lasts 1250 ms.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

public class BounceAnimator extends BaseAnimator {

    public boolean reverse = false;

    public BounceAnimator(boolean reverse){
        super();
        this.reverse = reverse;
        setDuration(1250);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View content) {
        final ObjectAnimator float1 = ObjectAnimator.ofFloat(content, StringDecoder.decode(new byte[]{}, 109), 0, 1);
        final ObjectAnimator float2 = ObjectAnimator.ofFloat(content, StringDecoder.decode(new byte[]{}, 142), 0, 1);
        getAnimatorSet().playTogether(float1, float2);
        // 分段插值，产生回弹效果；reverse 只影响前两段
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                double t = input;
                // Holds at 1 for the first 24% of the cycle, or at 0 when reverse is set.
                if (t < 0.24) {
                    return isReverse(BounceAnimator.this) ? 0f : 1f;
                } else if (0.24 <= t && t < 0.48) {
                    // Reverse ramps from 0 to about 1.1 (4.583 × 0.24 ≈ 1.1 at input 0.48);
                    // otherwise it creeps from 1 to about 1.01.
                    return !isReverse(BounceAnimator.this) ? 1 + 0.042f * (input - 0.24f) : 4.583f * (input - 0.24f);
                } else if (t >= 0.48 && input < 0.664f) {
                    // Falls from 1.1 at 0.48 to 1.1 − 0.924 × 0.184 ≈ 0.93 at 0.664.
                    return 1.1f - 0.924f * (input - 0.48f);
                } else if (input >= 0.664f && input < 0.8f) {
                    // Rises from 0.93 to 0.93 + 0.81 × 0.136 ≈ 1.04 at 0.8.
                    return 0.93f + 0.81f * (input - 0.664f);
                } else if (input >= 0.8f && input < 0.88f) {
                    // Falls from 1.04 to 1.04 − 1.06 × 0.08 ≈ 0.955 at 0.88.
                    return 1.04f - 1.06f * (input - 0.8f);
                } else if (input >= 0.85f && input <= 1) {
                    // The branch above takes inputs below 0.88, so this one applies only from
                    // 0.88; it gives about 0.964 there and 0.955 + 0.3 × 0.15 = 1.0 at input 1.
                    return 0.955f + 0.3f * (input - 0.85f);
                }
                // Only inputs outside 0 to 1 reach here, and they pass through unchanged.
                return input;
            }
        });
    }

    public static boolean isReverse(BounceAnimator bounceAnimator) {
        return bounceAnimator.reverse;
    }

}
