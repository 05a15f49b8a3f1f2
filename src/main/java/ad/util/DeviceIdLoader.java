/*
 * Looks up a device identifier by reflection. It resolves a class whose name is decoded at run
 * time, calls a decoded static method on it that takes a Context, logs the result under a decoded
 * tag and returns it. A missing class or method, or a failing call, gives null instead of an
 * exception.
 */
package ad.util;

import android.content.Context;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.lang.reflect.Method;

public class DeviceIdLoader {

    public static String loadDeviceId(Context context) {

        String className = StringDecoder.ByteStringDecoder(new byte[]{}, 170);
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (Exception e) {
            return null;
        }

        String methodName = StringDecoder.ByteStringDecoder(new byte[]{}, 9);
        String deviceId;
        try {
            Method method = clazz.getMethod(methodName, Context.class);
            // The method is invoked with a null target, so it must be static. A non-String result
            // throws ClassCastException, which is caught below and turns into null.
            deviceId = (String) method.invoke(null, context);
        } catch (Exception e) {
            return null;
        }

        String tag = StringDecoder2.ByteStringDecoder(new byte[]{}, 98);
        // Logging failures are swallowed so they cannot stop the id that was already obtained from
        // being returned.
        try {
            String msg = StringDecoder.ByteStringDecoder(new byte[]{}, 16) + deviceId;
            Logger2.debug(tag, msg);
        } catch (Exception ignore) {
        }

        return deviceId;
    }
}
