/*
 * Produces a persistent device identifier. resolveId first reads a cached value from MMKV, then
 * derives a name-based UUID from the IMEI, or else calls fetchFallbackIds, which tries a chain of
 * device properties until isValidId accepts a result. getDeviceId rereads the cache and, once
 * SdkBridge is initialized, calls resolveId again after a 1500 ms wait. The fields deviceId,
 * idSource, retryCount and lastCheckTime are mutable state shared across calls on one lazily
 * created instance, with no locking. getHashedId digests the recorded source label rather than the
 * ID itself.
 */
package device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.qsbrdd.DeviceInfo;

import ads.mediation.util.AppLog;
import ads.mediation.util.MmkvStore;
import ad.util.HashUtils;
import app.cache.config.SdkBridge;
import StringHelper.text.codec.ByteStringDecoder;
import StringHelper.text.codec.SecondaryStringDecoder;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 设备唯一标识解析器
 *
 * 功能说明：
 *  1. 优先从缓存中读取设备 ID（避免重复解析）
 *  2. 如果缓存无效，尝试使用 IMEI 生成 UUID
 *  3. 如果 IMEI 无效，进入多重兜底逻辑（AndroidID、硬件信息、序列号、开机时间等）
 */
public class DeviceIdManager {

    // =================== 状态变量 ===================
    public String deviceId;     // 最终生成的设备 ID
    /**
     * Label saved next to the ID. It is built from the property that produced the ID plus a
     * decoded suffix, and getHashedId reads it back.
     */
    public String idSource;     // 设备 ID 的生成来源
    /**
     * Any value above zero lets resolveId go on even when the IMEI is empty. It is raised when
     * resolveId gives up and again by getDeviceId before each retry.
     */
    public int retryCount;      // 重试次数计数器
    public static DeviceIdManager instance;
    /**
     * Zero means no empty read has been seen yet. getDeviceId sets it once, and nothing in this
     * class resets or advances it.
     */
    public long lastCheckTime;

