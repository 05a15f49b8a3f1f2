/*
 * Writes tagged Android log lines, filtered by one static level threshold. Each public method
 * checks logLevel and builds a tag with buildTag, then prints through printChunks or, for the
 * Throwable variants, in a single Log call with formatThrowable text. All state is static and
 * shared, so setDebugMode, subTag and processName affect every later call.
 */
package ad.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

public class Logger2 {
    /**
     * Each method compares this against its rank: error 0, warn 1, info 2, debug 3. The default of
     * 1 lets only error and warn through.
     */
    public static int logLevel = 1;
    public static String subTag;
    /**
     * Volatile, so a name set on one thread appears in tags built on other threads. If it is null
     * or empty, the process segment is left out.
     */
    public static volatile String processName;
    /**
     * Captured once at class load, so buildTag can recognise the main thread by its id alone.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String tagPrefix = StringDecoder2.decode(new byte[]{}, 21);

    public static void setDebugMode(boolean enabled) {
        // 1000 is above every rank in use, so all levels pass; disabling returns to error and warn
        // only.
        logLevel = enabled ? 1000 : 1;
    }

    // IP addresses in the stack trace are masked before logging
    public static String formatThrowable(String message, Throwable th) {
        return message + StringDecoder2.decode(new byte[]{}, 70) + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(th)).replaceAll(StringDecoder.decode(new byte[]{}, 157));
    }

    // Logcat truncates long lines, so the message is written in 3000-character chunks
    public static void printChunks(String tag, String message, int level) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // For 6500 characters this is 6500/3000 = 2, so chunks 0 to 2 cover [0,3000), [3000,6000)
        // and [6000,6500).
        int length = message.length() / 3000;
        for (int chunk = 0; chunk <= length; chunk++) {
            int start = chunk * 3000;
            int min = Math.min(message.length(), (chunk + 1) * 3000);
            // Skips the empty tail chunk that appears when the length is an exact multiple; at
            // 6000 characters, chunk 2 both starts and ends at 6000.
            if (start < min) {
                String substring = message.substring(start, min);
                // Levels 0 to 4 map to error, warn, info, debug and verbose. Any other value
                // prints nothing.
                if (level == 0) {
                    Log.e(tag, substring);
                } else if (level == 1) {
                    Log.w(tag, substring);
                } else if (level == 2) {
                    Log.i(tag, substring);
                } else if (level == 3) {
                    Log.d(tag, substring);
                } else if (level == 4) {
                    Log.v(tag, substring);
                }
            }
        }
    }

    public static String buildTag(String tag) {
        // The main thread gets a fixed label. Other threads use their name, or their numeric id
        // when the name is empty.
        String currentThread = mainThreadId == Thread.currentThread().getId() ? StringDecoder.decode(new byte[]{}, 19) : TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        StringBuilder sb = new StringBuilder();
        sb.append(tagPrefix);
        sb.append(StringDecoder2.decode(new byte[]{}, 63));
        sb.append(tag);
        sb.append(StringDecoder2.decode(new byte[]{}, 200));
        // The subTag and process segments are added only when set, and they sit between the
        // caller's tag and the thread label.
        if (!TextUtils.isEmpty(subTag)) {
            sb.append(subTag);
            sb.append(StringDecoder2.decode(new byte[]{}, 88));
        }
        if (!TextUtils.isEmpty(processName)) {
            sb.append(StringDecoder.decode(new byte[]{}, 6));
            sb.append(processName);
            sb.append(StringDecoder.decode(new byte[]{}, 120));
            sb.append(StringDecoder2.decode(new byte[]{}, 254));
        }
        sb.append(StringDecoder.decode(new byte[]{}, 231));
        sb.append(currentThread);
        sb.append(StringDecoder2.decode(new byte[]{}, 186));
        return sb.toString();
    }

    public static void debug(String tag, String message) {
        if (logLevel >= 3) {
            printChunks(buildTag(tag), message, 3);
        }
    }

    public static void warn(String tag, String message) {
        if (logLevel >= 1) {
            printChunks(buildTag(tag), message, 1);
        }
    }

    public static void debugArgs(String tag, Object... objects) {
        // The level is checked first so toString is never called while debug output is off. A null
        // array logs nothing.
        if (logLevel < 3 || objects == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Non-null arguments are joined with no separator and nulls are skipped, so ("a", null, 1)
        // becomes "a1".
        for (Object obj : objects) {
            if (obj != null) {
                sb.append(obj.toString());
            }
        }
        debug(tag, sb.toString());
    }

    public static void error(String tag, final String message) {
        if (logLevel >= 0) {
            printChunks(buildTag(tag), message, 0);
        }
    }

    public static void errorThrowable(String tag, String message, Throwable th) {
        if (logLevel >= 0) {
            // The Throwable variants skip printChunks, so the message and the stack trace go out
            // as one Log call.
            Log.e(buildTag(tag), formatThrowable(message, th));
        }
    }

    public static void info(String tag, String message) {
        if (logLevel >= 2) {
            printChunks(buildTag(tag), message, 2);
        }
    }

    public static void infoThrowable(String tag, String message, Throwable th) {
        if (logLevel >= 2) {
            Log.i(buildTag(tag), formatThrowable(message, th));
        }
    }

    public static void debugThrowable(String tag, String message, Throwable th) {
        if (logLevel >= 3) {
            Log.d(buildTag(tag), formatThrowable(message, th));
        }
    }

    public static void warnThrowable(String tag, String message, Throwable th) {
        if (logLevel >= 1) {
            Log.w(buildTag(tag), formatThrowable(message, th));
        }
    }
}
