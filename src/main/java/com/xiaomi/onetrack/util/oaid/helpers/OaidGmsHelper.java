/*
 * Gets the advertising-id binder from DeviceOaidServices and reads the id through a proxy over it,
 * with no support check first.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.IdentifierService;

import device.oaid.DeviceOaidServices;

/** Reads the id of the platform's advertising-id service; "" when the device has none. */
public class OaidGmsHelper {

    public String getOaid(Context context) {
        IBinder binder = DeviceOaidServices.advertisingIdService(context);
        if (binder == null) {
            return "";
        }
        String oaid = new IdentifierService.IdentifierServiceProxy(binder).getOaid();
        // A null answer becomes "", so callers only test for empty.
        return oaid == null ? "" : oaid;
    }
}
