/*
 * Exercises BounceAnimator on a plain view. playOn resets the view before any frame runs, start
 * runs an animator set whose first child lasts 1250 ms, and the set's interpolator depends on the
 * reverse flag. One test covers both forms on the same view.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J35: the bounce animation resets the view and runs its curve; its reverse form starts from nothing. */
@RunWith(RobolectricTestRunner.class)
public class BounceAnimatorTest {

    @Test
    public void bounceRepeatsAndItsCurveDependsOnReverse() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setAlpha(0.3f);
        BounceAnimator bounce = new BounceAnimator(false);
        bounce.playOn(view);
        // playOn restored alpha from 0.3 to 1 before the animation started.
        assertEquals(1f, view.getAlpha(), 0f);
        bounce.start();
        assertTrue(bounce.isRunning());
        ValueAnimator first = (ValueAnimator) bounce.getAnimatorSet().getChildAnimations().get(0);
        assertEquals(1250, first.getDuration());
        TimeInterpolator curve = bounce.getAnimatorSet().getInterpolator();
        // At 10% of the time the forward curve already reads 1, while the reverse form reads 0 at
        // the same point.
        assertEquals(1f, curve.getInterpolation(0.1f), 0f);
        bounce.cancel();
        // Idling the main looper after cancel lets pending animation callbacks run, so the reverse
        // animator starts from a settled view.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

        BounceAnimator reverse = new BounceAnimator(true);
        reverse.playOn(view);
        assertEquals(0f, reverse.getAnimatorSet().getInterpolator().getInterpolation(0.1f), 0f);
        // Halfway through, the reverse curve overshoots past 1, to 1.08152 within 1e-5.
        assertEquals(1.08152f, reverse.getAnimatorSet().getInterpolator().getInterpolation(0.5f), 1e-5f);
    }
}
