/*
 * Holds an immutable progress value: a current position, the float range it belongs to and a step
 * count, plus one shared indeterminate instance reachable statically or through Companion.
 * Equality and hashing cover all three fields, and only current is validated.
 */
package app.core;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressBarRangeInfo {
    public final float current;
    public final ClosedFloatingPointRange range;
    public final int steps;
    public static final Companion Companion = new Companion(null);
    /**
     * Built through the mask constructor with bit 4 set, so steps becomes 0; current is 0 and the
     * range is the single point 0..0.
     */
    public static final ProgressBarRangeInfo Indeterminate = new ProgressBarRangeInfo(0.0f, RangesKt.rangeTo(0.0f, 0.0f), 0, 4, null);

    public ProgressBarRangeInfo(float current, ClosedFloatingPointRange range, int steps) {
        this.current = current;
        this.range = range;
        this.steps = steps;
        // The check runs after the fields are assigned, but a NaN still makes construction throw,
        // so no instance ever has a NaN current; range and steps are accepted as given.
        if (Float.isNaN(current)) {
            throw new IllegalArgumentException("current must not be NaN");
        }
    }

    // Bit 4 of the mask means "steps" was omitted and defaults to 0.
    public ProgressBarRangeInfo(float current, ClosedFloatingPointRange range, int steps, int mask, DefaultConstructorMarker marker) {
        this(current, range, (mask & 4) != 0 ? 0 : steps);
    }

    public static final ProgressBarRangeInfo indeterminate() {
        return Indeterminate;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final ProgressBarRangeInfo getIndeterminate() {
            return ProgressBarRangeInfo.indeterminate();
        }
    }

    public final float getCurrent() {
        return this.current;
    }

    public final ClosedFloatingPointRange getRange() {
        return this.range;
    }

    public final int getSteps() {
        return this.steps;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProgressBarRangeInfo)) {
            return false;
        }
        ProgressBarRangeInfo progressBarRangeInfo = (ProgressBarRangeInfo) obj;
        // Floats are compared with ==, so 0.0f and -0.0f count as equal; NaN needs no special case
        // because the constructor rejects it.
        return this.current == progressBarRangeInfo.current && Intrinsics.areEqual(this.range, progressBarRangeInfo.range) && this.steps == progressBarRangeInfo.steps;
    }

    @Override
    public int hashCode() {
        // -0.0f is mapped to 0.0f before hashing because floatToIntBits gives the two zeros
        // different bits, while equals treats them as equal; without this, two equal objects could
        // hash differently.
        return (((Float.floatToIntBits(this.current == 0.0f ? 0.0f : this.current) * 31) + this.range.hashCode()) * 31) + this.steps;
    }

    @Override
    public String toString() {
        return "ProgressBarRangeInfo(current=" + this.current + ", range=" + this.range + ", steps=" + this.steps + ')';
    }
}
