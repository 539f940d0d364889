/*
 * An immutable key for a period, either content or one ad within an ad group, where -1 marks an
 * index that does not apply. The shorter constructors all pass through to the five-argument one
 * and fill the missing indices with -1. Equality covers all five fields, and withPeriodUid reuses
 * the same object when the uid already matches.
 */
package app.core;

public final class MediaPeriodPosition {
  /**
   * Compared with equals, not by identity; a null uid makes equals, hashCode and withPeriodUid
   * throw NullPointerException.
   */
  public final Object periodUid;
  public final int adGroupIndex;
  public final int adIndexInAdGroup;
  public final long windowSequenceNumber;
  public final int nextAdGroupIndex;

  public MediaPeriodPosition(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber, int nextAdGroupIndex) {
    this.periodUid = periodUid;
    this.adGroupIndex = adGroupIndex;
    this.adIndexInAdGroup = adIndexInAdGroup;
    this.windowSequenceNumber = windowSequenceNumber;
    this.nextAdGroupIndex = nextAdGroupIndex;
  }

  public MediaPeriodPosition(Object periodUid, long windowSequenceNumber) {
    // Builds a content-only position with both ad indices at -1, so isAd returns false; the call
    // goes through the four-argument constructor, which also sets nextAdGroupIndex to -1.
    this(periodUid, /* adGroupIndex= */ -1, /* adIndexInAdGroup= */ -1, windowSequenceNumber);
  }

  public MediaPeriodPosition(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber) {
    // nextAdGroupIndex defaults to -1.
    this(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, /* nextAdGroupIndex= */ -1);
  }

  public MediaPeriodPosition(Object periodUid, long windowSequenceNumber, int nextAdGroupIndex) {
    this(
        periodUid,
        /* adGroupIndex= */ -1,
        /* adIndexInAdGroup= */ -1,
        windowSequenceNumber,
        nextAdGroupIndex);
  }

  public MediaPeriodPosition withPeriodUid(Object periodUid) {
    // Returning this when the uids are equal avoids an allocation and keeps identity, which equals
    // checks first.
    return (this.periodUid.equals(periodUid))
        ? this
        : new MediaPeriodPosition(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber, nextAdGroupIndex);
  }

  public boolean isAd() {
    // Only adGroupIndex decides; for example (uid, 2, 0, 7) is an ad, while (uid, 7) from the
    // two-argument constructor is not.
    return adGroupIndex != -1;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MediaPeriodPosition)) {
      return false;
    }
    MediaPeriodPosition other = (MediaPeriodPosition) o;
    return periodUid.equals(other.periodUid)
        && adGroupIndex == other.adGroupIndex
        && adIndexInAdGroup == other.adIndexInAdGroup
        && windowSequenceNumber == other.windowSequenceNumber
        && nextAdGroupIndex == other.nextAdGroupIndex;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + periodUid.hashCode();
    result = 31 * result + adGroupIndex;
    result = 31 * result + adIndexInAdGroup;
    // Only the low 32 bits of windowSequenceNumber are hashed. For example, 5 and 0x100000005
    // contribute the same value, but equals still tells them apart.
    result = 31 * result + (int) windowSequenceNumber;
    result = 31 * result + nextAdGroupIndex;
    return result;
  }
}
