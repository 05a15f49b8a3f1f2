package device.oaid;

import android.content.Context;
import android.os.IBinder;

/**
 * Stand-in for the device's OAID services (the platform advertising-id service and the vendor
 * identifier service: a device's, not had here). No such service answers on this host, so each
 * lookup gives no binder and the OAID helpers return none.
 */
public final class DeviceOaidServices {

    private DeviceOaidServices() {
    }

    public static IBinder advertisingIdService(Context context) {
        return null;
    }

    public static IBinder identifierService(Context context) {
        return null;
    }
}
