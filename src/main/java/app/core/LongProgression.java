/*
 * Immutable arithmetic sequence of longs that runs from first toward last by a fixed non-zero
 * step. A LongProgressionIterator walks it using those three values.
 */
package app.core;

import kotlin.collections.LongIterator;
import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.LongProgressionIterator;

public abstract class LongProgression implements Iterable, KMappedMarker
{
    public static final Companion Companion;
    public final long first;
    public final long last;
    public final long step;
    
    static {
        Companion = new Companion(null);
    }
    
    public LongProgression(final long start, final long endInclusive, final long step) {
        if (step == 0L) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step != Long.MIN_VALUE) {
            this.first = start;
            // last is the final value the step actually reaches. From 1 to 9 by 3 gives 1, 4, 7,
            // so last is 7. From 10 down to 1 by -4 gives 10, 6, 2, so last is 2.
            this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
            this.step = step;
            return;
        }
        throw new IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.");
    }
    
    public final long getFirst() {
        return this.first;
    }
    
    public final long getLast() {
        return this.last;
    }
    
    @Override
    public LongIterator iterator() {
        // Each call returns a new iterator, so the progression can be walked repeatedly.
        return new LongProgressionIterator(this.first, this.last, this.step);
    }
    
    public static final class Companion
    {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
