/*
 * Turns accelerometer readings into shake callbacks: samples are taken at most every 100 ms, the
 * change since the previous sample is scaled into a speed, and a speed of 3000 or more schedules a
 * shake message on a main-looper handler. Call register to start listening and setCallback to
 * receive shakes; release unregisters, cancels a pending shake and drops all references, including
 * the handler created once at construction.
 */
package app.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ad.util.SdkContext;
import StringHelper.text.codec.ByteStringDecoder;

import java.lang.ref.WeakReference;

/**
 * 摇一摇监听
 */
public class ShakeDetector implements SensorEventListener {
    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * Starting at 0, the first sample's interval is the whole clock value, so its speed is near
     * zero and cannot count as a shake.
     */
    public long lastUpdateTime;

    public Sensor accelerometer;
    public SensorManager sensorManager;
    public ShakeListener callback;
    /**
     * The handler runs on the main looper and holds this detector weakly, so a pending message
     * does not keep it alive.
     */
    public ShakeHandler handler = new ShakeHandler(this);

    public void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_SHAKE);
            handler = null;
        }
        callback = null;
        accelerometer = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 传感器回调
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastUpdateTime;
        if (timeInterval < UPDATE_INTERVAL_TIME) { // 限制回调频率
            return;
        }

        lastUpdateTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;
        // E.g. a change of (2, 2, 1) over 100 ms gives 3 / 100 * 10000 = 300; a change of
        // magnitude 30 over 100 ms reaches the 3000 threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        if (speed >= SPEED_THRESHOLD) {
            // 晃动响应前加延迟300ms
            handler.removeMessages(MSG_SHAKE);
            handler.sendEmptyMessageDelayed(MSG_SHAKE, 300);
        }
    }

    public void register() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) SdkContext.getApplication().getSystemService(ByteStringDecoder.decode(new byte[] {}, 176)); //获取传感器管理服务
        }
        if(sensorManager != null && accelerometer == null){
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); //加速度传感器
        }

        if(sensorManager != null && accelerometer != null){
            // The fastest rate is requested, and the 100 ms check above discards most readings.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }

    }

    public interface ShakeListener {
        void onShake();
    }

    public static class ShakeHandler extends Handler {
        public final WeakReference<ShakeDetector> ownerRef;

        public ShakeHandler(ShakeDetector owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef == null) {
                return;
            }
            ShakeDetector owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            if (msg.what == MSG_SHAKE) { // 晃动消息定义
                owner.notifyShake();
            }
        }
    }

    public final void notifyShake() {
        if (callback != null) {
            callback.onShake();
        }
    }

    public void setCallback(ShakeListener callback) {
        this.callback = callback;
    }

    private static final int UPDATE_INTERVAL_TIME = 100;
    private static final int MSG_SHAKE = 10011;
    private static final int SPEED_THRESHOLD = 3000;

}
