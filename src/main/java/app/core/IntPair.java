/*
 * Holds two immutable ints that are set once at construction.
 */
package app.core;

import app.core.t7a;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(final t7a context, final int first, final int second) {
        this.first = first;
        this.second = second;
    }
}
