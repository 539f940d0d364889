/*
 * One node in a linked chain of buffer segments. Each segment covers a fixed 65536-byte range of
 * stream positions from start to end and maps a position to an offset in its allocation.
 */
package app.core;

import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.util.Assertions;

public final class BufferSegment implements Allocator.AllocationNode {
   public long start;
   public long end;
   public Allocation allocation;
   public BufferSegment next;

   public BufferSegment(long start, int length) {
      this.initialize(start, 65536);
   }

   /**
    * Subtracts start and adds the allocation's offset. With start 131072, position 131100 and
    * offset 512, the result is 28 + 512 = 540.
    */
   public final int offsetOf(long position) {
      long relative = position - this.start;
      // fails with NullPointerException when no allocation is set
      int offset = this.allocation.offset;
      return (int) relative + offset;
   }

   public final BufferSegment release() {
      this.allocation = null;
      BufferSegment next = this.next;
      this.next = null;
      return next;
   }

   public final void initialize(long start, int length) {
      // Can only be re-initialized after release has cleared the allocation.
      Assertions.checkState(this.allocation == null);
      this.start = start;
      this.end = start + 65536L;
   }

   @Override
   public final Allocation getAllocation() {
      Allocation allocation = this.allocation;
      if (allocation != null) {
         return allocation;
      } else {
         throw new NullPointerException();
      }
   }

   @Override
   public final Allocator.AllocationNode next() {
      BufferSegment next = this.next;
      if (next != null && next.allocation != null) {
         return next;
      }

      return null;
   }
}
