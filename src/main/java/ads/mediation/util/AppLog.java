package ads.mediation.util;

import log.Logger2;

public final class AppLog {

	public static void logDebug(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	public static void logDebugMessage(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}

	public static void logDebugThrowable(String tag, String message, Throwable throwable) {
		Logger2.getInstance().println(3, tag, message, throwable);
	}

	public static void logDebugTagged(String tag, String message) {
		Logger2.getInstance().println(3, tag, message, (Throwable)null);
	}
}
