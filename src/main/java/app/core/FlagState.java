/*
 * Read-only contract exposing four boolean states: closed, enabled, loading and visible.
 */
package app.core;

public interface FlagState {
    boolean isClosed();

    boolean isEnabled();

    boolean isLoading();

    boolean isVisible();
}
