/*
 * Builds Log objects for the four log types: overloads taking an exception append its message to
 * the text and keep the exception on the Log, while the others pass null for it. newLog takes the
 * type as a parameter; the rest fix INFO, ERROR, DEBUG or VERBOSE.
 */
package com.alvolio.jfa.model.domain.log;

public class LogFactory {

    /**
     * The exception argument must be an Exception: the cast throws ClassCastException otherwise,
     * and getMessage throws NullPointerException for null. Example: "Can't copy file" with message
     * "denied" becomes "Can't copy file - denied".
     */
    public static Log newLog(String messageView, String message, Log.LogType logType, Object exception) {
        message = message + " - " + ((Exception) exception).getMessage();
        return new Log(messageView, message, logType, exception);
    }

    public static Log newLogInfo(String messageView, String message, Object exception) {
        message = message + " - " + ((Exception) exception).getMessage();
        return new Log(messageView, message, Log.LogType.INFO_LOG, exception);
    }

    public static Log newLogError(String messageView, String message, Object exception) {
        message = message + " - " + ((Exception) exception).getMessage();
        return new Log(messageView, message, Log.LogType.ERROR_LOG, exception);
    }

    public static Log newLogDebug(String messageView, String message, Object exception) {
        message = message + " - " + ((Exception) exception).getMessage();
        return new Log(messageView, message, Log.LogType.DEBUG_LOG, exception);
    }

    public static Log newLogVerbose(String messageView, String message, Object exception) {
        message = message + " - " + ((Exception) exception).getMessage();
        return new Log(messageView, message, Log.LogType.VERBOSE_LOG, exception);
    }

    /**
     * Without an exception the message is stored unchanged.
     */
    public static Log newLog(String messageView, String message, Log.LogType logType) {
        return new Log(messageView, message, logType, null);
    }

    public static Log newLogInfo(String messageView, String message) {
        return new Log(messageView, message, Log.LogType.INFO_LOG, null);
    }

    public static Log newLogError(String messageView, String message) {
        return new Log(messageView, message, Log.LogType.ERROR_LOG, null);
    }

    public static Log newLogDebug(String messageView, String message) {
        return new Log(messageView, message, Log.LogType.DEBUG_LOG, null);
    }

    public static Log newLogVerbose(String messageView, String message) {
        return new Log(messageView, message, Log.LogType.VERBOSE_LOG, null);
    }

}
