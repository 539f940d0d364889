/*
 * A callback interface that takes a long flags value and two booleans, added and removed.
 */
package app.core;

public interface FlagsListener {
    void onFlags(long flags, boolean added, boolean removed);
}
