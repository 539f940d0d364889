/*
 * Immutable value pairing an ItemSource with start and end times, stored as given.
 */
package app.core;

public final class TimeWindow {
    public final ItemSource source;
    public final long startTime;
    public final long endTime;

    public TimeWindow(ItemSource source, long startTime, long endTime) {
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
