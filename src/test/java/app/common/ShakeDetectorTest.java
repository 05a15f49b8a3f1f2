/*
 * Feeds ShakeDetector single accelerometer readings and advances the main looper by hand to see
 * when the callback runs. Before each reading lastUpdateTime is set 200 ms in the past, giving the
 * detector that interval since its last update. A tiny x value never fires, even after a full
 * second, while a large one fires once, and only after a delay.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

/** J35: a fast enough shake is told once, 300 ms after the last of its readings; a slow move is not. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private static SensorEvent reading(Sensor sensor, float x) {
        // Only x varies; y and z stay 0, and the timestamp is the current elapsed realtime.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(SystemClock.elapsedRealtimeNanos())
                .setValues(new float[]{x, 0f, 0f}).build();
    }

    @Test
    public void fastShakeIsToldAfterItsDelay() throws Exception {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShakeDetector detector = new ShakeDetector();
        final int[] shakes = {0};
        detector.setCallback(() -> shakes[0]++);

        detector.lastUpdateTime = System.currentTimeMillis() - 200;
        detector.onSensorChanged(reading(accelerometer, 0.01f));
        // A whole second passes without a call: 0.01 never counts as a shake.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, shakes[0]);

        detector.lastUpdateTime = System.currentTimeMillis() - 200;
        detector.onSensorChanged(reading(accelerometer, 80f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Nothing 200 ms after the strong reading, one call by 400 ms: the callback is posted with
        // a delay between the two.
        assertEquals(0, shakes[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, shakes[0]);
        detector.release();
    }
}
