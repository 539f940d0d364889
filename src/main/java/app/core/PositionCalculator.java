package app.core;

import androidx.compose.ui.text.android.LayoutCompat_androidKt;
import androidx.compose.ui.text.android.TextLayout;

/**
 * Calculates horizontal caret positions, caching the most recent result.
 */
public final class PositionCalculator {

    /**
     * System that is used for getting individual caret locations.
     */
    public final TextLayout layout;

    /**
     * Cached calculation data that is used as a base line for calculating new values faster.
     */
    public int cachedKey;
    public float cachedOffset;

    public PositionCalculator(TextLayout layout) {
        this.layout = layout;
        // -1 never equals a key built from a non-negative caret index, so the first call always
        // computes.
        cachedKey = -1;
    }

    public final float computeOffset(int caretIndex, boolean includeGlyphBounds,
                                boolean updateCache, boolean accountForWritingDirection) {
        boolean atLineBounds = false;
        if (includeGlyphBounds) {
            // check whether this caret is at the start or end of its line
            int line = LayoutCompat_androidKt.getLineForOffset(layout.getLayout(), caretIndex,
                    includeGlyphBounds
            );
            int lineStart = layout.getLineStart(line);
            int lineEnd = layout.getLineEnd(line);
            atLineBounds = (caretIndex == lineStart || caretIndex == lineEnd);
        }
        // Packs caret index and variant into one int: caret 5 with writing direction gives 20 at a
        // line start or end and 21 elsewhere; without direction it gives 22 or 23.
        int key =
                4 * caretIndex + (accountForWritingDirection ? (atLineBounds ? 0 : 1) : (atLineBounds
                        ? 2 : 3));
        if (cachedKey == key) {
            return cachedOffset;
        }

        float offset;
        if (accountForWritingDirection) {
            offset = layout.getPrimaryHorizontal(caretIndex, includeGlyphBounds);
        } else {
            offset = layout.getSecondaryHorizontal(caretIndex, includeGlyphBounds);
        }

        // Only one result is kept; getStart and getEnd never replace it, so alternating
        // getCachedStart and getCachedEnd calls recompute each time.
        if (updateCache) {
            cachedKey = key;
            cachedOffset = offset;
        }

        return offset;
    }

    public final float getCachedEnd(int caretIndex) {
        return computeOffset(caretIndex, true, true, false);
    }

    public final float getStart(int caretIndex) {
        return computeOffset(caretIndex, false, false, true);
    }

    public final float getCachedStart(int caretIndex) {
        return computeOffset(caretIndex, true, true, true);
    }

    public final float getEnd(int caretIndex) {
        return computeOffset(caretIndex, false, false, false);
    }
}
