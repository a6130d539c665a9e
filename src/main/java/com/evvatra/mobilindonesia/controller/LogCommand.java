/*
 * Turns a Log body into one android.util.Log call. The tag and message pass through unchanged, the
 * stored exception is passed only when it is a Throwable, and the log type picks the level.
 */
package com.evvatra.mobilindonesia.controller;

import com.evvatra.mobilindonesia.model.domain.log.Log;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Writes the Log carried by a "LogCommand" notification to the Android log at its type's level.
 */
public class LogCommand extends SimpleCommand {

    @Override
    public void execute(INotification notification) {
        // The body must be a Log: any other body fails this cast, and a null body fails on getTag.
        Log log = (Log) notification.getBody();
        String tag = log.getTag();
        String message = log.getMessage();
        Throwable exception = log.getException() instanceof Throwable ? (Throwable) log.getException() : null;
        switch (log.getLogType()) {
            case ERROR_LOG:
                android.util.Log.e(tag, message, exception);
                break;
            case DEBUG_LOG:
                android.util.Log.d(tag, message, exception);
                break;
            case VERBOSE_LOG:
                android.util.Log.v(tag, message, exception);
                break;
            default:
                // INFO_LOG, and any type not listed above, logs at info level. A null type fails
                // the switch.
                android.util.Log.i(tag, message, exception);
        }
    }
}
