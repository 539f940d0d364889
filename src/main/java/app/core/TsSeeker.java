/*
 * Scans transport stream packets peeked from the input for PCR timestamps on one pid, converts
 * each with the TimestampAdjuster, and places targetTimeUs relative to the input position. Peeking
 * leaves that position unchanged, and release drops the buffer's data.
 */
package app.core;

import app.core.BinarySearchSeeker.SeekReader;
import app.core.BinarySearchSeeker.SeekResult;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ts.TsUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * Seeker that obtains seek points by reading timestamps near the seeking target.
 */
public final class TsSeeker implements SeekReader {

  public final int pid;
  public final TimestampAdjuster timestampAdjuster;
  public final ParsableByteArray packetBuffer;

  public TsSeeker(int pid, TimestampAdjuster timestampAdjuster, int timestampSearchBytes) {
    this.pid = pid;
    this.timestampAdjuster = timestampAdjuster;
    this.packetBuffer = new ParsableByteArray();
  }

  @Override
  public final void release() {
    packetBuffer.reset(Util.EMPTY_BYTE_ARRAY, 0);
  }

  @Override
  public final SeekResult read(ExtractorInput input, long targetTimeUs) throws IOException {
    long inputPosition = input.getPosition();

    // At most 112800 bytes are peeked, and fewer near the end of the input.
    int bytesToSearch = (int) Math.min(112800L, input.getLength() - inputPosition);
    packetBuffer.reset(bytesToSearch);
    input.peekFully(packetBuffer.getData(), 0, bytesToSearch);

    // -9223372036854775807L marks an unset time.
    long pcrTimeUsBeforeTarget = -9223372036854775807L;
    long pcrPositionBeforeTarget = -1L;
    long pcrPositionAfterTarget = -1L;

    int limit = packetBuffer.limit();
    while (packetBuffer.bytesLeft() >= 188) {
      byte[] packetBufferData = packetBuffer.getData();
      // Resyncs on the next sync byte from the current position; a 188-byte packet that would run
      // past the peeked data ends the scan.
      int startOfPacket = TsUtil.findSyncBytePosition(packetBufferData, packetBuffer.getPosition(), limit);
      int endOfPacket = startOfPacket + 188;
      if (endOfPacket > limit) {
        break;
      }
      long pcrValue = TsUtil.readPcrFromPacket(packetBuffer, startOfPacket, pid);
      if (pcrValue != -9223372036854775807L) {
        long pcrTimeUs = timestampAdjuster.adjustTsTimestamp(pcrValue);
        // Example with targetTimeUs 5000000: a PCR at 4850000 is earlier and not within 100000 of
        // the target, so it is recorded; a following PCR at 4930000 is within range, so that
        // packet's position is returned. A PCR past the target returns the position of the last
        // earlier PCR's packet, or asks for an earlier seek if none was seen.
        if (pcrTimeUs > targetTimeUs) {
          if (pcrTimeUsBeforeTarget == -9223372036854775807L) {
            return SeekResult.seekRequired(pcrTimeUs, inputPosition);
          }
          long targetPosition = inputPosition + pcrPositionBeforeTarget;
          return SeekResult.timestampFound(targetPosition);
        } else if (100000L + pcrTimeUs > targetTimeUs) {
          long targetPosition = inputPosition + startOfPacket;
          return SeekResult.timestampFound(targetPosition);
        }
        pcrPositionBeforeTarget = startOfPacket;
        pcrTimeUsBeforeTarget = pcrTimeUs;
      }
      packetBuffer.setPosition(endOfPacket);
      // Offset just past the last whole packet scanned, used as the resume position when the
      // window ends without passing the target.
      pcrPositionAfterTarget = endOfPacket;
    }
    return pcrTimeUsBeforeTarget != -9223372036854775807L
        ? SeekResult.positionFound(pcrTimeUsBeforeTarget, inputPosition + pcrPositionAfterTarget)
        : SeekResult.NOT_FOUND;
  }
}
