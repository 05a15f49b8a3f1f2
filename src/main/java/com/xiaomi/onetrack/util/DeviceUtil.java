/*
 * Reads identifiers and device facts for payloads. Each getter returns "" instead of throwing when
 * the platform refuses or has nothing, except getDeviceType and getUuid, which need AppContext to
 * be initialised. The uuid is generated once and then kept in the settings file.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.AppContext;

import java.util.UUID;

/** Device facts for the event payload and the config requests. */
public class DeviceUtil {

    public static String getDeviceId() {
        try {
            // A null context before AppContext.init throws inside the try, so it also yields "".
            String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Synchronized so concurrent first calls cannot generate and save two different ids.
     */
    public static synchronized String getUuid(Context context) {
        String uuid = PrefsStore.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsStore.setUuid(uuid);
        }
        return uuid;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            // no phone-state permission, or a platform without getImei
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getDeviceType() {
        // Drops the night bits and keeps only the UI mode type. For example, uiMode 0x21 (night
        // yes plus normal) masked with 0x0f gives 1, UI_MODE_TYPE_NORMAL.
        return AppContext.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }
}
