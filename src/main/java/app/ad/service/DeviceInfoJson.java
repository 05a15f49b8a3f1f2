/*
 * Builds three org.json objects describing the host app, the device and its hardware for an ad
 * SDK. getAppInfo reads the context's package name and passes it to buildPackageInfo.
 * buildDeviceInfo and buildHardwareInfo are independent of each other and can be called in any
 * order. Every JSON key is produced at runtime by StringDecoder or StringDecoder2 from a byte
 * array and an integer, and the values come from DeviceUtils, DeviceIdProvider, NetworkUtils and
 * Build. DeviceIdProvider.useAdvertisingId() decides which identifiers go into the device object
 * and whether two extra build fields go into the hardware object.
 */
package app.ad.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import ad.util.ConditionChecker.DeviceUtils;
import ad.util.DeviceIdProvider;
import ad.util.Logger2;
import ad.util.SdkContext;
import ad.util.UuidGenerator;
import app.net.util.NetworkUtils;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Device, app and network information JSON builder for ad SDK
 */
public final class DeviceInfoJson {

    /**
     * Get app information
     * @param context Application context
     * @return App JSON information
     */
    public static JSONObject getAppInfo(Context context) {
        // A null context yields null rather than an empty object, so callers must check the result
        // before using it.
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        // Null is also returned here if the package name is null or empty, through
        // buildPackageInfo's own guard.
        JSONObject appJson = buildPackageInfo(context,packageName);
        return appJson;
    }
    
    /**
     * Build complete device info JSON
     * Uses the advertising id when enabled, otherwise the device identifiers
     */
    public static JSONObject buildDeviceInfo(Context context) {
        // The object is created outside the try block so that it is returned even when a put
        // fails; keys written before the failure stay in it and later ones are missing.
        JSONObject deviceJson = new JSONObject();
        try {
            // Each key comes from a decoder call on a byte array and an index; JSONObject.put
            // replaces any earlier value when two calls yield the same key, so keys must stay
            // distinct within one object.
            String osVersionKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  37);
            deviceJson.put(osVersionKey, DeviceUtils.getOsVersion());
            
            String osBuildVersionKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  169);
            deviceJson.put(osBuildVersionKey, DeviceUtils.getOsBuildVersion());
            
