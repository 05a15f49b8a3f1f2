/*
 * Loads a platform identifier provider by reflection once, when the class initializes, and exposes
 * its OAID getter. The static block loads the class, creates an instance and checks four methods,
 * keeping only the getOAID handle. A failure at any step is logged, and the fields already set
 * stay set. So isSupported can return true while getOaid returns null, if getUDID is missing.
 */
package device.oaid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class IdentifierReflector {
    public static Class<?> providerClass = null;
    public static Object providerInstance = null;
    public static Method getOaidMethod = null;


    static {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            if (providerClass != null) providerInstance = providerClass.newInstance();
            // 只检查这些方法是否存在，找不到时抛出异常
            providerClass.getMethod("getUDID", Context.class);
            getOaidMethod = providerClass.getMethod("getOAID", Context.class);
            providerClass.getMethod("getVAID", Context.class);
            providerClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            Log.e("IdentifierManager", "reflect exception!", e);
        }
    }



    public static String invokeStringMethod(Context context, Method method) {
        String retn = null;
        // Returns null without invoking when the instance or method is missing; invocation errors,
        // including a non-String result failing the cast, are caught and also give null.
        if (providerInstance != null && method != null) {
            try {
                Object object = method.invoke(providerInstance, context);
                if (object != null) retn = (String) object;
            } catch (Exception e) {
                Log.e("IdentifierManager", "invoke exception!", e);
            }
        }
        return retn;
    }

    /**
     * Checks only that the class loaded and was instantiated, not that the OAID method was found.
     */
    public static boolean isSupported() {
        return providerClass != null && providerInstance != null;
    }

    public static String getOaid(Context context) {
        return invokeStringMethod(context, getOaidMethod);
    }


}
