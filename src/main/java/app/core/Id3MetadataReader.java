/*
 * Reads consecutive ID3 tags at the input's current position, decodes the first one into metadata
 * and skips the rest, then consumes all of them. Returns null when no tag is present.
 */
package app.core;

import com.google.android.gms.internal.ads.zzbk;

import java.io.EOFException;
import java.io.IOException;

public final class Id3MetadataReader {
   public final ParsableBytes header = new ParsableBytes(10);

   public final zzbk readMetadata(ExtractorInput input, DecodeOptions options) throws IOException {
      zzbk metadata = null;
      int totalLength = 0;

      // Each pass peeks one 10-byte header. An EOFException on that peek, or a missing marker,
      // ends the loop.
      while(true) {
         try {
            input.peekFully(this.header.getData(), 0, 10);
         } catch (EOFException ignored) {
            break;
         }

         this.header.setPosition(0);
         // 0x494433 is the "ID3" tag marker
         if (this.header.readUnsignedInt24() != 4801587) {
            break;
         }

         this.header.skipBytes(3);
         // The size counts the bytes after the header and is read as a synchsafe integer of 7 bits
         // per byte. For example, bytes 00 00 02 01 give 257, so the tag spans 267 bytes.
         int framesSize = this.header.readSynchSafeInt();
         int totalTagSize = 10 + framesSize;
         if (metadata == null) {
            byte[] frames = new byte[totalTagSize];
            System.arraycopy(this.header.getData(), 0, frames, 0, 10);
            input.peekFully(frames, 10, framesSize);
            metadata = Id3Decoder.decode(frames, totalTagSize, options, new Id3Callback());
         } else {
            input.advancePeekPosition(framesSize);
         }

         totalLength += totalTagSize;
      }

      // Peeking has not moved the read position, so the skip consumes exactly the summed tag
      // lengths, or nothing when no tag was found.
      input.resetPeekPosition();
      input.skipFully(totalLength);
      return metadata;
   }
}
