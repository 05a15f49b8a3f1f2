package app.device2;

import java.lang.reflect.Method;

/** Reads system properties through the platform's SystemProperties class (not in the public API). */
public final class ReflectInvoker {

    private ReflectInvoker() {
    }

    // The property's value, or null when it is unset or can't be read
    public static String invokeStatic(String key) {
        String value = invokeStaticPair(key, "");
        return value == null || value.isEmpty() ? null : value;
    }

    public static String invokeStaticPair(String key, String defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
