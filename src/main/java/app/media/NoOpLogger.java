/*
 * Implements Logger2 with every method left empty, so the tag and arguments are discarded. A
 * caller can hold this in place of a real logger and call it without checking for null.
 */
package app.media;

/**
 * Keeps no state, so one object can serve any number of callers and threads.
 */
public class NoOpLogger implements Logger2 {

  /**
   * An empty body never reads its arguments, but the caller still builds the varargs array and any
   * argument values before the call.
   */
  @Override
  public void logAsync(String tag, Object... args) {
  }

  @Override
  public void logBug(String tag, Object... args) {
  }

  @Override
  public void logDebug(String tag, Object... args) {
  }

  @Override
  public void logFatal(String tag, Object... args) {
  }

  @Override
  public void logGlobal(String tag, Object... args) {
  }

  @Override
  public void logJson(String tag, Object... args) {
  }

  @Override
  public void logKey(String tag, Object... args) {
  }

  @Override
  public void logLevel(String tag, Object... args) {
  }

  @Override
  public void logNotice(String tag, Object... args) {
  }

  @Override
  public void logOther(String tag, Object... args) {
  }

  @Override
  public void logOutput(String tag, Object... args) {
  }

  @Override
  public void logQuiet(String tag, Object... args) {
  }

  @Override
  public void logRecord(String tag, Object... args) {
  }

  @Override
  public void logResponse(String tag, Object... args) {
  }

  @Override
  public void logSystem(String tag, Object... args) {
  }

  @Override
  public void logUrl(String tag, Object... args) {
  }

  @Override
  public void logVerbose(String tag, Object... args) {
  }

  @Override
  public void logXml(String tag, Object... args) {
  }

  @Override
  public void logYield(String tag, Object... args) {
  }

  @Override
  public void logExtra(String tag, Object... args) {
  }

  @Override
  public void logYes(String tag, Object... args) {
  }

}
