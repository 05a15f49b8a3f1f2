/*
 * Base for view animations built on one AnimatorSet per instance. Subclasses fill the set in
 * animate. playOn first resets the view's transform and then calls animate. start copies the
 * repeat settings onto each child ValueAnimator, applies the duration to the set and starts it.
 * Setters return this for chaining; call playOn before start, since start only adjusts children
 * already in the set.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class BaseAnimator {
    public AnimatorSet animatorSet = new AnimatorSet();
    public long duration = 1000;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    public BaseAnimator() {
    }

    public abstract void animate(View content);


    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }


    public void start() {
        // Repeat count and mode go onto each child, because an AnimatorSet has no repeat setting
        // of its own.
        List<Animator> lists = animatorSet.getChildAnimations();
        for (Animator animator : lists) {
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                valueAnimator.setRepeatCount(repeatCount);
                valueAnimator.setRepeatMode(repeatMode);
            }
        }

        // The set's duration overrides each child's own, so every child runs for this length, 1000
        // ms by default.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public BaseAnimator setInterpolator2(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public BaseAnimator playOn(View content) {
        reset(content);
        animate(content);
        return this;
    }


    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Restores the identity transform so values left by an earlier run don't offset the new one.
     */
    public void reset(View content) {
        if (content != null) {
            content.setAlpha(1);
            content.setScaleX(1);
            content.setScaleY(1);
            content.setTranslationX(0);
            content.setTranslationY(0);
            content.setRotation(0);
            content.setRotationY(0);
            content.setRotationX(0);
        }
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }
}
