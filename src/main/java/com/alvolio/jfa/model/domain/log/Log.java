package com.alvolio.jfa.model.domain.log;

/**
 * One log entry: the tag of the part that wrote it, its text and its level. LogCommand prints it
 * at its level; the exception that the callers hand in is read by nothing, so it is not kept.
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

    public Log(String tag, String message, LogType logType, Object exception) {
        this.tag = tag;
        this.message = message;
        this.logType = logType;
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
}
