/*
 * Task whose zza returns Timing.readTimestamp applied to the stored source; the callback goes to
 * BaseTask.
 */
package app.core;

public final class TimestampSource extends BaseTask {
  public final Timing source;

  @Override
  public final long zza() {
    return Timing.readTimestamp(source);
  }

  public TimestampSource(final Timing source, Callback callback) {
    super(callback);
    this.source = source;
  }
}
