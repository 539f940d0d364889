/*
 * Compose snapshot mutation policy that treats no two values as equivalent, so every write counts
 * as a change. Merging falls back to the interface's default.
 */
package app.core;

import androidx.compose.runtime.SnapshotMutationPolicy;

public final class NeverEqualPolicy implements SnapshotMutationPolicy {
    public static final NeverEqualPolicy INSTANCE = new NeverEqualPolicy();

    @Override
    public Object merge(Object previous, Object current, Object applied) {
        return SnapshotMutationPolicy.DefaultImpls.merge(this, previous, current, applied);
    }

    @Override
    public boolean equivalent(Object a, Object b) {
        return false;
    }

    @Override
    public String toString() {
        return "NeverEqualPolicy";
    }
}
