package app.core;

/**
 * Seek event passed to PlaybackCallbacks.onSeek.
 */
public interface PlaybackEvent {
}
