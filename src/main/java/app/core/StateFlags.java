/*
 * Contract reporting whether something is active, paused or finished.
 */
package app.core;

public interface StateFlags {
   boolean isActive();

   boolean isPaused();

   boolean isFinished();
}
