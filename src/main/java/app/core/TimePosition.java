/*
 * Immutable pair of a time in microseconds and a position, with value equality. ZERO is a shared
 * instance for time 0 at position 0.
 */
package app.core;

public final class TimePosition {
    public final  long timeUs;
    public final  long position;

    public static final TimePosition ZERO = new TimePosition(0, 0);


    public TimePosition(long time, long pos) {
        this.timeUs = time;
        this.position = pos;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (null != other && TimePosition.class == other.getClass()) {
            TimePosition tt = (TimePosition) other;
            return this.timeUs == tt.timeUs && this.position == tt.position;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each long is cast to int, which keeps only its low 32 bits; timeUs 2 and position 5 give
        // 2*31+5 = 67.
        int result = (int) this.timeUs;
        return result * 31 + (int) this.position;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("[timeUs=").append(this.timeUs).append(", position=").append(this.position).append("]").toString();
    }
}
