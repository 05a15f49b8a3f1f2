/*
 * Classifies the active connection as a NetState and answers questions about it, and also reads
 * carrier, SIM and local IP details. getNetworkType2 queries ConnectivityManager and
 * TelephonyManager and produces a number: -1 for an unmetered connection, a telephony network type
 * for a metered one, or 0 when nothing is connected or a lookup fails. getStateFromType maps that
 * number to a NetState, and getNetState, isWifi, checkNetwork and isNetAllowed are all built on
 * that pair. The lookups catch their exceptions and return null, 0 or an empty string instead of
 * throwing.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import StringHelper.text.codec.AltStringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {

    /**
     * Returns the enum constant's name, for example WIFI or NONE.
     */
    public static String getNetworkName(Context context) {
        return getNetState(context).name();
    }

    public static NetState getNetState(Context context) {
        int nType = getNetworkType2(context);
        return getStateFromType(nType);
    }

    // -1 marks an unmetered connection, other values are TelephonyManager network types
    public static NetState getStateFromType(int type) {
        NetState netState;
        // Any type not listed maps to NONE, including the 0 that getNetworkType2 returns when
        // disconnected or on failure, so callers treat it as offline.
        switch (type) {
            case -1:
                netState = NetState.WIFI;
                break;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                netState = NetState.MN2G;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                netState = NetState.MN3G;
                break;
            case 13:
            case 19:
            case 20: // 5G counts as the fastest state there is
                netState = NetState.MN4G;
                break;
            default:
                netState = NetState.NONE;
                break;
        }

        return netState;
    }

    /**
     * Picks the AdNetType check that matches the current state; with no connection the answer is
     * false whatever flags adNetType carries.
     */
    public static boolean isNetAllowed(Context context, int adNetType) {
        NetState netState = getNetState(context);
        boolean bAllow = false;
        if (netState == NetState.NONE) {
            bAllow = false;
        } else if (netState == NetState.WIFI) {
            bAllow = AdNetType.isWifiAllowed(adNetType);
        } else if (netState == NetState.MN2G) {
            bAllow = AdNetType.is2GAllowed(adNetType);
        } else if (netState == NetState.MN3G) {
            bAllow = AdNetType.is3GAllowed(adNetType);
        } else if (netState == NetState.MN4G) {
            bAllow = AdNetType.is4GAllowed(adNetType);
        } else {
            bAllow = false;
        }
        return bAllow;
    }


    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    /**
     * Returns null when the subscriber ID is missing, shorter than five characters, or cannot be
     * read because the call throws, for example with a SecurityException.
     */
    public static String getSimMccMnc(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 214));
            // IMSI第1到3位代表 MCC 例如eg:46003
            // IMSI4和5位代表 MNC 例如eg:46003
            String imsi = telephonyManager
                    .getSubscriberId();
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                return imsi.substring(0, 5);
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns null only when the lookup throws; the operator name itself can still be empty.
     */
    public static String getCarrierName(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Walks the interfaces in enumeration order and returns the first non-loopback IPv4 address,
     * skipping IPv6 ones. On a device with several interfaces, the address picked depends on that
     * order. Returns null when there is no such address or on any error.
     */
    public static String getLocalIp() {
        try {
            for (NetworkInterface netInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(netInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True for any state other than NONE, including a 2G connection.
     */
    public static boolean checkNetwork(Context context) {
        return getNetState(context) != NetState.NONE;

    }

    public static String getEncodedLocalIp() {
        String ip = getLocalIp();
        if (TextUtils.isEmpty(ip)) {
            return null;
        }
        String ipB64 = "";
        try {
            ipB64 = Base64.encodeToString(ip.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {

        }
        return ipB64;
    }

    public static int getNetworkType2(Context context) {
        int networkType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 250));
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A missing or disconnected network leaves the result at 0.
            if (info != null && info.isConnectedOrConnecting()) {
                // From API 16 the metered flag decides, so any unmetered link counts as -1 and a
                // metered Wi-Fi falls through to the telephony type; older versions check only for
                // Wi-Fi.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (!cm.isActiveNetworkMetered()) {
                        networkType = -1;
                        return networkType;
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = -1;
                    return networkType;
                }
                // Reached only for metered connections, or on older versions for non-Wi-Fi ones;
                // the telephony type is reported even when that link is not cellular.
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 198));
                networkType = telManager.getNetworkType();
            }
        } catch (Exception e) {

        }
        return networkType;
    }

}
