/*
 * Read-only static getters on the nested DeviceUtils, keeping no state of their own. Build and
 * Locale values come straight from the platform. Device and subscriber ids come from DeviceInfo.
 * Screen metrics and package versions come from app.device2.DeviceUtils.
 */
package ad.util;

import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ads.mediation.util.DeviceInfo;

public final class ConditionChecker {

    /** The device, system and app values of an ad request. */
    public static final class DeviceUtils {

        public static String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String getOsBuildVersion() {
            return Build.VERSION.INCREMENTAL;
        }

        public static String getLanguage() {
            // Locale values follow the default locale at call time, so a locale change shows up on
            // the next call.
            return Locale.getDefault().getLanguage();
        }

        public static String getCountry() {
            return Locale.getDefault().getCountry();
        }

        public static String getDeviceId(Context context) {
            return DeviceInfo.getDeviceId(context);
        }

        public static String getSecondDeviceId(Context context) {
            List<String> imeis = DeviceInfo.getImeiList(context);
            // Only the second IMEI in the list is returned; with zero or one entry the result is
            // null, so callers must accept null.
            return imeis.size() > 1 ? imeis.get(1) : null;
        }

        public static String getSubscriberId(Context context) {
            return DeviceInfo.getSubscriberId(context);
        }

        public static String getTimeZone() {
            // Returns a zone ID such as "Europe/Berlin", not an offset.
            return TimeZone.getDefault().getID();
        }

        public static int getScreenWidth(Context context) {
            // The nested class has the same simple name as app.device2.DeviceUtils, so that class
            // is written out in full here.
            return app.device2.DeviceUtils.getScreenWidth(context);
        }

        public static int getScreenHeight(Context context) {
            return app.device2.DeviceUtils.getScreenHeight(context);
        }

        public static float getScreenDensity(Context context) {
            return app.device2.DeviceUtils.getDensity(context);
        }

        /**
         * Joins width and height with "x": a width of 1080 and a height of 2340 give "1080x2340".
         */
        public static String getScreenResolution(Context context) {
            return getScreenWidth(context) + "x" + getScreenHeight(context);
        }

        public static String getHardwareName() {
            return Build.HARDWARE;
        }

        public static String getProductName() {
            return Build.PRODUCT;
        }

        public static String getBuildFingerprint() {
            return Build.FINGERPRINT;
        }

        public static String getBuildDisplayId() {
            return Build.DISPLAY;
        }

        public static int getSdkVersion() {
            return Build.VERSION.SDK_INT;
        }

        public static String getVersionName(Context context, String packageName) {
            return app.device2.DeviceUtils.getPackageVersionName(context, packageName);
        }
    }
}
