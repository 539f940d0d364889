/*
 * Groups appended samples into chunks of at most 16 and emits each chunk as one sample through a
 * NalOutput. peekHeader must first find a matching header; until it does, appendChunk ignores
 * samples. flushChunk emits whatever is pending, and reset drops pending samples without emitting
 * them.
 */
package app.core;

import java.io.IOException;

public final class TrueHdSampleReader {
   public long chunkTimeUs;
   public int chunkFlags;
   public int chunkSize;
   public int chunkOffset;
   public boolean pendingStart;
   public int pendingCount;
   public final byte[] header = new byte[10];

   public final void flushChunk(NalOutput output, SampleMetadata metadata) {
      if (this.pendingCount > 0) {
         output.outputSample(this.chunkTimeUs, this.chunkFlags, this.chunkSize, this.chunkOffset, metadata);
         this.pendingCount = 0;
      }
   }

   public final void reset() {
      this.pendingStart = false;
      this.pendingCount = 0;
   }

   public final void appendChunk(NalOutput output, long timeUs, int flags, int sampleSize, int size,
                                 SampleMetadata metadata) {
      ArgumentChecks.checkArgument(this.chunkOffset <= sampleSize + size, "TrueHD chunk samples must be contiguous in the sample queue.");
      if (this.pendingStart) {
         // The first sample of a chunk sets its time and flags; later samples only add to its
         // size. For example, 16 samples of 100 bytes flush as one 1600-byte sample carrying the
         // first sample's time.
         int chunkCount = this.pendingCount++;
         if (chunkCount == 0) {
            this.chunkTimeUs = timeUs;
            this.chunkFlags = flags;
            this.chunkSize = 0;
         }

         this.chunkSize += sampleSize;
         this.chunkOffset = size;
         if (this.pendingCount >= 16) {
            this.flushChunk(output, metadata);
         }
      }
   }

   public final void peekHeader(ExtractorInput input) throws IOException {
      if (!this.pendingStart) {
         input.peekFully(this.header, 0, 10);
         // Resetting the peek position leaves the header bytes unconsumed.
         input.resetPeekPosition();
         int[] table = AudioTables.table;
         // Compares bytes 4 to 7 against a fixed pattern, ignoring the low bit of byte 7. Once a
         // match sets pendingStart, later calls skip the peek until reset.
         if (this.header[4] == -8 && this.header[5] == 114 && this.header[6] == 111 && (this.header[7] & 254) == 186) {
            this.pendingStart = true;
         }
      }
   }
}
