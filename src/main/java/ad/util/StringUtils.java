package ad.util;

public final class StringUtils {

    /**
     * 返回一个非空的字符串
     * null会被转换为空字符串
     *
     * @return a not null string.
     */
    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    /**
     * 判断字符串是否不为空, 与{@link #isEmpty(String)}相反
     *
     * @param string 字符串
     * @return 字符串是否不为空
     */
    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    /**
     * 判断字符串是否为空
     *
     * @param string 字符串
     * @return 字符串是否为空
     */
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
