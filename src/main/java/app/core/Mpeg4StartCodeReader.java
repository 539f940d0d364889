package app.core;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.C;

/**
 * Tracks MPEG-4 video start codes and writes sample metadata for each frame.
 */
public final class Mpeg4StartCodeReader {

    public final TrackOutput output;

    public long timeUs;
    public long lastTimestampUs;
    public boolean inFrameHeader;
    public int startCode;
    public int startCodeOffset;
    public boolean awaitingVop;
    public boolean isKeyFrame;

    public Mpeg4StartCodeReader(TrackOutput output) {
        this.output = output;
    }

    /**
     * Called when the start of a frame is indicated by the source.
     *
     * @param startCode The MPEG-4 start_code_value.
     * @param timeUs    The presentation timestamp of the frame, in microseconds.
     */
    public final void startFrame(int startCode, long timeUs) {
        this.startCode = startCode;
        isKeyFrame = false;
        // Only start codes 0xB6 and 0xB3 begin a frame header, and only 0xB6 waits for the
        // coding-type byte.
        inFrameHeader = startCode == 0xB6 || startCode == 0xB3;
        awaitingVop = startCode == 0xB6;
        startCodeOffset = 0;
        this.timeUs = timeUs;
    }

    /**
     * Called to consume some field values from the data presented in {@code data}.
     *
     * @param data      The data to consume from.
     * @param position  The position in {@code data} of the data to consume.
     * @param limit     The position in {@code data} that will be exclusive of the data to consume.
     */
    public final void consume(byte[] data, int position, int limit) {
        if (awaitingVop) {
            // This is the byte after the start code, counted across calls. If one call has
            // position 10 and limit 11, offset 11 is not below the limit and startCodeOffset
            // becomes 1. The next call at position 0 then reads data[0].
            int offset = position + 1 - startCodeOffset;
            if (offset < limit) {
                // this is VOP
                int vopCodingType = (data[offset] & 0b11000000) >> 6;
                // The coding type is the top two bits of that byte; type 0 marks a key frame.
                isKeyFrame = (vopCodingType == 0);
                awaitingVop = false;
            } else {
                // keep parsing later data
                startCodeOffset += (limit - position);
            }
        }
    }

    /**
     * Called to indicate that the end of the frame has been reached.
     *
     * @param timeUs        The stream position at the end of the frame.
     * @param offset        The offset from the current write position to the end of the sample.
     * @param followingMdat Whether sample metadata should be written for the frame.
     */
    public final void emitFrame(long timeUs, int offset, boolean followingMdat) {
        // startFrame must have set a timestamp first.
        Assertions.checkState(this.timeUs != C.TIME_UNSET);
        if (startCode == 0xB6 && followingMdat && inFrameHeader) {
            // The sample duration runs from the previous non-0xB3 frame end to this frame end.
            long lastTimestampUs_ = timeUs - lastTimestampUs;
            output.sampleMetadata(this.timeUs, isKeyFrame ? C.BUFFER_FLAG_KEY_FRAME : 0,
                    (int) lastTimestampUs_, offset, /* cryptoData= */ null);
        }
        // Frames with 0xB3 leave lastTimestampUs as it is, so the next 0xB6 duration spans them.
        if (startCode != 0xB3) {
            lastTimestampUs = timeUs;
        }
    }

    /**
     * Resets all fields.
     */
    public final void reset() {
        inFrameHeader = false;
        awaitingVop = false;
        isKeyFrame = false;
        // -1 matches neither start code, so emitFrame writes no metadata until startFrame runs.
        // Timestamps and startCodeOffset keep their values.
        startCode = -1;
    }
}
