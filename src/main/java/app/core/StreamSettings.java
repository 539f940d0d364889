/*
 * An immutable stream description. Its constructor validates the key, the label and the sizes, and
 * its with* methods copy every field into a new instance with a few replaced, so each copy passes
 * the same checks.
 */
package app.core;

import com.google.android.gms.common.internal.Preconditions;

final public class StreamSettings {
    final public String key;
    final public String label;
    final public long bitrate;
    final public long width;
    final public long height;
    final public long offset;
    final public long duration;
    final public Long startTime;
    final public Long endTime;
    final public Long retryCount;
    final public Boolean enabled;

    public StreamSettings(
            String key,
            String label,
            long bitrate,
            long width,
            long height,
            long offset,
            long duration,
            Long startTime,
            Long endTime,
            Long retryCount,
            Boolean enabled) {
        // Key and label must be non-null and non-empty, and bitrate, width, height and duration
        // must be zero or more, otherwise the constructor throws IllegalArgumentException. Offset
        // and the boxed fields are not checked.
        Preconditions.checkNotEmpty(key);
        Preconditions.checkNotEmpty(label);
        Preconditions.checkArgument(bitrate >= 0L);
        Preconditions.checkArgument(width >= 0L);
        Preconditions.checkArgument(height >= 0L);
        Preconditions.checkArgument(duration >= 0L);

        this.key = key;
        this.label = label;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.duration = duration;
        this.startTime = startTime;
        this.endTime = endTime;
        this.retryCount = retryCount;
        this.enabled = enabled;
    }

    public StreamSettings(
            String key,
            String label,
            long bitrate,
            long width,
            long height,
            long offset,
            Long startTime,
            Long endTime,
            Long retryCount,
            Boolean enabled) {
        // Same as the full constructor, with duration fixed at 0.
        this(key, label, bitrate, width, height, offset, 0, startTime, endTime, retryCount, enabled);
    }

    public StreamSettings withOffset(long offset) {
        return new StreamSettings(key, label, bitrate, width, height, offset, duration, startTime, endTime, retryCount, enabled);
    }

    /**
     * Replaces both duration and startTime. The long startTime is boxed into the Long field, so a
     * copy made here never has a null start time.
     */
    public StreamSettings withDuration(long duration, long startTime) {
        return new StreamSettings(key, label, bitrate, width, height, offset, duration, startTime, endTime, retryCount, enabled);
    }

    public StreamSettings withTimes(Long endTime, Long retryCount, Boolean enabled) {
        // false is stored as null, so withTimes(5L, 2L, false) yields an enabled value of null,
        // while true and null pass through unchanged.
        enabled = enabled != null && !enabled ? null : enabled;

        return new StreamSettings(key, label, bitrate, width, height, offset, duration, startTime, endTime, retryCount, enabled);
    }
}
