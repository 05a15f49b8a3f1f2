/*
 * Sends every message to the shared Logger2 instance through println with a fixed level code: 3
 * for the debug family, 2 for info, 1 for warn and 0 for error. Most methods within a level are
 * exact aliases, so choosing between them changes nothing in the output. Only logDebugThrowable
 * and e forward a Throwable; every other method passes null in its place.
 */
package ads.mediation.util;

import log.Logger2;

public final class AppLog {

	/**
	 * Level 3 with no Throwable, the same call made by logDebugMessage, logDebugTagged, log,
	 * logMessage, debug and d.
	 */
	public static void logDebug(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	public static void logDebugMessage(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	/**
	 * The only debug-level method that passes its Throwable on to Logger2.
	 */
	public static void logDebugThrowable(String tag, String message, Throwable throwable) {
		Logger2.getInstance().println(3, tag, message, throwable);
	}

	public static void logDebugTagged(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	public static void log(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	public static void logMessage(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	public static void debug(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	public static void d(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	/**
	 * Level 2; logInfoMessage and i make the identical call.
	 */
	public static void logInfo(String tag, String message) {
		Logger2.getInstance().println(2, tag, message, (Throwable)null);
	}

	public static void logInfoMessage(String tag, String message) {
		Logger2.getInstance().println(2, tag, message, (Throwable)null);
	}

	public static void i(String tag, String message) {
		Logger2.getInstance().println(2, tag, message, (Throwable)null);
	}

	/**
	 * Level 1; w is an identical alias.
	 */
	public static void logWarnMessage(String tag, String message) {
		Logger2.getInstance().println(1, tag, message, (Throwable)null);
	}

	public static void w(String tag, String message) {
		Logger2.getInstance().println(1, tag, message, (Throwable)null);
	}

	/**
	 * Level 0 with no Throwable; logErrorMessage is identical and e adds a Throwable.
	 */
	public static void logError(String tag, String message) {
		Logger2.getInstance().println(0, tag, message, (Throwable)null);
	}

	public static void logErrorMessage(String tag, String message) {
		Logger2.getInstance().println(0, tag, message, (Throwable)null);
	}

	public static void e(String tag, String message, Throwable throwable) {
		Logger2.getInstance().println(0, tag, message, throwable);
	}
}
