/*
 * Sets defaultFlags to zero and, on class load, registers three flag names with FlagRegistry, each
 * with true.
 */
package app.core;

public abstract class ConsentFlags {
  public static final int defaultFlags;

  static {
    defaultFlags = 0;
    FlagRegistry.flag("gads:consent:gmscore:dsid:enabled", true);
    FlagRegistry.flag("gads:consent:gmscore:lat:enabled", true);
    FlagRegistry.flag("gads:consent:gmscore:enabled", true);
  }
}
