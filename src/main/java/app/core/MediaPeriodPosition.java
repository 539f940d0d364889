package app.core;

/**
 * Immutable position value. -1 in any index field means that index is not set.
 */
public final class MediaPeriodPosition {
  public final Object periodUid;
  public final int windowIndex;
  public final int periodIndex;
  public final long positionUs;
  public final int adGroupIndex;

  public MediaPeriodPosition(Object periodUid, int windowIndex, int periodIndex, long positionUs, int adGroupIndex) {
    this.periodUid = periodUid;
    this.windowIndex = windowIndex;
    this.periodIndex = periodIndex;
    this.positionUs = positionUs;
    this.adGroupIndex = adGroupIndex;
  }

  public MediaPeriodPosition(Object periodUid, long positionUs) {
    // Both indices default to -1.
    this(periodUid, /* windowIndex= */ -1, /* periodIndex= */ -1, positionUs);
  }

  public MediaPeriodPosition(Object periodUid, int windowIndex, int periodIndex, long positionUs) {
    // adGroupIndex defaults to -1.
    this(periodUid, windowIndex, periodIndex, positionUs, /* adGroupIndex= */ -1);
  }

  public MediaPeriodPosition(Object periodUid, long positionUs, int adGroupIndex) {
    this(
        periodUid,
        /* windowIndex= */ -1,
        /* periodIndex= */ -1,
        positionUs,
        adGroupIndex);
  }

  public MediaPeriodPosition withPeriodUid(Object periodUid) {
    // Returns this when the uid is unchanged, so no object is created. periodUid must be non-null,
    // because equals and hashCode call it directly.
    return (this.periodUid.equals(periodUid))
        ? this
        : new MediaPeriodPosition(periodUid, windowIndex, periodIndex, positionUs, adGroupIndex);
  }

  public boolean isAd() {
    return windowIndex != -1;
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
        && windowIndex == other.windowIndex
        && periodIndex == other.periodIndex
        && positionUs == other.positionUs
        && adGroupIndex == other.adGroupIndex;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + periodUid.hashCode();
    result = 31 * result + windowIndex;
    result = 31 * result + periodIndex;
    // Only the low 32 bits of positionUs are hashed. For example, 5 and 0x100000005 contribute the
    // same value, but equals still tells them apart.
    result = 31 * result + (int) positionUs;
    result = 31 * result + adGroupIndex;
    return result;
  }
}
