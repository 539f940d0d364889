/*
 * Finds the input position for a seek by interpolation search over a byte range. The caller runs
 * prepareSearch with the seek value and then calls handlePendingSeek repeatedly. Each call skips
 * forward to the current estimate, lets the SeekReader classify what it finds there, and narrows
 * the SearchState's timestamp and byte bounds. This repeats until the reader reports a hit or
 * nothing, or the byte window shrinks to minSearchDistance. When a short forward skip cannot reach
 * the estimate, the call returns with the target in the PositionHolder and the search stays
 * pending. SeekMapImpl answers seek-point queries with one interpolation and no reading.
 */
package app.core;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

public abstract class BinarySearchSeeker {
    public final SeekMapImpl seekMap;
    public final int minSearchDistance;
    public final SeekReader seekReader;
    /**
     * Null when no search is active. It is set by prepareSearch and cleared in this class only by
     * markSearchFinished.
     */
    public SearchState pendingSearch;

    /**
     * read is called with the input already skipped to the current estimate and its peek position
     * reset. release is called from markSearchFinished each time a search ends.
     */
    public interface SeekReader {
        SeekResult read(ExtractorInput extractorInput, long position) throws IOException;

        void release();
    }

    public static final class SeekResult {
        public static final SeekResult NOT_FOUND = new SeekResult(-3, -9223372036854775807L, -1L);
        public final long position;
        public final long timeUs;
        // -3: nothing in range, -2: raise the lower bound, -1: lower the upper bound, 0: found
        public final int type;

        public SeekResult(int type, long timeUs, long position) {
            this.type = type;
            this.timeUs = timeUs;
            this.position = position;
        }

        /**
         * Builds type -1, which handlePendingSeek applies through narrowEnd; positionFound below
         * builds type -2, which it applies through narrowStart.
         */
        public static SeekResult seekRequired(long timeUs, long position) {
            return new SeekResult(-1, timeUs, position);
        }

        public static SeekResult positionFound(long timeUs, long position) {
            return new SeekResult(-2, timeUs, position);
        }

        public static SeekResult timestampFound(long position) {
            return new SeekResult(0, -9223372036854775807L, position);
        }
    }

    public static final class IdentityMapper implements TimestampMapper {
        @Override
        public long map(long timeUs) {
            return timeUs;
        }
    }

    /**
     * Holds the bounds of one search: startTimestamp/endTimestamp and startBound/endBound shrink
     * in pairs as results arrive, and estimate is recomputed after every change. startPosition and
     * endPosition never change. prepareSearch compares startPosition with the requested value, and
     * endPosition is the target handed to interpolate and to SeekReader.read.
     */
    public static class SearchState {
        public long endBound;
        public final long endPosition;
        public long endTimestamp;
        public long estimate;
        public final long startPosition;
        public long startBound;
        public long startTimestamp;
        public final long timestampBound;

        public SearchState(long startPosition, long endPosition, long startTimestamp, long endTimestamp, long startBound, long endBound, long timestampBound) {
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.startTimestamp = startTimestamp;
            this.endTimestamp = endTimestamp;
            this.startBound = startBound;
            this.endBound = endBound;
            this.timestampBound = timestampBound;
            this.estimate = interpolate(endPosition, startTimestamp, endTimestamp, startBound, endBound, timestampBound);
        }

        /**
         * Maps the target endPosition linearly from the timestamp range onto the byte range
         * startBound..endBound. It then pulls the result back by timestampBound plus one twentieth
         * of the offset and clamps it into [startBound, endBound - 1]. Example: target 500,
         * timestamps 0..1000, bytes 0..10000 and timestampBound 100 give an offset of 500 × 10.0 =
         * 5000, then 5000 + 0 − 100 − 250 = 4650.
         */
        public static long interpolate(long endPosition, long startTimestamp, long endTimestamp, long startBound, long endBound, long timestampBound) {
            // A byte range or timestamp span of one unit or less leaves nothing to interpolate,
            // and this check also keeps a zero or negative timestamp span out of the divisor.
            if (startBound + 1 >= endBound || startTimestamp + 1 >= endTimestamp) {
                return startBound;
            }
            long offset = (long) ((endPosition - startTimestamp) * (((float) (endBound - startBound)) / (endTimestamp - startTimestamp)));
            return Util.constrainValue(offset + startBound - timestampBound - offset / 20, startBound, endBound - 1);
        }

        public final long getEstimate() {
            return this.estimate;
        }

        public final long getEndPosition() {
            return this.endPosition;
        }

        public final long getStartPosition() {
            return this.startPosition;
        }

        public final long getStartBound() {
            return this.startBound;
        }

        public final long getEndBound() {
            return this.endBound;
        }

        public final void updateEstimate() {
            this.estimate = interpolate(this.endPosition, this.startTimestamp, this.endTimestamp, this.startBound, this.endBound, this.timestampBound);
        }

        /**
         * Replaces the upper timestamp and byte bound together and re-runs interpolate on the
         * narrowed range; narrowStart does the same for the lower pair.
         */
        public final void narrowEnd(long endTimestamp, long endBound) {
            this.endTimestamp = endTimestamp;
            this.endBound = endBound;
            updateEstimate();
        }

        public final void narrowStart(long startTimestamp, long startBound) {
            this.startTimestamp = startTimestamp;
            this.startBound = startBound;
            updateEstimate();
        }
    }

    public static class SeekMapImpl implements SeekMap {
        public final long durationUs;
        public final long endPosition;
        public final long endTimestamp;
        public final long firstPosition;
        public final long startPosition;
        public final long startTimestamp;
        public final TimestampMapper timestampMapper;

