package app.core;

/**
 * A single period that spans the whole duration, so every index query yields 0 and every count
 * yields 1.
 */
public final class FixedTimeline implements Timeline {
    public final Period period;

    public FixedTimeline(Period period) {
        this.period = period;
    }

    @Override
    public long getStartTime(long index) {
        return 0L;
    }

    @Override
    public long getDuration(long index, long totalDuration) {
        // The only period always covers all of totalDuration.
        return totalDuration;
    }

    @Override
    public long getIndexAt(long time, long totalDuration) {
        return 0L;
    }

    @Override
    public long getNextAvailableTime(long totalDuration, long now) {
        // no next time is known
        return -9223372036854775807L;
    }

    @Override
    public Period getPeriod(long index) {
        return period;
    }

    @Override
    public long getFirstAvailableIndex(long totalDuration, long now) {
        return 0L;
    }

    @Override
    public long getCount(long totalDuration) {
        return 1L;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public long getFirstIndex() {
        return 0L;
    }

    @Override
    public long getAvailableCount(long totalDuration, long now) {
        return 1L;
    }
}
