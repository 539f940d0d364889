/*
 * Holds a static reset method that does nothing.
 */
package app.core;

public abstract class NoOpHelper {
    public static void reset() {
    }
}
