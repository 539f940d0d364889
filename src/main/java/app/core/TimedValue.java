/*
 * Mutable pair of a long time and a float value, with equality and hashing based on both fields.
 */
package app.core;

/**
 * Data point at a single time instant with its value.
 */
public final class TimedValue {
    /**
     * Both fields can be changed after construction. Changing one while the object sits in a
     * hash-based collection changes its hash and breaks lookups.
     */
    public long time;
    public float value;

    public TimedValue(long time, float value) {
        this.time = time;
        this.value = value;
    }

    public final float getValue() {
        return value;
    }

    public final long getTime() {
        return time;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TimedValue)) return false;

        TimedValue that = (TimedValue) other;

        if (time != that.time) return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0f from -0.0f. This matches the
        // floatToIntBits value used in hashCode, so equal objects always hash alike.
        if (Float.compare(value, that.value) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(time);
        result = 31 * result + Float.floatToIntBits(value);
        return result;
    }

    @Override
    public String toString() {
        return "DataPointAtTime(time=" + time + ", dataPoint=" + value + ")";
    }
}
