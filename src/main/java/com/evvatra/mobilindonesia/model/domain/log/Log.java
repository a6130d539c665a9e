/*
 * Immutable value carried as the body of a LogCommand notification. It has no behaviour of its
 * own.
 */
package com.evvatra.mobilindonesia.model.domain.log;

/**
 * One log entry, made by LogFactory: a tag, a message, its level and an exception that may be null.
 */
public class Log {

	public enum LogType { INFO_LOG, ERROR_LOG, DEBUG_LOG, VERBOSE_LOG }

	private final String tag;
	private final String message;
	private final LogType logType;
	/**
	 * Typed Object, so any value can be stored here. LogCommand uses it only when it is a
	 * Throwable.
	 */
	private final Object exception;

	public Log(String tag, String message, LogType logType, Object exception) {
		this.tag = tag;
		this.message = message;
		this.logType = logType;
		this.exception = exception;
	}

	public String getTag() {
		return tag;
	}

	public String getMessage() {
		return message;
	}

	public LogType getLogType() {
		return logType;
	}

	public Object getException() {
		return exception;
	}
}
