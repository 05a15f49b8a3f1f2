/*
 * Resolves Android resource ids by name through Resources.getIdentifier in the package of the
 * context held by SdkContext. SdkContext.init must therefore run first, or getAppContext throws
 * IllegalStateException. Each typed lookup only supplies a decoded resource-type string, and the
 * kind-named helpers either forward to one of those lookups or pass a literal type.
 * getIntArrayField works differently: it reads a public static int[] field from a class named by
 * the package name plus a decoded suffix.
 */
package ad.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.lang.reflect.Field;

public class ResourceUtils {

    public static int getResourceIdByTypeA(String name) {
        // The type string is decoded again on every call rather than being cached.
        String defType = StringDecoder2.ByteStringDecoder(new byte[]{}, 222);
        return getResourceId(defType, name);
    }

    public static int getResourceIdByTypeB(String name) {
        String defType = StringDecoder.ByteStringDecoder(new byte[]{}, 247);
        return getResourceId(defType, name);
    }

    public static int getResourceIdByTypeC(String name) {
        String defType = StringDecoder2.ByteStringDecoder(new byte[]{}, 35);
        return getResourceId(defType, name);
    }

    public static int getResourceIdByTypeD(String name) {
        String defType = StringDecoder.ByteStringDecoder(new byte[]{}, 213);
        return getResourceId(defType, name);
    }

    public static int getResourceIdByTypeE(String name) {
        String defType = StringDecoder.ByteStringDecoder(new byte[]{}, 114);
        return getResourceId(defType, name);
    }

    public static int getResourceIdByTypeF(String name) {
        String defType = StringDecoder.ByteStringDecoder(new byte[]{}, 238);
        return getResourceId(defType, name);
    }

    public static int getResourceIdByTypeG(String name) {
        String defType = StringDecoder.ByteStringDecoder(new byte[]{}, 160);
        return getResourceId(defType, name);
    }

    public static int getResourceIdByTypeH(String name) {
        String defType = StringDecoder.ByteStringDecoder(new byte[]{}, 176);
        return getResourceId(defType, name);
    }

    // by resource kind: layouts, view ids and drawables under the kinds that the typed lookups above are used for
    public static int getLayoutId(String name) {
        return getResourceIdByTypeA(name);
    }

    public static int getViewId(String name) {
        return getResourceIdByTypeG(name);
    }

    public static int getDrawableId(String name) {
        return getResourceIdByTypeE(name);
    }

    public static int getColorId(String name) {
        // Color and anim types are passed as plain literals instead of going through a typed
        // lookup.
        return getResourceId("color", name);
    }

    public static int getAnimId(String name) {
        return getResourceId("anim", name);
    }

    /**
     * Walks the class's public fields and returns the first one whose name matches exactly. No
     * match, or any failure such as a missing class, a null context or a field that is not an
     * int[], gives an empty array. Callers therefore cannot tell an absent field from an empty
     * one.
     */
    public static int[] getIntArrayField(Context context, String name) {
        try {
            String packageName = context.getPackageName();
            String classInfo = StringDecoder.ByteStringDecoder(new byte[]{}, 205);
            String className = packageName + classInfo;
            Class<?> clazz = Class.forName(className);
            Field[] fields = clazz.getFields();

            for (Field field : fields) {

                if (TextUtils.equals(field.getName(), name)) {
                    // get(null) only works for a static field. An instance field throws, and that
                    // is caught below.
                    return (int[]) field.get(null);
                }
            }
        } catch (Throwable ignore) {
        }

        return new int[0];
    }

    public static int getResourceId(String defType, String name) {

        Context appContext = SdkContext.getAppContext();
        Resources resources = appContext.getResources();
        String packageName = appContext.getPackageName();
        // getIdentifier returns 0 when no resource has that name and type. For example, getColorId
        // with an unknown name yields 0, which is not a usable id.
        return resources.getIdentifier(name, defType, packageName);
    }

}
