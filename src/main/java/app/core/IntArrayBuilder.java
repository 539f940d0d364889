/*
 * Growable int array builder. add appends at the current size after ensuring room, the buffer
 * grows by copying into a larger array, and copyData or toArray return a copy trimmed to the
 * filled length.
 */
package app.core;

import java.util.Arrays;

public final class IntArrayBuilder extends PrimitiveArrayBuilder {
    public int[] buffer;
    public int size;

    public /* synthetic */ IntArrayBuilder(int[] bufferWithData, DefaultConstructorMarker marker) {
        this(bufferWithData);
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public Object toArray() {
        return PrimitiveArrays.box(copyData());
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        // Grows only when the buffer is shorter than required; the new length is IntMath.atLeast
        // of the requirement and twice the current length.
        if (PrimitiveArrays.size(this.buffer) < requiredCapacity) {
            int[] current = this.buffer;
            int[] copy = Arrays.copyOf(current, IntMath.atLeast(requiredCapacity, PrimitiveArrays.size(current) * 2));
            this.buffer = PrimitiveArrays.create(copy);
        }
    }

    public IntArrayBuilder(int[] bufferWithData) {
        this.buffer = bufferWithData;
        // The whole incoming array counts as already filled.
        this.size = PrimitiveArrays.size(bufferWithData);
        ensureCapacity(10);
    }

    public final void add(int value) {
        PrimitiveArrayBuilder.ensureCapacityDefault(this, 0, 1, null);
        int[] current = this.buffer;
        int index = getSize();
        this.size = index + 1;
        PrimitiveArrays.set(current, index, value);
    }

    public int[] copyData() {
        // Trims to the filled length, so spare capacity never leaks out.
        int[] copy = Arrays.copyOf(this.buffer, getSize());
        return PrimitiveArrays.create(copy);
    }
}
