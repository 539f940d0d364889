/*
 * Seek map for FLAC streams that carry a seek table. A target time becomes a sample number, the
 * table is searched for the last point at or before it, and that point's byte offset is shifted by
 * dataOffset. The result pairs that point with the next table point when the target falls between
 * them.
 */
package app.core;

import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

public final class IndexedSeekMap implements SeekMap {
    public final FlacStreamMetadata source;
    public final long dataOffset;

    public IndexedSeekMap(FlacStreamMetadata source, long dataOffset) {
        this.source = source;
        this.dataOffset = dataOffset;
    }

    @Override
    public final SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // A seek table is required; without one checkNotNull throws before any lookup.
        Assertions.checkNotNull(this.source.seekTable);
        FlacStreamMetadata metadata = this.source;
        FlacStreamMetadata.SeekTable seekTable = metadata.seekTable;
        long[] sampleNumbers = seekTable.pointSampleNumbers;
        long[] offsets = seekTable.pointOffsets;
        // Floor search, inclusive of an exact match, not clamped to the array, so a target before
        // the first point gives -1.
        int index = Util.binarySearchFloor(sampleNumbers, metadata.getSampleNumber(timeUs), true, false);
        // An index of -1 means the target precedes every point, so the stream start (sample 0,
        // offset 0) is used.
        long sampleNumber = index == -1 ? 0L : sampleNumbers[index];
        long offset = index == -1 ? 0L : offsets[index];
        SeekPoint position = this.toSeekPosition(sampleNumber, offset);
        if(position.timeUs == timeUs) {
            return new SeekMap.SeekPoints(position, position);
        }
        // The last table point has no successor, so that point is returned as both ends.
        return index == sampleNumbers.length - 1 ? new SeekMap.SeekPoints(position, position) : new SeekMap.SeekPoints(position, this.toSeekPosition(sampleNumbers[index + 1], offsets[index + 1]));
    }

    public final SeekPoint toSeekPosition(long sampleNumber, long position) {
        // E.g. sample 88200 at a sample rate of 44100 gives 88200 × 1000000 / 44100 = 2,000,000
        // µs; the position is the table offset plus dataOffset.
        return new SeekPoint(sampleNumber * 1000000L / this.source.sampleRate, this.dataOffset + position);
    }

    @Override
    public final long getDurationUs() {
        return this.source.getDurationUs();
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
