/*
 * Wraps a WindowBounds value, given directly or built from a Rect, and exposes it as a Rect;
 * equality, hashing and text form depend only on the bounds.
 */
package app.core;

import android.graphics.Rect;
import kotlin.jvm.internal.Intrinsics;

public final class WindowMetrics {
    public final WindowBounds bounds;

    public WindowMetrics(WindowBounds _bounds) {
        Intrinsics.checkNotNullParameter(_bounds, "_bounds");
        this.bounds = _bounds;
    }

    public WindowMetrics(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "bounds");
        this.bounds = new WindowBounds(rect);
    }

    public final Rect getBounds() {
        return this.bounds.toRect();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact WindowMetrics class, so an instance of a subclass never equals a
        // plain instance, even when the bounds match.
        if (obj != null && Intrinsics.areEqual(WindowMetrics.class, obj.getClass()) && Intrinsics.areEqual(this.bounds, ((WindowMetrics) obj).bounds)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return this.bounds.hashCode();
    }

    public String toString() {
        return "WindowMetrics { bounds: " + getBounds() + " }";
    }
}
