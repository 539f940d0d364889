package app.core;

/**
 * Helper functions for comparing objects.
 */

public abstract class ObjectsCompat extends ObjectsBase {

  /**
   * Returns true if both arguments are null or equal to each other.
   */
  public static boolean equal(Object a, Object b) {
    // The == check covers two nulls; otherwise a.equals(b) alone decides.
    return (a == b) || (a != null && a.equals(b));
  }

}
