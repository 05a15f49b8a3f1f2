/*
 * Static logging helper over android.util.Log, gated by the shared level field. Error paths run
 * when level is at least 0, and debug paths only at 3 or above, so the default of 1 hides debug
 * output. Each entry point builds a tag with buildTag, which adds the calling thread's label, then
 * hands the text to logChunked, which writes it in pieces of at most 3000 characters.
 * errorWithTrace also masks IP addresses in the stack trace before writing it.
 */
package app.intent.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import StringHelper.text.codec.StringCodec;
import StringHelper.text.codec.StringUtil;

public class AppLog {
    // 默认打印等级
    public static int level = 1;
    /**
     * Read once in the static block; buildTag compares the current thread's id with it to choose a
     * fixed label for the main thread.
     */
    public static long mainThreadId;

    static {
        // Needs the Android main looper, so the class cannot initialise outside an Android
        // runtime.
        mainThreadId = Looper.getMainLooper().getThread().getId();
    }

    public static String tagPrefix = StringUtil.ByteStringDecoder(new byte[]{  }, 125);

    /**
     * 构建前缀
     */
    public static String buildTag(String tag) {
        // The main thread gets a fixed decoded label; other threads use their name, or their
        // numeric id when the name is empty.
        String threadName = mainThreadId == Thread.currentThread().getId() ? StringCodec.ByteStringDecoder2(new byte[]{  }, 106) : (TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName());
        StringBuilder sb = new StringBuilder();
        sb.append(tagPrefix).append(StringCodec.ByteStringDecoder2(new byte[]{  }, 21)).append(tag).append(StringUtil.ByteStringDecoder(new byte[]{  }, 109));

        if (!TextUtils.isEmpty(null)) {
            sb.append((String) null).append(StringCodec.ByteStringDecoder2(new byte[]{  }, 68));
        }
        if (!TextUtils.isEmpty(null)) {
            sb.append(StringCodec.ByteStringDecoder2(new byte[]{  }, 33)).append((String) null).append(StringUtil.ByteStringDecoder(new byte[]{  }, 226)).append(StringUtil.ByteStringDecoder(new byte[]{  }, 98));
        }

        sb.append(StringUtil.ByteStringDecoder(new byte[]{  }, 254)).append(threadName).append(StringUtil.ByteStringDecoder(new byte[]{  }, 217));
        return sb.toString();

    }


    /**
     * Concatenates each argument's toString with no separator and skips nulls, so ("a", null, 5)
     * becomes "a5"; nothing is built when level is below 3.
     */
    public static void debug(String tag, Object... args) {
        if (level < 3) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                sb.append(arg.toString());
            }
        }
        logDebug(tag, sb.toString());
    }

    public static void errorWithTrace(String tag, String message, Throwable t) {
        if (level < 0) {
            return;
        }
        String fullTag = buildTag(tag);
        Pattern deviceReplace = Patterns.IP_ADDRESS;
        // Patterns.IP_ADDRESS matches dotted IPv4 addresses anywhere in the rendered trace, and
        // replaceAll swaps each match for one decoded string.
        Matcher matcher = deviceReplace.matcher(Log.getStackTraceString(t));
        String errorTrace = matcher.replaceAll(StringCodec.ByteStringDecoder2(new byte[]{  }, 148));
        Log.e(fullTag, message + StringCodec.ByteStringDecoder2(new byte[]{  }, 183) + errorTrace);
    }

    public final static int SEGMENT_SIZE = 3 * 1000;

    /**
     * The level parameter shadows the field and picks the Log method: 0 error, 1 warn, 2 info, 3
     * debug, 4 verbose; any other value writes nothing. Null or empty messages are dropped.
     */
    public static void logChunked(String tag, String msg, int level) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // A 7000-character message gives 2 here, so the loop runs i=0..2 and writes 0-3000,
        // 3000-6000 and 6000-7000.
        int chunkCount = msg.length() / SEGMENT_SIZE;     // 分段数量
        for (int i = 0; i <= chunkCount; i++) {
            int max = SEGMENT_SIZE * (i + 1);
            if (max >= msg.length()) {
                // Skips the extra pass for exact multiples, e.g. a 6000-character message reaches
                // i=2 starting at 6000, which is already the end.
                if (SEGMENT_SIZE * i >= msg.length()) {
                    continue;
                }
                String chunk = msg.substring(SEGMENT_SIZE * i, msg.length());
                switch (level) {
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                    default:
                        break;
                }
            } else {
                String chunk = msg.substring(SEGMENT_SIZE * i, max);
                switch (level) {
                    case 0:
                        Log.e(tag, chunk);
                        break;
                    case 1:
                        Log.w(tag, chunk);
                        break;
                    case 2:
                        Log.i(tag, chunk);
                        break;
                    case 3:
                        Log.d(tag, chunk);
                        break;
                    case 4:
                        Log.v(tag, chunk);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    public static void logError(String tag, String message) {
        if (level < 0) {
            return;
        }
        // Chunk level 0 routes each piece to Log.e.
        logChunked(buildTag(tag), message, 0);
    }


    public static void logDebug(String tag, String message) {
        if (level < 3) {
            return;
        }
        logChunked(buildTag(tag), message, 3);
    }
}
