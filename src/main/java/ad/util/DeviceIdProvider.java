package ad.util;

import android.os.Build;

/** Which device ids the ad SDK's reports may use. */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    /** A ROM older than Android 10, where reports carry the SDK's own id (GUID) instead of the default one. */
    public static boolean isLegacyRom() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }
}
