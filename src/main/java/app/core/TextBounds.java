/*
 * Measures a character range with Paint.getTextBounds, which writes the bounding box into the
 * caller's Rect.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.Rect;

public final class TextBounds {
    public static final TextBounds INSTANCE = new TextBounds();

    public static final void measureTextBounds(Paint paint, CharSequence text, int start, int end, Rect bounds) {
        paint.getTextBounds(text, start, end, bounds);
    }
}
