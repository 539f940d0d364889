/*
 * Declares six boolean status queries, and each implementation decides what they report.
 */
package app.core;

public interface FlagSource {
  boolean isActive();

  boolean isClosed();

  boolean isEmpty();

  boolean isReady();

  boolean isRunning();

  boolean isValid();
}
