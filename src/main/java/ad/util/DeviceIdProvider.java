/*
 * Chooses by API level between the legacy GUID path and the advertising-id path. It also gives raw
 * and hashed hardware ids through app.device2.DeviceUtils and HashUtils.
 */
package ad.util;

import android.content.Context;
import android.os.Build;

import app.device2.DeviceUtils;

/** Which device ids the ad SDK's reports may use. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    /** A ROM older than Android 10, where reports carry the SDK's own id (GUID) instead of the default one. */
    public static boolean isLegacyRom() {
        // SDK_INT 28 (Android 9) counts as legacy; 29 (Q) and above does not.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** From Android 10 on the hardware ids are closed, and ad requests carry the advertising id instead. */
    public static boolean useAdvertisingId() {
        // Always the exact negation of isLegacyRom, so exactly one of the two holds on any device.
        return !isLegacyRom();
    }

    public static String getAnonymousId(Context context) {
        // The id is SdkContext's UUID.
        return SdkContext.getUuid();
    }

    public static String getHashedDeviceId(Context context) {
        return DeviceUtils.getHashedDeviceId(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtils.getMacAddress2(context);
    }

    public static String getHashedMacAddress(Context context) {
        String mac = getMacAddress(context);
        // A null MAC gives null rather than a hash of null or of an empty string.
        return mac == null ? null : HashUtils.hashString(mac);
    }

    public static String getSerialNumber() {
        return Build.UNKNOWN;
    }
}
