package com.alvolio.jfa.model.domain.log;

/**
 * One log entry: the tag of the part that wrote it, its text, its level and the exception behind
 * it, if any. LogCommand prints it at its level.
 */
public class Log {

    public enum LogType {
        INFO_LOG,
        ERROR_LOG,
        DEBUG_LOG,
        VERBOSE_LOG
    }

    private String tag;
    private String message;
    private LogType logType;
    private Object exception;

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
