/*
 * Collects long values into a growable buffer, where length counts the filled slots and buffer may
 * be larger. toArray copies out exactly length values.
 */
package app.core;

import java.util.Arrays;

public final class LongArrayBuilder extends PrimitiveArrayBuilder {
    public long[] buffer;
    public int length;

    /**
     * The given array counts as already filled, so its values are kept, later adds go after them,
     * and capacity is then raised to at least 10.
     */
    public LongArrayBuilder(long[] bufferWithData) {
        super();
        this.buffer = bufferWithData;
        this.length = bufferWithData.length;
        this.ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        // For example, a 3-slot buffer asked for 10 grows to max(10, 6) = 10 slots, and a 10-slot
        // buffer asked for 11 grows to 20.
        if (this.buffer.length < requiredCapacity) {
            long[] old = this.buffer;
            // grow to at least double the current size
            long[] joined = Arrays.copyOf(old, RangeMath.coerceAtLeast(requiredCapacity, old.length * 2));
            this.buffer = joined;
        }
    }

    @Override
    public int size() {
        return this.length;
    }

    public final void add(long v) {
        // The base-class capacity check runs before the write at index n.
        PrimitiveArrayBuilder.ensureCapacityDefault(this, 0, 1, null);
        long[] jArr = this.buffer;
        int n = this.size();
        this.length = n + 1;
        jArr[n] = v;
    }

    @Override
    public long[] toArray() {
        long[] jArr = Arrays.copyOf(this.buffer, this.size());
        return jArr;
    }
}
