/*
 * Presents a DASH representation as a single segment. Segment 0 starts at time zero, lasts the
 * whole period duration passed in by the caller, and is always fetched from the stored ranged URI.
 * Counts are one, numbering starts at zero and the index is explicit.
 */
package app.core;

import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;

public final class FixedTimeline implements DashSegmentIndex {
    public final RangedUri period;

    public FixedTimeline(RangedUri period) {
        this.period = period;
    }

    @Override
    public long getTimeUs(long index) {
        return 0L;
    }

    @Override
    public long getDurationUs(long index, long totalDuration) {
        return totalDuration;
    }

    @Override
    public long getSegmentNum(long time, long totalDuration) {
        // Any time maps to segment 0, the only one.
        return 0L;
    }

    @Override
    public long getNextSegmentAvailableTimeUs(long totalDuration, long now) {
        // no next time is known
        return -9223372036854775807L;
    }

    @Override
    public RangedUri getSegmentUrl(long index) {
        // The index is ignored, so every segment number resolves to the same range.
        return period;
    }

    @Override
    public long getFirstAvailableSegmentNum(long totalDuration, long now) {
        return 0L;
    }

    @Override
    public long getSegmentCount(long totalDuration) {
        return 1L;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0L;
    }

    @Override
    public long getAvailableSegmentCount(long totalDuration, long now) {
        return 1L;
    }
}
