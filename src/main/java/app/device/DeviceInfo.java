/*
 * Holds one shared map of device facts, filled by collectInfo from Build and the Android id.
 * RecordUploader turns the map into the common part of each upload body.
 */
package app.device;

import android.os.Build;

import java.util.HashMap;

/** The device facts sent with each upload of the own events. */
public class DeviceInfo {
    private static DeviceInfo instance;
    public final HashMap<String, Object> info = new HashMap<>();

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * The map stays empty until this runs. Repeat calls overwrite the same keys rather than adding
     * new ones.
     */
    public synchronized void collectInfo() {
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("sdk_int", Build.VERSION.SDK_INT);
        info.put("android_id", com.qsbrdd.DeviceInfo.getAndroidId());
    }
}
