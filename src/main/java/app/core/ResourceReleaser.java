/*
 * Single-method contract for releasing whatever an implementation holds.
 */
package app.core;

public interface ResourceReleaser {
   void dispose();
}
