/*
 * Declares a logging contract in which every method takes a tag and a message, with two variants
 * also taking a Throwable.
 */
package app.log.api;

/**
 * 日志接口
 */
public interface Logger2 {
    void verbose(String tag, String message);
    void verboseWithThrowable(String tag, String message, Throwable throwable);
    void info(String tag, String message);
    void errorWithThrowable(String tag, String message, Throwable throwable);
    void warn(String tag, String message);
    void error(String tag, String message);
    void debug(String tag, String message);
}
