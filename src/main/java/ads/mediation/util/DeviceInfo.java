/*
 * Reads device identifiers, network addresses and screen dimensions for the ad code, each through
 * a static method that needs no shared state. The telephony readers stop early on API levels above
 * 28 and otherwise act only when a runtime permission check passes, so callers get an empty string
 * or list rather than an exception when an identifier is unavailable. getMacAddress builds on
 * getLocalIpAddress by looking up the interface that owns the chosen address. Most system service
 * and permission names come from the string decoders rather than platform constants.
 */
package ads.mediation.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public final class DeviceInfo {
    @SuppressLint("HardwareIds")
    public static String getSubscriberId(Context context) {

        String imsi = "";
        // On API levels above 28 this returns the empty string without checking permissions or
        // touching TelephonyManager.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            return imsi;
        }
        if (ContextCompat.checkSelfPermission(context, StringDecoder.ByteStringDecoder(new byte[]{},178)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.
                        getSystemService(StringDecoder2.ByteStringDecoder(new byte[]{},135));
                // The subscriber id is read a second time after the null check, so a value that
                // changes between the two calls is what gets stored.
                if (null != telephonyManager.getSubscriberId()) {
                    imsi = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
                // Any failure, including a security exception from the telephony call, is printed
                // and leaves the empty default.
                System.out.println(e.toString());
            }
        }
        return imsi;
    }


    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {

        String deviceId = "";

        if (android.os.Build.VERSION.SDK_INT > 28) {
            return deviceId;
        }
        if (ContextCompat.checkSelfPermission(context, StringDecoder.ByteStringDecoder(new byte[]{},139)) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.
                        getSystemService(StringDecoder2.ByteStringDecoder(new byte[]{},99));

                // This pre-26 value is overwritten by the branch below on API 26 and later, so it
                // only stands on older devices.
                if (null != telephonyManager.getDeviceId()) {
                    deviceId = telephonyManager.getDeviceId();
                }
                if (android.os.Build.VERSION.SDK_INT < 26) {
                    if (null != telephonyManager.getDeviceId()) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    // On API 26 and later the IMEI wins when present, otherwise the MEID, which
                    // may itself be null and then replaces the empty default.
                    deviceId = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                }


            } catch (Exception e) {
            }
        }
        return deviceId;
    }


    /**
     * Walks every interface and every address on it, keeping the first address that is not
     * loopback and whose host string lacks the decoded marker; returns null when none qualifies or
     * enumeration throws.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress result = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    result = inetAddresses.nextElement();
                    if (!result.isLoopbackAddress() && !result.getHostAddress()
                            .contains(StringDecoder.ByteStringDecoder(new byte[]{},204))) {
                        break;
                    }
                    // Clearing the candidate here ensures the outer loop only stops on an address
                    // that passed the filter.
                    result = null;
                }
                if (result != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Size getScreenSize(Context context) {
        Size screenSize = new Size(0, 0);
        // An Activity reports its window's visible display frame, which leaves out areas covered
        // by system decorations, while any other context falls back to the full default display
        // metrics.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect outRect = new Rect();
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(outRect);
            int winWidth = outRect.width();
            int winHeight = outRect.height();
            screenSize = new Size(winWidth, winHeight);
        } else {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(StringDecoder.ByteStringDecoder(new byte[]{},75));
            // With no window manager the size stays 0 by 0.
            if (windowManager != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                screenSize = new Size(metrics.widthPixels, metrics.heightPixels);
            }
        }
        return screenSize;
    }

    public static String getNetworkType(Context context) {
        // Which of the two decoded strings is returned depends only on the large-screen check, not
        // on any network query.
        if (DeviceInfo2.isLargeScreen(context)) {
            return StringDecoder2.ByteStringDecoder(new byte[]{},76);
        } else {
            return StringDecoder2.ByteStringDecoder(new byte[]{},40);
        }
    }

    @SuppressLint("HardwareIds")
    public static ArrayList<String> getImeiList(Context context) {
        ArrayList<String> list = new ArrayList<String>();

        if (android.os.Build.VERSION.SDK_INT > 28) {
            return list;
        }
        if (ContextCompat.checkSelfPermission(context, StringDecoder.ByteStringDecoder(new byte[]{},206)) == PackageManager.PERMISSION_GRANTED) {
            try {
                // The service name is decoded from this local buffer with a different key than the
                // other lookups.
                byte[] decodeBuffer = new byte[9];
                decodeBuffer[0] = 89;
                decodeBuffer[1] = 65;
                decodeBuffer[2] = 104;
                decodeBuffer[3] = 110;
                decodeBuffer[4] = 67;
                decodeBuffer[5] = 87;
                decodeBuffer[6] = 119;
                decodeBuffer[7] = 61;
                decodeBuffer[8] = 10;
                TelephonyManager telephonyManager = (TelephonyManager) context.
                        getSystemService(StringDecoder.ByteStringDecoder(decodeBuffer,16));

                if (android.os.Build.VERSION.SDK_INT < 26) {

                    if (null != telephonyManager.getDeviceId()) {
                        list.add(telephonyManager.getDeviceId());
                    }

                } else {
                    // Exactly two slots are queried on API 26 and later, so the list always has
                    // two entries there, and an entry is null when a slot has neither an IMEI nor
                    // an MEID.
                    for (int i = 0; i < 2; i++) {
                        String imei = telephonyManager.getImei(i) != null ? telephonyManager.getImei(i) : telephonyManager.getMeid(i);
                        list.add(imei);

                    }
                }


            } catch (Exception e) {
            }
        }
        return list;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // The setting name is decoded at runtime; the resolver result is returned as is and may be
        // null.
        String androidId = Settings.Secure.getString(context.
                        getContentResolver(),
                StringDecoder.ByteStringDecoder(new byte[]{},199));
        return androidId;
    }

    public static String getMacAddress() {
        // The decoded default is returned whenever any step below throws, for example when no
        // usable address is found and the interface lookup fails.
        String macSerial = StringDecoder2.ByteStringDecoder(new byte[]{},134);
        try {
            InetAddress ip = getLocalIpAddress();
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ip);

            byte[] macBytes = networkInterface.getHardwareAddress();
            StringBuilder macSerialBuilder = new StringBuilder();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    macSerialBuilder.append(':');
                }
                // Masking turns a signed byte into 0 to 255, so byte -1 becomes 255 and prints as
                // ff rather than a negative number.
                int value = 0xFF & macBytes[i];
                String hexString = Integer.toHexString(value);
                if (hexString.length() == 1) {
                    // pad to two hex digits
                    hexString = '0' + hexString;
                }
                macSerialBuilder.append(hexString);
            }
            // Bytes 10, 255 and 1 come out as 0A:FF:01 after padding and upper-casing.
            macSerial = macSerialBuilder.toString().toUpperCase();
        } catch (Exception e) {
        }
        return macSerial;
    }
}
