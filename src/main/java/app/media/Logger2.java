/*
 * Declares a logging contract in which every method takes a tag and a variable list of arguments
 * and returns nothing. NoOpLogger implements it with empty bodies, so code can hold a Logger2
 * without knowing whether anything is written.
 */
package app.media;

/**
 * Each args is a varargs array: a call with no extra arguments passes an empty array, and a lone
 * null literal passes a null array, so an implementation that formats args has to cope with both.
 */
public interface Logger2 {
    void logAsync(String tag, Object... args);

    void logBug(String tag, Object... args);

    void logDebug(String tag, Object... args);

    void logFatal(String tag, Object... args);

    void logGlobal(String tag, Object... args);

    void logJson(String tag, Object... args);

    void logKey(String tag, Object... args);

    void logLevel(String tag, Object... args);

    void logNotice(String tag, Object... args);

    void logOther(String tag, Object... args);

    void logOutput(String tag, Object... args);

    void logQuiet(String tag, Object... args);

    void logRecord(String tag, Object... args);

    void logResponse(String tag, Object... args);

    void logSystem(String tag, Object... args);

    void logUrl(String tag, Object... args);

    void logVerbose(String tag, Object... args);

    void logXml(String tag, Object... args);

    void logYield(String tag, Object... args);

    void logExtra(String tag, Object... args);

    void logYes(String tag, Object... args);
}
