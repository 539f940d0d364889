/*
 * Span that sets one fixed typeface on the paint both when text is measured and when it is drawn.
 * This keeps measured widths consistent with the glyphs that are drawn.
 */
package app.core;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class CustomTypefaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }


    /**
     * Only the typeface is replaced; size, color and other paint settings stay as the caller left
     * them.
     */
    public final void applyTypeface(Paint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        applyTypeface(drawState);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint);
    }
}
