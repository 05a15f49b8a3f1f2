/*
 * Static helpers read device, display, locale, package and system details, and cache several
 * results in static volatile fields so later calls skip the lookup. getImei and getOaid check
 * their field first, then a key in the shared PrefsStore from getPrefs, and only then query the
 * system, writing any non-empty result back to the store. getOaid builds its value by hashing the
 * address from getMacAddress2, and getHashedDeviceId hashes the getImei result. Many lookups catch
 * exceptions and return null, "" or a sentinel number instead of throwing, so callers must handle
 * those values.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;
import ad.util.Logger2;
import ad.util.StringUtils;
import ad.util.SdkContext;
import ad.util.PrefsStore;
import ad.util.HashUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * The suppressed lint checks cover the permission, hardware identifier and WifiManager context
 * uses below; they change no behaviour.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceUtils {
    // Cached shorter and longer real screen edges in pixels; 0 means not yet measured, and
    // getMinScreenSize and getMaxScreenSize fill them lazily.
    public static volatile int minScreenSize;
    public static volatile int maxScreenSize;

    // Empty means not yet resolved; getUserAgent fills it once and returns the cached string after
    // that.
    public static String userAgent = "";

    // Cached result of getImei; volatile so other threads see it once set, though two threads may
    // both run the lookup before either stores it.
    public static volatile String deviceId;

    // Cached result of getOaid, filled by the same lazy pattern as deviceId.
    public static volatile String oaid;
    // Created lazily by getPrefs; volatile so the double-checked locking there publishes a fully
    // built instance.
    public static volatile PrefsStore prefs;

    // Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5,
    // truncated to 28 px.
    public static int dpToPx(Context context, float dpi) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dpi * density) + 0.5f);
    }

    // Inverse of dpToPx with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, truncated
    // to 10 dp.
    public static int pxToDp(Context context, float pxi) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((pxi / density) + 0.5f);
    }

    // Falls back to the given context when it has no application context; a null context comes
    // back as null.
    public static Context getAppContext(Context context) {
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // Returns true only when the package has a launch intent and startActivity did not throw; an
    // unknown package yields a null intent and false, and any exception is logged and also gives
    // false.
    public static boolean launchApp(Context context, String pkg) {
        boolean success = false;

        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                success = true;
            }
        } catch (Exception e) {
            Logger2.errorThrowable(StringDecoder.ByteStringDecoder(new byte[]{}, 131), StringDecoder2.ByteStringDecoder(new byte[]{}, 170), e);
        }
        return success;
    }

    // Never granted above API 28; on API 28 the permission checked depends on a system property.
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        } else if (Build.VERSION.SDK_INT == 28) {
            // The system property is read through ReflectInvoker; only a match against the
            // expected value switches which permission is checked, otherwise control falls through
            // to the final check.
            String propValue = ReflectInvoker.invokeStatic(StringDecoder.ByteStringDecoder(new byte[]{}, 199));
            if (StringDecoder2.ByteStringDecoder(new byte[]{}, 211).equals(propValue)) {
                return context.checkPermission(StringDecoder2.ByteStringDecoder(new byte[]{}, 70), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            }
        }
        // Reached below API 28, and on API 28 when the property did not match.
        return context.checkPermission(StringDecoder2.ByteStringDecoder(new byte[]{}, 140), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }


    // Lookup order is the cached field, then the prefs key, then TelephonyManager if hasPermission
    // passes. An empty stored value counts as absent, and a null context or missing permission
    // returns null early.
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            PrefsStore prefs = getPrefs();
            // Assigns the field even when the stored value is null, so the emptiness check below
            // decides whether to query the system.
            deviceId = prefs.getString(StringDecoder.ByteStringDecoder(new byte[]{}, 158), null);
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    // Returning here leaves deviceId as read from prefs, null or empty, so the
                    // next call repeats the whole lookup.
                    if (context == null || !hasPermission(context)) {
                        return null;
                    }
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.ByteStringDecoder(new byte[]{}, 220));
                    if (tm != null) {
                        deviceId = tm.getDeviceId();
                    }
                    // Only non-empty values are persisted, so a device with no identifier is
                    // queried again on every call.
                    if (!TextUtils.isEmpty(deviceId)) {
                        prefs.putString(StringDecoder2.ByteStringDecoder(new byte[]{}, 214), deviceId);
                    }
                } catch (Exception ignored) {

                }

            }

        }
        return deviceId;
    }

    // Returns null rather than hashing an empty value; the local variable shadows the static
    // deviceId field.
    public static String getHashedDeviceId(Context context) {
        String deviceId = getImei(context);
        return (TextUtils.isEmpty(deviceId) ? null : HashUtils.hashString(deviceId));
    }

    // Any exception, such as a null context, gives "" here, unlike getHashedDeviceId, which gives
    // null.
    public static String getAndroidId(Context context) {
        try {
            return HashUtils.hashString(Settings.Secure.getString(context.getContentResolver(), StringDecoder.ByteStringDecoder(new byte[]{}, 237)));
        } catch (Exception ignored) {
            return "";
        }
    }

    // Same field-then-prefs order as getImei, but the fallback is a hash of the MAC address; when
    // no address is found the field stays empty, nothing is stored, and the next call tries again.
    // The value is logged on every call, even when it is null.
    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(oaid)) {
            oaid = DeviceUtils.getPrefs().getString(StringDecoder2.ByteStringDecoder(new byte[]{}, 104), null);
            if (TextUtils.isEmpty(oaid)) {
                String macAddress = getMacAddress2(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    oaid = HashUtils.hashString(macAddress);
                    DeviceUtils.getPrefs().putString(StringDecoder.ByteStringDecoder(new byte[]{}, 247), oaid);
                }
            }
        }
        Logger2.info(StringDecoder.ByteStringDecoder(new byte[]{}, 203), StringDecoder2.ByteStringDecoder(new byte[]{}, 165) + oaid);
        return oaid;
    }


    // Returns the default locale's toString form, for example language and country joined by an
    // underscore such as en_US.
    public static String getLocaleString() {
        if (Locale.getDefault() != null) {
            return Locale.getDefault().toString();
        }
        return "";
    }

    public static String getLanguage2() {
        // A non-empty reflective value wins; otherwise the default locale's language code is used.
        String value = ReflectInvoker.invokeStaticPair(StringDecoder2.ByteStringDecoder(new byte[]{}, 33), "");
        return TextUtils.isEmpty(value) ? Locale.getDefault().getLanguage() : value;
    }

    // Tries three sources in order: the reflective value, then on API 24 and above the first entry
    // of a locale list fetched by reflection, then the default locale's country. An exception in
    // the reflection returns whatever was found so far, which may be the empty string.
    public static String getCountry3() {
        String value = ReflectInvoker.invokeStaticPair(StringDecoder.ByteStringDecoder(new byte[]{}, 147), "");
        try {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                Class<?> cls = Class.forName(StringDecoder.ByteStringDecoder(new byte[]{}, 222));
                // invoke(null) means the named method is static; the size and indexed getter are
                // then looked up on the runtime class of the returned object.
                Object localeList = cls.getMethod(StringDecoder.ByteStringDecoder(new byte[]{}, 133)).invoke(null);
                Class<?> localeListClass = localeList.getClass();
                Object sizeResult = localeListClass.getMethod(StringDecoder.ByteStringDecoder(new byte[]{}, 95)).invoke(localeList);
                // The instanceof checks stop a null or unexpected reflective result before
                // unboxing or casting.
                if (sizeResult instanceof Integer) {
                    int size = (Integer) sizeResult;
                    if (size > 0) {
                        Class<?> listClass = localeList.getClass();
                        Object firstLocale = listClass.getMethod(StringDecoder.ByteStringDecoder(new byte[]{}, 246), int.class).invoke(localeList, 0);
                        Class<?> firstLocaleClass = firstLocale.getClass();
                        Object country = firstLocaleClass.getMethod(StringDecoder2.ByteStringDecoder(new byte[]{}, 175)).invoke(firstLocale);
                        if (country instanceof String) {
                            value = (String) country;
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(value)) {
                value = Locale.getDefault().getCountry();
            }

        } catch (Exception ex) {
            // ignore
        }
        return value;


    }

    // Threads without a looper get null from myLooper, so they compare false.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    // Both debug calls log fixed messages with empty argument arrays. The first fixed result is
    // returned only when both reflective reads return null; if either returns anything, the second
    // is returned.
    public static String getRomType() {
        Object[] args = {};
        Logger2.debugArgs(StringDecoder2.ByteStringDecoder(new byte[]{}, 55), args);
        Object[] args2 = {};
        Logger2.debugArgs(StringDecoder2.ByteStringDecoder(new byte[]{}, 208), args2);

        if (ReflectInvoker.invokeStatic(StringDecoder2.ByteStringDecoder(new byte[]{}, 85)) == null
                && ReflectInvoker.invokeStatic(StringDecoder2.ByteStringDecoder(new byte[]{}, 244)) == null) {
            return StringDecoder.ByteStringDecoder(new byte[]{}, 243);
        }
        return StringDecoder2.ByteStringDecoder(new byte[]{}, 141);
    }

    // Any lookup failure counts as not installed, because getPackageInfo3 maps every exception to
    // null.
    public static boolean isAppInstalled(Context context, String pkg) {
        PackageInfo pInfo = getPackageInfo3(context, pkg, 0);
        return pInfo != null && pInfo.applicationInfo != null;
    }

    // Catches Exception broadly, so an unknown package and a null context both produce null.
    public static PackageInfo getPackageInfo3(Context context, String pkg, int flags) {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(pkg, flags);
        } catch (Exception ex) {
            pInfo = null;
        }
        return pInfo;
    }

    // Goes through getPackageVersionCode, so the same sentinel values apply to this app's own
    // package.
    public static int getOwnVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }

    public static String getVersionName(Context context) {
        return getPackageVersionName(context, context.getPackageName());
    }

    // null when the package cannot be found.
    public static String getPackageVersionName(Context context, String packageName) {
        PackageInfo pInfo = getPackageInfo3(context, packageName, 0);
        return pInfo != null ? pInfo.versionName : null;
    }

    // -1 when the package is not found, -2 when it is disabled
    public static int getPackageVersionCode(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo3(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        }

        // The enabled check runs before the version is read, so a disabled package never reports
        // its version code.
        if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }

        return packageInfo.versionCode;
    }


    public static String getAppPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception ex) {
            return null;
        }
    }


    // Display metrics follow the current orientation, so width and height swap when the screen
    // rotates.
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // Measured once and cached; taking the larger edge makes the result the same in either
    // orientation. API 19 and above read real metrics from the default display, while older
    // versions use resource metrics. A measured 0 would cause a new measurement on the next call.
    public static int getMaxScreenSize(Context context) {
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(StringDecoder2.ByteStringDecoder(new byte[]{}, 84)))
                        .getDefaultDisplay().getRealMetrics(metrics);
                maxScreenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                maxScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSize;
    }


    // Mirrors getMaxScreenSize with Math.min: a 1080 by 2340 display caches 1080 in either
    // orientation.
    public static int getMinScreenSize(Context context) {
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(StringDecoder.ByteStringDecoder(new byte[]{}, 130)))
                        .getDefaultDisplay().getRealMetrics(metrics);
                minScreenSize = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                minScreenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSize;
    }

    // Below API 23 the address comes from the Wi-Fi connection info; from API 23 the network
    // interfaces are scanned instead. Any exception, including a null WifiManager or connection
    // info, yields null.
    public static String getMacAddress2(Context context) {
        String macAddress = null;
        try {
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiMan = (WifiManager) context.getSystemService(StringDecoder.ByteStringDecoder(new byte[]{}, 140));
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                macAddress = wifiInfo.getMacAddress();
            } else {
                macAddress = getMacFromInterfaces();
            }
        } catch (Exception ignored) {

        }
        return macAddress;
    }

    // Looks for one interface by exact name and formats each hardware address byte with the
    // decoded format string. Returns null if no interface matches, the address is null or empty,
    // or enumeration throws.
    public static String getMacFromInterfaces() {
        String interfaceName = StringDecoder.ByteStringDecoder(new byte[]{}, 75);
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (networkInterface != null) {
                    String name = networkInterface.getName();
                    if (TextUtils.equals(interfaceName, name)) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress != null && hardwareAddress.length > 0) {
                            StringBuilder mac = new StringBuilder();
                            // Each byte reaches String.format as a signed Java byte, and the
                            // format string decides how it is rendered.
                            for (byte b : hardwareAddress) {
                                String format = StringDecoder2.ByteStringDecoder(new byte[]{}, 219);
                                mac.append(String.format(format, b));
                            }
                            // drop the trailing separator
                            int len = mac.length();
                            if (len > 0) {
                                mac.deleteCharAt(len - 1);
                            }
                            return mac.toString();
                        }
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return null;
    }

    // The masked night bits equal 0x20, Configuration.UI_MODE_NIGHT_YES, only in night mode, so
    // NIGHT_NO and NIGHT_UNDEFINED give false. A null context gives false, and the application
    // context's configuration is read rather than the passed context's.
    public static boolean isDarkMode(Context context) {
        if (context != null) {
            int mode = context.getApplicationContext().getResources().getConfiguration().uiMode;
            return (mode & Configuration.UI_MODE_NIGHT_MASK) == 0x20;
        }
        return false;
    }


    // Builds an intent for the file at path and starts it. Failures are logged and swallowed, so
    // callers get no signal when nothing started.
    public static void installApk(Context context, String path) {
        try {
            Logger2.debug(StringDecoder2.ByteStringDecoder(new byte[]{}, 108), StringDecoder2.ByteStringDecoder(new byte[]{}, 61));
            Intent intent = new Intent(StringDecoder2.ByteStringDecoder(new byte[]{}, 85));
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                //24, grant the file temporaray readonly permission to other apps
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // From API 24 a file URI in an intent throws FileUriExposedException, so a
                    // content URI is built with the imported FileProvider under the package name
                    // plus a suffix. If that fails, the method logs and returns without starting
                    // anything.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder2.ByteStringDecoder(new byte[]{}, 87), new File(path));
                    intent.setDataAndType(contentUri, StringDecoder2.ByteStringDecoder(new byte[]{}, 141));
                } catch (Exception ex) {
                    Logger2.errorThrowable(StringDecoder2.ByteStringDecoder(new byte[]{}, 46), StringDecoder.ByteStringDecoder(new byte[]{}, 60), ex);
                    return;
                }
            } else {
                // Below API 24 a plain file URI is used; in both branches setFlags replaces any
                // flags set earlier on the intent.
                intent.setDataAndType(Uri.fromFile(new File(path)), StringDecoder2.ByteStringDecoder(new byte[]{}, 234));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception ex) {
            Logger2.debugThrowable(StringDecoder.ByteStringDecoder(new byte[]{}, 84), StringDecoder2.ByteStringDecoder(new byte[]{}, 27), ex);
        }
    }

    // Resolves once and caches; if resolution fails the field stays empty and the next call
    // retries. Looper.prepare gives the calling thread a looper when it has none, which the
    // WebView path below needs, and that looper stays bound to the thread.
    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                // Uses SdkContext's application context, since this method takes no context
                // parameter.
                userAgent = WebSettings.getDefaultUserAgent(SdkContext.getAppContext());
            } else {
                WebView webView = new WebView(SdkContext.getAppContext());
                userAgent = webView.getSettings().getUserAgentString();
            }
        } catch (Exception ignored) {
        }
        return userAgent;
    }


    // Returns -1 as an error sentinel when the resources cannot be read, so callers that scale by
    // the density must check for a negative result.
    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception ex) {
            Logger2.errorThrowable(StringDecoder.ByteStringDecoder(new byte[]{}, 147), StringDecoder.ByteStringDecoder(new byte[]{}, 155), ex);
            return -1f;
        }
    }


    // The unsynchronized check keeps the common path lock-free, and the second check inside the
    // lock stops two threads from both creating a store.
    public static PrefsStore getPrefs() {
        if (prefs == null) {
            synchronized (DeviceUtils.class) {
                if (prefs == null) {
                    prefs = new PrefsStore(StringDecoder.ByteStringDecoder(new byte[]{}, 44));
                }
            }
        }
        return prefs;
    }

    // The second argument to invokeStaticPair is the default; these property getters pass "" for
    // it.
    public static String getSystemProp() {
        return ReflectInvoker.invokeStaticPair(StringDecoder.ByteStringDecoder(new byte[]{}, 117), "");
    }

    public static String getBuildProperty() {
        return ReflectInvoker.invokeStaticPair(StringDecoder.ByteStringDecoder(new byte[]{}, 9), "");
    }

    public static String getBuildInfo() {
        // Same pattern as the two getters above, but with a decoded default in place of "".
        return ReflectInvoker.invokeStaticPair(StringDecoder2.ByteStringDecoder(new byte[]{}, 81), StringDecoder2.ByteStringDecoder(new byte[]{}, 147));
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getOsIncrementalVersion() {
        // A decoded fallback is returned when the incremental build field is empty.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder2.ByteStringDecoder(new byte[]{}, 99) : Build.VERSION.INCREMENTAL;
    }

    public static String getOsVersionProp() {
        return ReflectInvoker.invokeStaticPair(StringDecoder2.ByteStringDecoder(new byte[]{}, 135), "");
    }

    // True when this app's own process is listed with background importance (400).
    public static boolean isMainProcess(Application context) {
        // Returns false when the service is missing, when the process list is null or empty, or
        // when no entry matches both the package name and that importance. Entries with a null or
        // empty process name are skipped.
        ActivityManager am = ((ActivityManager) context.getSystemService(StringDecoder2.ByteStringDecoder(new byte[]{}, 76)));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null && processInfos.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo == null) {
                    continue;
                }
                String name = processInfo.processName;
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (TextUtils.equals(name, context.getPackageName()) && processInfo.importance == 400) {
                    return true;
                }
            }
        }
        return false;
    }


}