        public SeekMapImpl(TimestampMapper timestampMapper, long durationUs, long firstPosition, long startTimestamp, long endTimestamp, long startPosition, long endPosition) {
            this.timestampMapper = timestampMapper;
            this.durationUs = durationUs;
            this.firstPosition = firstPosition;
            this.startTimestamp = startTimestamp;
            this.endTimestamp = endTimestamp;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public long getDurationUs() {
            return this.durationUs;
        }

        @Override
        public SeekMap.SeekPoints getSeekPoints(long timeUs) {
            // Returns one SeekPoint for both halves, with a byte position interpolated from the
            // mapped time over the whole stored range rather than a narrowed one.
            return new SeekMap.SeekPoints(new SeekPoint(timeUs, SearchState.interpolate(this.timestampMapper.map(timeUs), this.firstPosition, this.startTimestamp, this.endTimestamp, this.startPosition, this.endPosition)));
        }

        public long toTimestamp(long timeUs) {
            return this.timestampMapper.map(timeUs);
        }
    }

    public interface TimestampMapper {
        long map(long timeUs);
    }

    public BinarySearchSeeker(TimestampMapper timestampMapper, SeekReader seekReader, long durationUs, long firstPosition, long startTimestamp, long endTimestamp, long startPosition, long endPosition, int minSearchDistance) {
        this.seekReader = seekReader;
        this.minSearchDistance = minSearchDistance;
        this.seekMap = new SeekMapImpl(timestampMapper, durationUs, firstPosition, startTimestamp, endTimestamp, startPosition, endPosition);
    }

    public final boolean hasPendingSearch() {
        return this.pendingSearch != null;
    }

    public final SeekMap getSeekMap() {
        return this.seekMap;
    }

    /**
     * Runs search steps until one needs the caller or the search ends. It returns 0 when the input
     * already sits at the chosen position, and 1 when the caller must first seek to
     * seekPositionHolder.position. prepareSearch must come first, or checkStateNotNull throws
     * IllegalStateException.
     */
    public int handlePendingSeek(ExtractorInput input, PositionHolder seekPositionHolder) throws IOException {
        int resultCode;
        while (true) {
            SearchState searchState = (SearchState) Assertions.checkStateNotNull(this.pendingSearch);
            long startBound = searchState.getStartBound();
            long endBound = searchState.getEndBound();
            long estimate = searchState.getEstimate();
            // Example: with bounds 1000 and 1400 and a minimum of 500, the search ends here, not
            // found, at 1000.
            if (endBound - startBound <= this.minSearchDistance) {
                markSearchFinished(false, startBound);
                return seekToPositionBounded(input, startBound, seekPositionHolder);
            }
            // The estimate is behind the input or more than 256 KiB ahead, so the caller must seek
            // there. pendingSearch stays set and the next call resumes with the same bounds.
            if (!skipToPosition(input, estimate)) {
                return seekToPositionBounded(input, estimate, seekPositionHolder);
            }
            input.resetPeekPosition();
            SeekResult seekResult = this.seekReader.read(input, searchState.getEndPosition());
            int type = seekResult.type;
            if (type == -3) {
                markSearchFinished(false, estimate);
                resultCode = seekToPositionBounded(input, estimate, seekPositionHolder);
                break;
            }
            if (type == -2) {
                searchState.narrowStart(seekResult.timeUs, seekResult.position);
            } else if (type == -1) {
                searchState.narrowEnd(seekResult.timeUs, seekResult.position);
            } else {
                if (type != 0) {
                    throw new IllegalStateException("Invalid case");
                }
                // The result is ignored on purpose. If the found position is behind the input or
                // too far ahead, seekToPositionBounded below asks the caller to seek there
                // instead.
                skipToPosition(input, seekResult.position);
                markSearchFinished(true, seekResult.position);
                resultCode = seekToPositionBounded(input, seekResult.position, seekPositionHolder);
                break;
            }
        }
        return resultCode;
    }

    /**
     * pendingSearch is cleared before release and the hook run, so hasPendingSearch already
     * returns false inside onSearchFinished.
     */
    public final void markSearchFinished(boolean found, long position) {
        this.pendingSearch = null;
        this.seekReader.release();
        onSearchFinished(found, position);
    }

    public void onSearchFinished(boolean found, long position) {
    }

    /**
     * Example: with the input at 4096, offset 4096 returns 0 and leaves the holder untouched;
     * offset 8192 stores 8192 in the holder and returns 1.
     */
    public final int seekToPositionBounded(ExtractorInput input, long offset, PositionHolder seekPositionHolder) {
        if (offset == input.getPosition()) {
            return 0;
        }
        seekPositionHolder.position = offset;
        return 1;
    }

    /**
     * Repeated calls with the same value keep the narrowed state; a different value replaces it
     * with a fresh SearchState over the full stored range.
     */
    public final void prepareSearch(long startPosition) {
        SearchState searchState = this.pendingSearch;
        if (searchState != null && searchState.getStartPosition() == startPosition) {
            return;
        }
        this.pendingSearch = createSearchState(startPosition);
    }

    public SearchState createSearchState(long startPosition) {
        return new SearchState(startPosition, this.seekMap.toTimestamp(startPosition), this.seekMap.firstPosition, this.seekMap.startTimestamp, this.seekMap.endTimestamp, this.seekMap.startPosition, this.seekMap.endPosition);
    }

    /**
     * Moves only forward, and by at most 262144 bytes; in any other case it returns false and
     * leaves the input where it is. Example: at 1000 with target 5000 it skips 4000 and returns
     * true; with target 500 it returns false.
     */
    public final boolean skipToPosition(ExtractorInput input, long position) throws IOException {
        long bytesToSkip = position - input.getPosition();
        if (bytesToSkip < 0 || bytesToSkip > 262144L) {
            return false;
        }
        input.skipFully((int) bytesToSkip);
        return true;
    }
}
