/*
 * Abstract holder whose only method, init, does nothing when called.
 */
package app.core;

public abstract class StubUtils {
  public static void init() {
  }
}
