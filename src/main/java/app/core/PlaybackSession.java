package app.core;

/**
 * Session passed to PlaybackCallbacks.
 */
public interface PlaybackSession {
}
