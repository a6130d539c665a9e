package com.evvatra.mobilindonesia.model.domain.log;

/**
 * One log entry, made by LogFactory: a tag, a message, its level and an exception that may be null.
 */
public class Log {

	public enum LogType { INFO_LOG, ERROR_LOG, DEBUG_LOG, VERBOSE_LOG }

	private final String stringEnumerationLog;
	private final String message;
	private final LogType logType;
	private final Object exception;

	public Log(String stringEnumerationLog, String message, LogType logType, Object exception) {
		this.stringEnumerationLog = stringEnumerationLog;
		this.message = message;
		this.logType = logType;
		this.exception = exception;
	}

	public String getStringEnumerationLog() {
		return stringEnumerationLog;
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
