/*
 * Builds Log entries from a tag, a message, a level and an optional exception object, so callers
 * need not repeat the constructor call. The named variants each fix the level to one of four
 * Log.LogType values. Each overload without an exception argument passes null in its place.
 */
package com.evvatra.mobilindonesia.model.domain.log;

public class LogFactory {
	public static Log newLog(String tag, String message, Log.LogType logType, Object exception) {
		return new Log(tag, message, logType, exception);
	}

	public static Log newLogInfo(String tag, String message, Object exception) {
		return new Log(tag, message, Log.LogType.INFO_LOG, exception);
	}

	public static Log newLogError(String tag, String message, Object exception) {
		return new Log(tag, message, Log.LogType.ERROR_LOG, exception);
	}

	public static Log newLogDebug(String tag, String message, Object exception) {
		return new Log(tag, message, Log.LogType.DEBUG_LOG, exception);
	}

	public static Log newLogVerbose(String tag, String message, Object exception) {
		return new Log(tag, message, Log.LogType.VERBOSE_LOG, exception);
	}

	/**
	 * Same as the four-argument newLog but with no exception attached; the level is whatever the
	 * caller passes.
	 */
	public static Log newLog(String tag, String message, Log.LogType logType) {
		return new Log(tag, message, logType, null);
	}

	public static Log newLogInfo(String tag, String message) {
		return new Log(tag, message, Log.LogType.INFO_LOG, null);
	}

	public static Log newLogError(String tag, String message) {
		return new Log(tag, message, Log.LogType.ERROR_LOG, null);
	}

	public static Log newLogDebug(String tag, String message) {
		return new Log(tag, message, Log.LogType.DEBUG_LOG, null);
	}

	public static Log newLogVerbose(String tag, String message) {
		return new Log(tag, message, Log.LogType.VERBOSE_LOG, null);
	}

}
