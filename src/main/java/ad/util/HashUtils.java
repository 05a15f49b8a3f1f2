/*
 * Computes a message digest of a string or byte array and returns it as lowercase text, with any
 * failure turned into an empty string. hashString maps null to an empty string and passes its
 * bytes to digestToString. digestToString takes both the algorithm name and the output format from
 * decoded strings, reads the digest as a non-negative BigInteger and formats that number.
 */
package ad.util;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 摘要工具类
 */
public final class HashUtils {

    static {
        StringDecoder2.decode(new byte[]{3}, 51);
        StringDecoder.decode(new byte[]{}, 29);
        StringDecoder.decode(new byte[]{}, 59);
        StringDecoder.decode(new byte[]{}, 121);
        StringDecoder2.decode(new byte[]{109}, 89);
        StringDecoder2.decode(new byte[]{49}, 4);
        StringDecoder2.decode(new byte[]{110}, 88);
        StringDecoder2.decode(new byte[]{-63}, 246);
        StringDecoder.decode(new byte[]{}, 6);
        StringDecoder2.decode(new byte[]{-101}, 162);
        StringDecoder2.decode(new byte[]{15}, 110);
        StringDecoder2.decode(new byte[]{-94}, 192);
        StringDecoder.decode(new byte[]{}, 22);
        StringDecoder2.decode(new byte[]{-66}, 218);
        StringDecoder.decode(new byte[]{}, 135);
        StringDecoder.decode(new byte[]{}, 45);
    }

    /**
     * 计算输入字符串的摘要
     *
     * @param value 需要计算摘要的字符串，为 null 时按空串处理
     * @return 摘要字符串
     */
    public static String hashString(String value) {
        if (value == null) {
            value = "";
        }
        // getBytes() without a charset uses the platform default, so the same non-ASCII text can
        // give different digests on devices with different defaults.
        return digestToString(value.getBytes());
    }

    /**
     * 计算字节数组的摘要并格式化为小写字符串，失败时返回空串
     */
    public static String digestToString(byte[] bytes) {
        String value;
        try {
            // 获取摘要算法实例
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 69));
            // 更新摘要数据为输入字节
            md.update(bytes);
            // 将摘要字节转换为BigInteger对象
            BigInteger bi = new BigInteger(1, md.digest());
            // 将BigInteger对象格式化为字符串
            value = String.format(StringDecoder.decode(new byte[]{}, 181), bi);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or a format that rejects a BigInteger,
            // gives "" instead of an exception, so callers must treat an empty result as failure.
            value = "";
        }
        // Lowercasing applies to the formatted digest and leaves the failure value "" unchanged.
        return value.toLowerCase();
    }
}
