/*
 * Swings one view property through 0, 10, −10, 6, −6, 3, −3 and back to 0, using the base defaults
 * of 1000 ms and no repeat.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

//衰减的来回摆动
public class ShakeAnimator extends BaseAnimator {
    @Override
    public void animate(View content) {
        ObjectAnimator float1 = ObjectAnimator.ofFloat(content, StringDecoder.decode(new byte[]{}, 149), 0, 10, -10, 6, -6, 3, -3, 0);
        getAnimatorSet().playTogether(float1);
    }
}
