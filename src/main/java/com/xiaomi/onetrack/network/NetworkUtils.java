/*
 * Reports whether the device has a usable data connection and sorts the active connection into a
 * OneTrack.NetType. Both methods ask the ConnectivityManager for the active NetworkInfo. When
 * anything throws, they log it and give a negative answer (false or UNKNOWN) instead of passing
 * the exception on. isNetworkConnected takes its context from AppContext, so it returns false
 * until that context exists. getNetworkType uses the context its caller passes in.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class NetworkUtils {

    private static final String placeholderTag = null;
    /**
     * These subtype codes are int compile-time constants, so they can be switch case labels next
     * to the TelephonyManager constants. Each value may appear only once among the labels, or the
     * switch will not compile.
     */
    private static final int gsmSubtype =16;
    private static final int tdScdmaSubtype = 17;
    private static final int iwlanSubtype = 18;
    private static final int lteCaSubtype = 19;
    private static final int nrSubtype = 20;

    /**
     * Returns true when the active network is connected or still connecting, so a connection that
     * is mid-handshake counts as up. Returns false when there is no context or no active network,
     * or when the lookup throws. A missing network-state permission makes getActiveNetworkInfo
     * throw a SecurityException, which the catch below also turns into false.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService( StringDecoder.decode(new byte[]{}, 65));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Logger2.i(StringDecoder2.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 162));
        }
        return false;
    }

    /**
     * Maps the active network connection to a {@link OneTrack.NetType}.
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService( StringDecoder.decode(new byte[] { }, 117));

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Unlike isNetworkConnected, this requires isConnected, so a network that is still
            // connecting is reported as NOT_CONNECTED.
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }

            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map by generation. For example, subtype 20 (nrSubtype) returns
                // MOBILE_5G and 17 (tdScdmaSubtype) returns MOBILE_3G. Unlisted subtypes,
                // including NETWORK_TYPE_UNKNOWN, fall to UNKNOWN.
                switch (activeNetInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case tdScdmaSubtype:
                        return OneTrack.NetType.MOBILE_3G;

                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case lteCaSubtype:
                        return OneTrack.NetType.MOBILE_4G;

                    case nrSubtype:
                        return OneTrack.NetType.MOBILE_5G;

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case gsmSubtype:
                        return OneTrack.NetType.MOBILE_2G;

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            // A null context or a failed service lookup ends up here as an exception, and the
            // method again returns UNKNOWN.
            Logger2.e( StringDecoder.decode(new byte[] {}, 100),
                    StringDecoder.decode(new byte[]{}, 165), e);
        }
        return OneTrack.NetType.UNKNOWN;
    }

}
