/*
 * Reads device, system and app values for other code, keeping the slower identifiers in static
 * fields after their first lookup. Each lookup uses the context from init, else the one the SDK
 * bridge holds, and gives "" or 0 instead of null when there is no context or no value. It also
 * opens other apps or web pages, reads config values from the key-value store, posts a body to a
 * url and converts between bytes and hex.
 */
package com.qsbrdd;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ads.mediation.util.HashUtils;
import ads.mediation.util.MmkvStore;
import app.cache.config.SdkBridge;
import device.identity.DeviceIdManager;
import device.oaid.IdentifierReflector;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Device, process and app values for the analytics, payment and config code, read once and kept; the context is
 * the one handed to init(Context), else the application's.
 */
public final class DeviceInfo {
    /**
     * Store keys read by getStoredUserId and getStoredSwitch, whose defaults are "" and 0.
     */
    private static final String KEY_USER_ID = "device_info_user_id";
    private static final String KEY_SWITCH = "device_info_debug_switch";
    /**
     * volatile so a value written on one thread is seen by the others, though two threads may
     * still both do the first lookup.
     */
    private static volatile Context appContext;
    private static volatile String androidId;
    private static volatile String imsi;
    private static volatile String imei;
    private static volatile String oaid;

    private DeviceInfo() {
    }

    /**
     * A null argument keeps the earlier context; the application context is kept when there is
     * one, so no activity stays referenced.
     */
    public static void init(Context ctx) {
        if (ctx != null) {
            appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    // The context handed to init, else the application's
    private static Context context() {
        // Not cached: the bridge is asked again on every call for as long as init has not been
        // given a context.
        return appContext != null ? appContext : SdkBridge.getSharedInstance().getContext();
    }

    // ---- ids ----

    public static String getAndroidId() {
        // A null result is not stored, so the lookup runs again on the next call.
        if (androidId == null && context() != null) {
            androidId = ads.mediation.util.DeviceInfo.getAndroidId(context());
        }
        return androidId == null ? "" : androidId;
    }

    public static String getCachedAndroidIdValue() {
        return getAndroidId();
    }

    public static String getAndroidIdHashed() {
        String id = getAndroidId();
        // An empty id gives "" instead of being hashed.
        return TextUtils.isEmpty(id) ? "" : HashUtils.digestHex(id);
    }

    public static String getCachedImsi() {
        if (imsi == null && context() != null) {
            imsi = ads.mediation.util.DeviceInfo.getSubscriberId(context());
        }
        return imsi == null ? "" : imsi;
    }

    public static String getImeiValue() {
        if (imei == null && context() != null) {
            ArrayList<String> imeis = ads.mediation.util.DeviceInfo.getImeiList(context());
            // An empty list stores "", so unlike a null result it is not looked up again; of
            // several ids only the first is kept.
            imei = imeis.isEmpty() ? "" : imeis.get(0);
        }
        return imei == null ? "" : imei;
    }

    public static String getStoredImei() {
        return getImeiValue();
    }

    public static String getStoredOaid() {
        if (oaid == null && context() != null) {
            oaid = IdentifierReflector.getOaid(context());
        }
        return oaid == null ? "" : oaid;
    }

    public static String getStoredOaidValue() {
        return getStoredOaid();
    }

    public static String getPrimaryDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public static String getCachedDeviceId() {
        return getPrimaryDeviceId();
    }

    public static String getStoredUserId() {
        return MmkvStore.getString(KEY_USER_ID, "");
    }

    public static int getStoredSwitch() {
        return MmkvStore.getInt(KEY_SWITCH, 0);
    }

    // ---- hardware and system ----

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns Build.MODEL, or defaultValue when the model is null or empty.
     */
    public static String getPrefix(String defaultValue) {
        return TextUtils.isEmpty(Build.MODEL) ? defaultValue : Build.MODEL;
    }

    public static String getSuffix() {
        return Build.ID;
    }

    @SuppressWarnings("MissingPermission")
    public static String getSerialNumber() {
        try {
            // Reading the serial can throw SecurityException without the needed permission, and
            // that case gives "".
            return Build.getSerial();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static long getBootTime() {
        // Wall time minus time since boot; for example, 1,000,000 ms now and 400,000 ms up gives
        // 600,000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getUptime() {
        return SystemClock.elapsedRealtime();
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public static String getLocalHours() {
        // A two-digit 24-hour hour such as "07" or "19"; a new formatter is made each call because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
    }

    public static String getGmtZone() {
        // The default zone's id (for example "Europe/London"), not a numeric offset.
        return TimeZone.getDefault().getID();
    }

    public static String getWifiSsid() {
        if (context() == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A missing wifi service or missing connection info gives "".
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public static int getMusicVolume() {
        if (context() == null) {
            return 0;
        }
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static Intent batteryIntent() {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery broadcast, or null.
        return context() == null ? null : context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryStatus() {
        Intent battery = batteryIntent();
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    public static int getBatteryTemperature() {
        Intent battery = batteryIntent();
        // The value is in tenths of a degree Celsius, so 315 means 31.5; it is 0 when no broadcast
        // is available.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    // ---- opening other apps and pages ----

    public static boolean tryOpenPackage(String packageName) {
        // Returns false without starting anything when there is no context, no package name or no
        // launch intent for the package.
        if (context() == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        // Needed because the context may be the application's, and starting an activity from
        // outside an activity requires a new task.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(launch);
        return true;
    }

    public static boolean tryOpenUrl(String url) {
        if (context() == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Any failure, such as no app being able to show the url, gives false instead of an
        // exception.
        try {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(view);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- config and its server ----

    // The config value kept in the app's store (the config sync writes there), else the default
    public static String getConfigString(String key, String defaultValue) {
        return MmkvStore.getString(key, defaultValue);
    }

    public static String encryptWithKey(String key, String defaultValue) {
        // Returns getConfigString's value for the same key and default, unchanged.
        return getConfigString(key, defaultValue);
    }

    // Posts the body to the config server's url and answers its reply ("" when there is none)
    public static String encryptString(String url, String body) {
        // Runs synchronously on the calling thread with a new client on each call; on the main
        // thread the platform's network check throws, which lands in the catch and gives "". A
        // null body is sent as an empty one.
        try {
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body == null ? "" : body))
                    .build();
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                // A non-2xx reply gives "", and the response is closed in every case.
                return response.isSuccessful() && response.body() != null ? response.body().string() : "";
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return "";
        }
    }

    // ---- hex ----

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Two lowercase hex digits per byte: {0x1f, (byte) 0xa0} gives "1fa0", and the & 0xf masks
        // keep negative bytes in range.
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Empty, null or odd-length input gives an empty array, and a non-hex pair makes parseInt
        // throw NumberFormatException.
        if (TextUtils.isEmpty(hex) || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed as a value from 0 to 255 and then narrowed, so "ab" is 171 and
            // becomes the byte -85.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
