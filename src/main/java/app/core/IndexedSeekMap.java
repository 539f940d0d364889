package app.core;

public final class IndexedSeekMap implements SeekIndex {
    public final StreamMetadata source;
    public final long dataOffset;

    public IndexedSeekMap(StreamMetadata source, long dataOffset) {
        this.source = source;
        this.dataOffset = dataOffset;
    }

    @Override
    public final SeekPointPair getSeekPoints(long timeUs) {
        // Requires a seek table; without one the check fails before any lookup.
        StateChecks.checkNotNull(this.source.seekTable);
        StreamMetadata metadata = this.source;
        SeekTable seekTable = metadata.seekTable;
        long[] sampleNumbers = seekTable.sampleNumbers;
        long[] offsets = seekTable.offsets;
        // Finds the last table entry at or below the target sample. A result of -1 means the
        // target comes before the first entry.
        int index = ArrayUtils.binarySearchFloor(sampleNumbers, metadata.sampleIndexAt(timeUs), true, false);
        // Before the first entry, the start point falls back to sample 0 at offset 0.
        long sampleNumber = index == -1 ? 0L : sampleNumbers[index];
        long offset = index == -1 ? 0L : offsets[index];
        SeekPosition position = this.toSeekPosition(sampleNumber, offset);
        // An exact hit returns the same point as both bounds.
        if(position.timeUs == timeUs) {
            return new SeekPointPair(position, position);
        }
        // The last entry has no successor, so it is paired with itself. When index is -1, the next
        // point is entry 0.
        return index == sampleNumbers.length - 1 ? new SeekPointPair(position, position) : new SeekPointPair(position, this.toSeekPosition(sampleNumbers[index + 1], offsets[index + 1]));
    }

    public final SeekPosition toSeekPosition(long sampleNumber, long position) {
        // Converts a sample to microseconds: 88,200 samples at 44,100 Hz gives 2,000,000 µs. Table
        // offsets are relative to dataOffset.
        return new SeekPosition(sampleNumber * 1000000L / this.source.sampleRate, this.dataOffset + position);
    }

    @Override
    public final long getDurationUs() {
        return this.source.durationUs();
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
