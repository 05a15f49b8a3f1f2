/*
 * Gets the vendor service binder from DeviceOaidServices and wraps it through the stub's
 * asInterface. It then asks the service whether it supports OAID before reading the id.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.aidl.DeviceIdentifierService;

import device.oaid.DeviceOaidServices;

/** Reads the OAID of the vendor identifier service when it says it supports it; "" otherwise. */
public class MsaHelper {

    public String getOaid(Context context) {
        IBinder binder = DeviceOaidServices.identifierService(context);
        // No binder means the device offers no such service.
        if (binder == null) {
            return "";
        }
        DeviceIdentifierService service = DeviceIdentifierService.DeviceIdentifierStub.asInterface(binder);
        if (!service.isSupported()) {
            return "";
        }
        String oaid = service.getOaid();
        // A supported service may still answer null; that becomes "" too.
        return oaid == null ? "" : oaid;
    }
}