            String languageKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  210);
            deviceJson.put(languageKey, DeviceUtils.getLanguage());
            
            String countryKey = StringDecoder.ByteStringDecoder(new  byte[] {},  135);
            deviceJson.put(countryKey, DeviceUtils.getCountry());
            
            String networkTypeKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  207);
            deviceJson.put(networkTypeKey, NetworkUtils.getNetworkType2(context));
            
            String carrierNameKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  247);
            deviceJson.put(carrierNameKey, NetworkUtils.getCarrierName(context));
            
            String operatorCodeKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  217);
            deviceJson.put(operatorCodeKey, NetworkUtils.getSimMccMnc(context));
            
            String uuidKey = StringDecoder.ByteStringDecoder(new  byte[] {},  251);
            deviceJson.put(uuidKey, UuidGenerator.generateUuid());
            
            String enabledKey = StringDecoder.ByteStringDecoder(new  byte[] {},  254);
            deviceJson.put(enabledKey, SdkContext.isEnabled());

            // Exactly one branch runs: with the advertising id on, two identifiers are added;
            // otherwise eight device, network and hardware identifiers are added instead.
            if(DeviceIdProvider.useAdvertisingId()) {
                String advertisingIdKey = StringDecoder.ByteStringDecoder(new  byte[] {},  6);
                // The value comes from AdvertisingIdHelper through the d().c() call chain and is
                // stored as returned.
                deviceJson.put(advertisingIdKey, AdvertisingIdHelper.d().c());

                String anonymousIdKey = StringDecoder.ByteStringDecoder(new  byte[] {},  12);
                deviceJson.put(anonymousIdKey, DeviceIdProvider.getAnonymousId(context));
            } else {
                String deviceIdKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  90);
                deviceJson.put(deviceIdKey, DeviceUtils.getDeviceId(context));
                
                String secondDeviceIdKey= StringDecoder2.ByteStringDecoder(new  byte[] {},  149);
                deviceJson.put(secondDeviceIdKey, DeviceUtils.getSecondDeviceId(context));
                
                String hashedDeviceIdKey = StringDecoder.ByteStringDecoder(new  byte[] {},  170);
                deviceJson.put(hashedDeviceIdKey, DeviceIdProvider.getHashedDeviceId(context));
                
                String subscriberIdKey = StringDecoder.ByteStringDecoder(new  byte[] {},  17);
                deviceJson.put(subscriberIdKey, DeviceUtils.getSubscriberId(context));
                
                String ipAddressKey = StringDecoder.ByteStringDecoder(new  byte[] {},  28);
                deviceJson.put(ipAddressKey, NetworkUtils.getEncodedLocalIp());

                String androidIdKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  250);
                deviceJson.put(androidIdKey, DeviceIdProvider.getAndroidId(context));

                String macAddressKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  246);
                deviceJson.put(macAddressKey, DeviceIdProvider.getMacAddress(context));

                String hashedMacAddressKey = StringDecoder.ByteStringDecoder(new  byte[] {},  118);
                deviceJson.put(hashedMacAddressKey, DeviceIdProvider.getHashedMacAddress(context));
            }

            // The time zone is written after the branch, so it is present in both cases unless an
            // earlier put threw.
            String timeZoneKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  123);
            deviceJson.put(timeZoneKey, DeviceUtils.getTimeZone());

        } catch (Exception e) {
            // Any exception, including JSONException from put, is logged with a decoded tag and
            // message and then swallowed, so the caller cannot tell a partial object from a full
            // one.
            String tag = StringDecoder.ByteStringDecoder(new  byte[] {}, 94);
            Logger2.errorThrowable(tag, StringDecoder.ByteStringDecoder(new  byte[] {},  102), e);
        }
        
        return deviceJson;
    }

    /**
     * Build hardware information part
     */
    public static JSONObject buildHardwareInfo(Context context) {
        JSONObject hardwareJson = new JSONObject();
        
        try {
            String screenWidthKey =  StringDecoder.ByteStringDecoder(new  byte[] {},  62);
            hardwareJson.put(screenWidthKey, DeviceUtils.getScreenWidth(context));
            
            String screenHeightKey =  StringDecoder.ByteStringDecoder(new  byte[] {},  208);
            hardwareJson.put(screenHeightKey, DeviceUtils.getScreenHeight(context));
            
            String screenDensityKey =  StringDecoder.ByteStringDecoder(new  byte[] {},  142);
            // The cast drops the fraction: a density of 2.75 is stored as 2, so 2.0 and 2.75 give
            // the same value.
            hardwareJson.put(screenDensityKey, (int)DeviceUtils.getScreenDensity(context));
            
            String modelKey =  StringDecoder.ByteStringDecoder(new  byte[] {},  22);
            hardwareJson.put(modelKey, Build.MODEL);
            
            String deviceKey =  StringDecoder2.ByteStringDecoder(new  byte[] {},  180);
            hardwareJson.put(deviceKey, Build.DEVICE);
            
            String screenResolutionKey =  StringDecoder.ByteStringDecoder(new  byte[] {},  223);
            hardwareJson.put(screenResolutionKey, DeviceUtils.getScreenResolution(context));
            
            String hardwareNameKey =  StringDecoder2.ByteStringDecoder(new  byte[] {},  37);
            hardwareJson.put(hardwareNameKey, DeviceUtils.getHardwareName());
            
            String productNameKey =  StringDecoder.ByteStringDecoder(new  byte[] {},  101);
            hardwareJson.put(productNameKey, DeviceUtils.getProductName());
            
            String serialNumberKey =  StringDecoder2.ByteStringDecoder(new  byte[] {},  159);
            hardwareJson.put(serialNumberKey, DeviceIdProvider.getSerialNumber());
            
            String manufacturerKey = StringDecoder.ByteStringDecoder(new  byte[] {},  13);
            String manufacturerName = Build.MANUFACTURER.toLowerCase(Locale.US);
            hardwareJson.put(manufacturerKey, manufacturerName);
            
            String advertisingIdFlagKey = StringDecoder2.ByteStringDecoder(new  byte[] {},  133);
            // The flag is stored here as a boolean and then read again for the branch below, so
            // the two extra build fields appear only when that second call returns true.
            hardwareJson.put(advertisingIdFlagKey, DeviceIdProvider.useAdvertisingId());
            // Both the key and the value are decoded constants, so this entry is the same on every
            // call.
            hardwareJson.put(StringDecoder.ByteStringDecoder(new  byte[] {},  84), StringDecoder2.ByteStringDecoder(new  byte[] {},  170));
            if(DeviceIdProvider.useAdvertisingId()) {
                String fingerprintKey =  StringDecoder2.ByteStringDecoder(new  byte[] {},  142);
                hardwareJson.put(fingerprintKey, DeviceUtils.getBuildFingerprint());

                String displayIdKey =  StringDecoder.ByteStringDecoder(new  byte[] {},  90);
                hardwareJson.put(displayIdKey, DeviceUtils.getBuildDisplayId());
            }
        
        } catch (Exception e) {
            // Failures here are logged, and the partly filled hardware object is still returned,
            // as in buildDeviceInfo.
            String tag = StringDecoder.ByteStringDecoder(new  byte[] {},  247);
            Logger2.errorThrowable(tag, StringDecoder.ByteStringDecoder(new  byte[] {},  76), e);
        }
        
        return hardwareJson;
    }

    
    /**
     * Build package information part
     */
    public static JSONObject buildPackageInfo(Context context, String packageName) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one yields null before any
        // object is created.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        
        JSONObject packageJson = new JSONObject();
        
        try {
            String sdkVersionKey =  StringDecoder2.ByteStringDecoder(new  byte[] {},  182);
            packageJson.put(sdkVersionKey, DeviceUtils.getSdkVersion());

            String packageNameKey  =  StringDecoder.ByteStringDecoder(new  byte[] {},  177);
            packageJson.put(packageNameKey, packageName);

            String versionNameKey =  StringDecoder2.ByteStringDecoder(new  byte[] {},  153);
            // The version name is looked up for the package that was passed in, which need not be
            // the caller's own package when this method is called directly.
            packageJson.put(versionNameKey, DeviceUtils.getVersionName(context, packageName));
        } catch (Exception e) {
            // On failure the object is returned with whatever entries were written before the
            // exception.
            String tag = StringDecoder2.ByteStringDecoder(new  byte[] {},  76);
            Logger2.errorThrowable(tag, StringDecoder.ByteStringDecoder(new  byte[] {},  220), e);
        }
        
        return packageJson;
    }
}
