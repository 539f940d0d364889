package app.core;

import java.util.List;

/**
 * Default no-op playback callbacks.
 */
public abstract class PlaybackCallbacks {
    /**
     * These are static, so a subclass cannot override them, only hide them.
     */
    public static void onStart(PlaybackSession playbackSession) {
    }

    public static void onPause(PlaybackSession playbackSession, boolean isPlaying) {
    }

    public static void onStop(PlaybackSession playbackSession) {
    }

    /**
     * Returns whether the seek was handled; always {@code false} here.
     */
    public static boolean onSeek(PlaybackSession sessionController, long pos, PlaybackEvent seekDirection, List chapters) {
        return false;
    }
}