    /**
     * Creates the instance on first use. The null check is not synchronized.
     */
    public static DeviceIdManager getInstance() {
        if (null == instance) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Passes forceFallback as false, so the fallback chain runs only while SdkBridge reports a
     * current activity.
     */
    public void refreshId(String imeiValue) {
        this.resolveId(imeiValue, false);
    }

    /**
     * 解析设备唯一标识
     * 该方法负责从缓存或系统属性中获取设备唯一标识符，并存储到本地
     * @param imeiValue 设备的IMEI值，用于生成唯一标识符
     * @param forceFallback 为 true 时即使没有当前 Activity 也执行兜底逻辑
     */
    public void resolveId(String imeiValue, boolean forceFallback) {
        // 从MMKV缓存中读取设备ID
        deviceId = MmkvStore.getString(SecondaryStringDecoder.decode(new byte[]{}, 129), "");

        // 如果缓存的ID无效，则尝试重新生成或获取设备ID
        if (!isValidId(deviceId)) {
            // 检查是否需要重试生成ID
            if (retryCount > 0 || !TextUtils.isEmpty(imeiValue)) {
                // This branch is reached only after an earlier retry was counted or when an IMEI
                // was supplied. For example, a first refreshId("") only moves retryCount from 0 to
                // 1. A second refreshId("") gets here, fails isValidId, and can fall back.
                AppLog.logDebugTagged(ByteStringDecoder.decode(new byte[]{}, 254), ByteStringDecoder.decode(new byte[]{}, 9) + imeiValue);

                // 如果IMEI值有效，则基于IMEI值生成唯一标识符
                if (isValidId(imeiValue)) {
                    idSource = ByteStringDecoder.decode(new byte[]{}, 101);
                    // nameUUIDFromBytes builds an MD5-based version 3 UUID, so the same IMEI bytes
                    // always give the same ID string. getBytes uses the platform default charset.
                    deviceId = UUID.nameUUIDFromBytes(imeiValue.getBytes()).toString();
                    // 将生成的设备ID和来源存储到MMKV缓存中
                    MmkvStore.getMMKV().putString(ByteStringDecoder.decode(new byte[]{}, 215), deviceId);
                    // The ID and its source are written as a pair, so getHashedId can later find
                    // the source in the cache.
                    MmkvStore.getMMKV().putString(ByteStringDecoder.decode(new byte[]{}, 21), idSource);
                }
                // 如果IMEI值无效但存在当前Activity或强制执行，则获取替代设备ID
                else if (SdkBridge.getSharedInstance().getCurrentActivity() != null || forceFallback) {
                    // Reached only when the IMEI fails isValidId and either an activity exists or
                    // the caller forced it, as getDeviceId does.
                    fetchFallbackIds();
                }
            } else {
                // 增加重试次数，准备在后续调用中重新生成ID
                retryCount++;
            }
        }
    }

    /**
     * 获取设备ID
     * 如果缓存中没有设备ID且DeeplinkResolver已初始化，则间隔一段时间后尝试重新解析设备ID
     * @return 设备ID，可能为空字符串
     */
    public String getDeviceId() {
        // 从MMKV缓存中获取设备ID，如果不存在则返回空字符串
        deviceId = MmkvStore.getString(SecondaryStringDecoder.decode(new byte[]{}, 248), "");

        // 如果设备ID为空字符串且DeeplinkResolver已初始化，则尝试更新设备ID
        if (TextUtils.isEmpty(deviceId) && SdkBridge.getSharedInstance().initialized) {
            // 记录上次检查时间
            long lastTime = lastCheckTime;
            // The clock is read only when the cached ID is empty and the SDK bridge is
            // initialized.
            long currentTime = System.currentTimeMillis();

            // 初始化上次检查时间
            if (lastTime == 0L) {
                // The first empty read only records the time and does not resolve. If it happens
                // at 10000 ms, a call at 11600 ms sees a gap of 1600, which is over 1500, and
                // retries. Because lastCheckTime is never moved forward, every later call also
                // retries.
                lastCheckTime = currentTime;
            } else {
                // 如果距离上次检查超过1500毫秒，则重试生成设备ID
                if (currentTime - lastCheckTime > 1500L) {
                    retryCount++;
                    // retryCount is raised first so resolveId passes its gate even when the stored
                    // IMEI is empty. forceFallback is true, so the chain runs without an activity.
                    // The deviceId field returned below may have been overwritten by this call.
                    resolveId(DeviceInfo.getStoredImei(), true);
                }
            }
        }
        // 返回可能被更新的设备ID
        return deviceId;
    }

    /**
     * 生成哈希后的设备ID来源
     * @return 哈希值
     */
    public String getHashedId() {
        // 检查设备ID来源是否为空
        if (TextUtils.isEmpty(idSource)) {
            // 从MMKV缓存中获取设备ID来源
            idSource = MmkvStore.getMMKV().getString(ByteStringDecoder.decode(new byte[]{}, 133), "");
        }
        // 如果设备ID来源仍为空，使用默认值
        if (TextUtils.isEmpty(idSource)) {
            // A decoded default is used when neither the field nor the cache holds a source, so
            // the digest always gets a non-null string.
            idSource = ByteStringDecoder.decode(new byte[]{}, 103);
        }
        // 生成设备ID来源的哈希值
        String hashedId = HashUtils.digestToString(idSource.getBytes());
        // 记录生成的哈希值
        AppLog.logDebugTagged(ByteStringDecoder.decode(new byte[]{}, 54),ByteStringDecoder.decode(new byte[]{}, 138) + hashedId);
        // 返回哈希值
        return hashedId;
    }

    /**
     * 获取并设置设备的备用唯一标识符
     * 该方法依次尝试多种方式生成设备的唯一标识符，直到得到有效的ID
     */
    public final void fetchFallbackIds() {
        // Each stage runs only while deviceId still fails isValidId. The first stage that yields a
        // valid UUID is kept, and later stages leave it alone.
        String rawIdentifier;

        // 尝试使用AndroidID和硬件信息生成设备唯一标识符
        if (Build.VERSION.SDK_INT < 26) {
            // Applies below API 26 only. In Java, concatenating null gives the text "null", so
            // rawIdentifier is non-empty even if both getters return null.
            rawIdentifier = DeviceInfo.getCachedAndroidIdValue() + DeviceInfo.getHardware();
            // 如果生成的标识符不为空，则更新设备ID和来源
            if (!TextUtils.isEmpty(rawIdentifier)) {
                idSource = DeviceInfo.getHardware() + SecondaryStringDecoder.decode(new byte[]{}, 160);
                deviceId = UUID.nameUUIDFromBytes(rawIdentifier.getBytes()).toString();
            }

            // 记录生成的标识符
            AppLog.logDebugTagged(SecondaryStringDecoder.decode(new byte[]{}, 161), ByteStringDecoder.decode(new byte[]{}, 171) + rawIdentifier);
        }

        // 尝试使用IMEI生成设备唯一标识符
        if (!isValidId(deviceId)) {
            // In this stage the source label starts with the raw IMEI itself, not with the
            // hardware name.
            rawIdentifier = DeviceInfo.getImeiValue();
            // 如果IMEI不为空，则更新设备ID和来源
            if (!TextUtils.isEmpty(rawIdentifier)) {
                idSource = rawIdentifier + SecondaryStringDecoder.decode(new byte[]{}, 166);
                deviceId = UUID.nameUUIDFromBytes(rawIdentifier.getBytes()).toString();
            }

            // 记录生成的标识符
            AppLog.logDebugTagged(SecondaryStringDecoder.decode(new byte[]{}, 179),SecondaryStringDecoder.decode(new byte[]{}, 114) + rawIdentifier);
        }

        // 尝试使用AndroidID生成设备唯一标识符
        if (!isValidId(deviceId)) {
            // Uses the hashed Android ID from DeviceInfo, which is a separate getter from the
            // cached value used in the first stage.
            rawIdentifier = DeviceInfo.getAndroidIdHashed();
            // 如果AndroidID不为空，则更新设备ID和来源
            if (!TextUtils.isEmpty(rawIdentifier)) {
                idSource = rawIdentifier + SecondaryStringDecoder.decode(new byte[]{}, 128);
                deviceId = UUID.nameUUIDFromBytes(rawIdentifier.getBytes()).toString();
            }

            // 记录生成的标识符
            AppLog.logDebugTagged(ByteStringDecoder.decode(new byte[]{}, 23), ByteStringDecoder.decode(new byte[]{}, 142) + rawIdentifier);
        }

        // 当设备ID无效时，根据设备品牌生成标识符
        if (!isValidId(deviceId)) {
            rawIdentifier = DeviceInfo.getBrand();
            // 如果设备品牌不为空且匹配特定品牌值，生成标识符
            if (!TextUtils.isEmpty(rawIdentifier) &&
                    (rawIdentifier.toLowerCase().equals(ByteStringDecoder.decode(new byte[]{}, 159)) || rawIdentifier.toLowerCase().equals(ByteStringDecoder.decode(new byte[]{}, 187)))) {
                // Reached only when the lower-cased brand equals one of two decoded values. The ID
                // then comes from the prefix plus hardware, not from the brand.
                rawIdentifier = DeviceInfo.getPrefix("") + DeviceInfo.getHardware();
                // 如果生成的标识符不为空，则更新设备ID和来源
                if (!TextUtils.isEmpty(rawIdentifier)) {
                    idSource = DeviceInfo.getHardware() + SecondaryStringDecoder.decode(new byte[]{}, 239);
                    deviceId = UUID.nameUUIDFromBytes(rawIdentifier.getBytes()).toString();
                }

                // 记录生成的标识符
                AppLog.logDebugTagged(SecondaryStringDecoder.decode(new byte[]{}, 102), ByteStringDecoder.decode(new byte[]{}, 68) + rawIdentifier);
            }
        }

        // 当设备ID无效且Android版本为8.0及以上时，尝试使用设备序列号生成标识符
        if (!isValidId(deviceId) && Build.VERSION.SDK_INT >= 26) {
            // Applies on API 26 and above only. The serial is fetched again on the next line and
            // combined with the suffix.
            rawIdentifier = DeviceInfo.getSerialNumber();
            // 如果获取到有效的序列号，则尝试生成标识符
            if (!TextUtils.isEmpty(rawIdentifier) && !rawIdentifier.equals(ByteStringDecoder.decode(new byte[]{}, 199))) {
                rawIdentifier = DeviceInfo.getSerialNumber() + DeviceInfo.getSuffix();
                // 如果生成的标识符不为空，则更新设备ID和来源
                if (!TextUtils.isEmpty(rawIdentifier)) {
                    idSource = DeviceInfo.getSuffix() + ByteStringDecoder.decode(new byte[]{}, 44);
                    deviceId = UUID.nameUUIDFromBytes(rawIdentifier.getBytes()).toString();
                }

                // 记录生成的标识符
                AppLog.logDebugTagged(ByteStringDecoder.decode(new byte[]{}, 127), SecondaryStringDecoder.decode(new byte[]{}, 176) + rawIdentifier);
            }
        }

        // 当设备ID无效时，尝试使用系统启动时间和硬件信息生成标识符
        if (!isValidId(deviceId)) {
            // The last derived stage, combining boot time with hardware. It runs on every API
            // level.
            rawIdentifier = DeviceInfo.getBootTime() + DeviceInfo.getHardware();
            // 如果生成的标识符不为空，则更新设备ID和来源
            if (!TextUtils.isEmpty(rawIdentifier)) {
                idSource = DeviceInfo.getHardware() + SecondaryStringDecoder.decode(new byte[]{}, 45);
                deviceId = UUID.nameUUIDFromBytes(rawIdentifier.getBytes()).toString();
            }

            // 记录生成的标识符
            AppLog.logDebugTagged(ByteStringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 111) + rawIdentifier);
        }
        // 最终检查，如果设备ID仍然无效，则使用默认设备ID，并记录日志
        if (!isValidId(deviceId)) {
            AppLog.logDebugTagged(ByteStringDecoder.decode(new byte[]{}, 158), SecondaryStringDecoder.decode(new byte[]{}, 203));
            // Assigns a decoded constant that is not checked by isValidId.
            deviceId = SecondaryStringDecoder.decode(new byte[]{}, 159);
        }
        // 如果设备ID不等于特定占位值，则将其及其来源保存到MMKV中
        if (!deviceId.equals(SecondaryStringDecoder.decode(new byte[]{}, 134))) {
            MmkvStore.getMMKV().putString(SecondaryStringDecoder.decode(new byte[]{}, 198), deviceId);
            MmkvStore.getMMKV().putString(SecondaryStringDecoder.decode(new byte[]{}, 71), idSource);
        }
    }

    /**
     * 验证设备ID是否有效
     * @param idToVerify 待验证的设备ID字符串
     * @return 如果设备ID非空且不匹配该正则则返回true；否则返回false
     */
    public boolean isValidId(String idToVerify) {
        // 检查设备ID是否为空
        if (TextUtils.isEmpty(idToVerify)) {
            // Null and empty strings are rejected before the pattern is built.
            return false;
        }

        // 匹配该正则的ID视为无效
        return !Pattern.compile(ByteStringDecoder.decode(new byte[]{}, 36)).matcher(idToVerify).matches();
    }
}
