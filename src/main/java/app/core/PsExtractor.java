/*
 * Peeks up to 20000 bytes from the current input position into a reusable buffer, then walks it
 * pack by pack. Each pack's clock value goes through the timestamp adjuster and is compared with
 * the target. The scan stops with a found, overestimated or underestimated result, or it runs out
 * of bytes. Between packs it skips the rest of the pack header, an optional system header and any
 * PES packets. reset clears the buffer.
 */
package app.core;

import java.io.IOException;

/**
 * Searches MPEG-2 PS pack headers for the system clock reference nearest to a target time.
 */
public final class PsExtractor implements TimestampSeeker {

  public final TimestampConverter timestampAdjuster;
  public final ParsableBuffer packetBuffer;

  public PsExtractor(TimestampConverter timestampAdjuster, SeekerConfig cBuilder) {
     this.timestampAdjuster = timestampAdjuster;
     this.packetBuffer = new ParsableBuffer();

  }

  @Override
  public final SeekResult read(ExtractorInputSource input, long timeUs) throws IOException {
    long inputPosition = input.getPosition();
    // Example: position 1000 and length 15000 give 14000 bytes; a larger remaining length is
    // capped at 20000.
    int bytesToSearch = (int) Math.min(20000L, input.getLength() - inputPosition);

    this.packetBuffer.reset(bytesToSearch);

    input.peekFully(this.packetBuffer.getData(), 0, bytesToSearch);
    // -9223372036854775807L is the no-value marker, both here and as readScrValue's result when it
    // gets no clock value.
    long lastScrValueUs = -9223372036854775807L;
    int lastScrPositionUs = -1;
    int lastSyncBytePosition = -1;
    while (true) {
      int bytesLeft = this.packetBuffer.bytesLeft();
      if (bytesLeft < 4) {
        // Reached the end of the searched bytes without passing the target time
        if (lastScrValueUs != -9223372036854775807L) {
          // An earlier pack had a clock value short of the target; report that value with the
          // buffer position reached after the last pack that was skipped.
          return SeekResult.underestimated(lastScrValueUs, inputPosition + lastScrPositionUs);
        } else {
          return SeekResult.NOT_FOUND;
        }
      }

      // A pack starts where the four bytes at the position equal 442; anything else moves the
      // search on by one byte.
      if (PsSeekerUtil.peekIntAt(
              this.packetBuffer.getData(),
              this.packetBuffer.getPosition()) != 442) {
        // Failed to find the beginning of a packet. Continue searching on the next byte.
        this.packetBuffer.skipBytes(1);
        continue;
      }

      this.packetBuffer.skipBytes(4);


      long newScrValueUs = PsScrReader.readScrValue(this.packetBuffer);
      if (newScrValueUs != -9223372036854775807L) {
        long newScrValuePts = this.timestampAdjuster.adjust(newScrValueUs);
        // Cases for target 5000000: a first clock value of 6000000 is overestimated at the search
        // start; 6000000 after an earlier value returns the earlier pack's position; 4950000 is
        // within the 100000 margin and returns the current position; 4800000 is recorded and the
        // search goes on.
        if (newScrValuePts > timeUs) {
          if (lastScrValueUs == -9223372036854775807L) {
            return SeekResult.overestimated(newScrValuePts, inputPosition);
          } else {
            return SeekResult.targetFound(inputPosition + lastSyncBytePosition);
          }

        } else if (100000L + newScrValuePts > timeUs) {
          return SeekResult.targetFound(inputPosition + this.packetBuffer.getPosition());
        }
        lastScrValueUs = newScrValuePts;
        // Position just after this pack's start code, used if a later pack overshoots the target.
        lastSyncBytePosition = this.packetBuffer.getPosition();
      }

      // Skip the rest of the pack header, the system header and following PES packets, or jump to the limit
      int limit0 = this.packetBuffer.limit();
      skipPack:
      {
        // Each failed bounds check sets the position to the limit, which ends the outer loop at
        // its next bytesLeft check.
        if (this.packetBuffer.bytesLeft() < 10) {
          this.packetBuffer.setPosition(limit0);
          break skipPack;
        }

        this.packetBuffer.skipBytes(9);

        // The header needs 10 bytes: nine are skipped and the tenth is read. Only its low three
        // bits count, so 0 to 7 further bytes are skipped.
        int length0 = this.packetBuffer.readUnsignedByte() & 7;

        if (this.packetBuffer.bytesLeft() < length0) {
          this.packetBuffer.setPosition(limit0);
          break skipPack;
        }

        this.packetBuffer.skipBytes(length0);

        if (this.packetBuffer.bytesLeft() < 4) {
          this.packetBuffer.setPosition(limit0);
          break skipPack;
        }

        // 443 marks a system header; the two-byte length after it says how many bytes to skip.
        if (PsSeekerUtil.peekIntAt(this.packetBuffer.getData(), this.packetBuffer.getPosition()) == 443) {
          this.packetBuffer.skipBytes(4);

          int systemHeaderLength = this.packetBuffer.readUnsignedShort();
          if (this.packetBuffer.bytesLeft() < systemHeaderLength) {
            this.packetBuffer.setPosition(limit0);
            break skipPack;
          }

          this.packetBuffer.skipBytes(systemHeaderLength);
        }

        // Skip PES packets until the next pack, an end code or anything without the packet start code prefix
        while (this.packetBuffer.bytesLeft() >= 4) {
          int startCodeInt = PsSeekerUtil.peekIntAt(this.packetBuffer.getData(), this.packetBuffer.getPosition());

          // Stops at the next pack (442), at 441, or where the top three bytes are not the
          // 0x000001 prefix: 0x000001E0 goes on, 0x12345678 stops.
          if (startCodeInt == 442 || startCodeInt == 441 || (startCodeInt >>> 8) != 1) {
            break;
          }

          this.packetBuffer.skipBytes(4);
          if (this.packetBuffer.bytesLeft() < 2) {
            this.packetBuffer.setPosition(limit0);
            break;
          }
          int length1 = this.packetBuffer.readUnsignedShort();

          // Jumps over the packet body by its two-byte length, clamped to the limit, so a length
          // that runs past the searched bytes ends the scan.
          this.packetBuffer.setPosition(Math.min(this.packetBuffer.limit(), this.packetBuffer.getPosition() + length1));
        }
      }

      lastScrPositionUs = this.packetBuffer.getPosition();
    }
  }

  @Override
  public final void reset() {
    final byte[] array = ByteArrays.EMPTY;
    this.packetBuffer.reset(array, 0);

  }

}
