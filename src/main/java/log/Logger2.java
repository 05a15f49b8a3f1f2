/*
 * Singleton that filters each line by its enabled flag and level. Lines that pass are formatted
 * and printed through ad.util.Logger2's static helpers.
 */
package log;

/**
 * The logger instance behind AppLog and the bootstrap's switch: levels as ad.util.Logger2 prints them
 * (0 error, 1 warn, 2 info, 3 debug, 4 verbose), written through it.
 */
public class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();
    private volatile boolean enabled = true;

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void println(int level, String tag, String message, Throwable throwable) {
        // A line prints only when its level is at most ad.util.Logger2.logLevel. With logLevel 2,
        // level 3 is dropped and level 1 prints.
        if (!enabled || ad.util.Logger2.logLevel < level) {
            return;
        }
        String text = throwable == null ? message : ad.util.Logger2.formatThrowable(message, throwable);
        ad.util.Logger2.printChunks(ad.util.Logger2.buildTag(tag), text, level);
    }
}
