/*
 * Deletes app storage directories and caller-given paths through one recursive helper,
 * deleteRecursively, which every public method calls. Two targets are absolute paths built by
 * wrapping the package name in stored prefix and suffix strings. clearAll runs the five directory
 * cleaners in a fixed order, then each extra path. Failures on single entries are logged and
 * skipped rather than thrown.
 */
package ads.mediation.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class CacheCleaner {

    /**
     * 清除内部缓存
     */
    public static void clearInternalCache(Context context) {
        // Removes the cache directory itself after its contents, not just the contents.
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除另一个由包名构成路径的目录
     */
    public static void clearPackageDataDir(Context context) {
        deleteRecursively(new File(StringDecoder2.ByteStringDecoder(new byte[]{}, 117) + context.getPackageName() + StringDecoder2.ByteStringDecoder(new byte[]{}, 221)));
    }

    /**
     * 除数据目录
     */
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /**
     * 清除自己包目录内所有
     */
    public static void clearPackageDir(Context context) {
        deleteRecursively(new File(StringDecoder.ByteStringDecoder(new byte[]{}, 172) + context.getPackageName() + StringDecoder.ByteStringDecoder(new byte[]{}, 160)));
    }

    /**
     * 清除外部cache下的内容
     */
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(StringDecoder.ByteStringDecoder(new byte[]{}, 7))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     */
    public static void clearPath(String filePath) {
        // A path naming a plain file is left alone, because deleteRecursively acts only on
        // existing directories.
        deleteRecursively(new File(filePath));
    }

    /**
     * 清除本应用的所有缓存
     */
    public static void clearAll(Context context, String... filepath) {
        clearInternalCache(context);
        clearExternalCache(context);
        clearPackageDir(context);
        clearPackageDataDir(context);
        clearFilesDir(context);
        // With no extra paths the loop does nothing, but an explicit null array throws
        // NullPointerException here.
        for (String fp : filepath) {
            clearPath(fp);
        }
    }

    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            // listFiles returns null when the directory cannot be read, so the children are
            // skipped but the delete below is still tried.
            if (children != null) {
                for (File child : children) {
                    String msg = StringDecoder.ByteStringDecoder(new byte[]{}, 129) + child.getPath();
                    Log.i(StringDecoder.ByteStringDecoder(new byte[]{}, 126), msg);
                    // The catch keeps one failing child from stopping the rest of the loop.
                    try {
                        if (child.isDirectory()) {
                            deleteRecursively(child);
                        } else {
                            boolean deleted = child.delete();
                            Log.i(StringDecoder.ByteStringDecoder(new byte[]{}, 238), StringDecoder2.ByteStringDecoder(new byte[]{}, 9) + deleted);
                        }
                    } catch (Exception e) {
                        Log.i(StringDecoder2.ByteStringDecoder(new byte[]{}, 89), StringDecoder.ByteStringDecoder(new byte[]{}, 10) + e.toString());
                    }

                }
            }
            // Runs after the children because File.delete removes only empty directories, and its
            // result is ignored.
            fileOrDirectory.delete();
        }
    }
}
