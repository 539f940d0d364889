/*
 * Declares hooks keyed by PlayerToken for setup, start, stop and release, plus boolean checks on a
 * LoadRequest or a token, a duration query and a BufferAllocator getter. It defines no behavior of
 * its own.
 */
package app.core;

public interface StreamRecorder {

    void onSetup(PlayerToken playerToken, MediaTimeline mediaTimeline, PositionHolder1 positionHolder1, RendererSlot[] rendererSlots, TrackGroupSet trackGroupSet, TrackChoice[] trackChoices);

    boolean shouldProceed(LoadRequest loadRequest);

    boolean shouldRetain(PlayerToken playerToken);

    void onStart(PlayerToken playerToken);

    boolean shouldBegin(LoadRequest loadRequest);

    void onStop(PlayerToken playerToken);

    long getDuration(PlayerToken playerToken);

    void onRelease(PlayerToken playerToken);

    BufferAllocator getBufferAllocator();
}
