/*
 * Closed range of longs with step 1, built on LongProgression, that is empty whenever first
 * exceeds last. All empty ranges compare equal and share one hash, so EMPTY (1..0) stands for
 * every one of them.
 */
package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.ClosedRange;

public final class LongRange extends LongProgression implements ClosedRange {
  public static final LongRange EMPTY = new LongRange(1L, 0L);

  public static final Companion Companion = new Companion(null);

  public LongRange(final long start, final long endInclusive) {
    super(start, endInclusive, 1L);
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof LongRange) {
      // Example: 5..3 and 10..0 are both empty and therefore equal despite different bounds.
      if (isEmpty() && ((LongRange) other).isEmpty()) {
        return true;
      } else {
        return getFirst() == ((LongRange) other).getFirst()
            && getLast() == ((LongRange) other).getLast();
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (isEmpty()) {
      return -1;
    }
    // Folds each bound's high 32 bits into its low bits, then computes 31*first + last truncated
    // to int; for 1..2 that is 33.
    return (int) (31 * (getFirst()
        ^ (getFirst() >>> 32))
        + (getLast() ^ (getLast() >>> 32))
    );
  }

  @Override
  public Long getStart() {
    return getFirst();
  }

  @Override
  public Long getEndInclusive() {
    return getLast();
  }

  @Override
  public boolean isEmpty() {
    return getFirst() > getLast();
  }

  @Override
  public boolean contains(Comparable value) {
    // The value is cast to Number, so any other Comparable throws ClassCastException.
    return containsValue(((Number) value).longValue());
  }

  public boolean containsValue(long value) {
    return getFirst() <= value && value <= getLast();
  }

  @Override
  public String toString() {
    return getFirst() + ".." + getLast();
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
