/*
 * Wraps a bitmap with a drawing position, a separate touch rectangle and a selection flag. bounds
 * starts at the origin, sized to the bitmap. draw paints at the top-left of bounds, and contains
 * hit-tests against touchArea, which setPositionWithSlop keeps equal to bounds grown by the slop.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import kotlin.jvm.internal.Intrinsics;

public final class TouchableBitmap {
    public final Bitmap bitmap;
    public final Rect bounds;
    public boolean selected;
    /**
     * Empty until setPositionWithSlop runs, so contains returns false for every point before then.
     */
    public final Rect touchArea;

    public TouchableBitmap(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.bitmap = bitmap;
        this.bounds = new Rect();
        this.touchArea = new Rect();
        this.bounds.set(0, 0, bitmap.getWidth(), this.bitmap.getHeight());
    }

    public final void draw(Canvas canvas, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Bitmap bitmap = this.bitmap;
        Rect rect = this.bounds;
        canvas.drawBitmap(bitmap, rect.left, rect.top, paint);
    }

    public final int getWidth() {
        return this.bounds.width();
    }

    public final int getHeight() {
        return this.bounds.height();
    }

    public final boolean contains(float f, float f2) {
        // The casts truncate toward zero and the comparisons are strict, so points on the edge
        // miss. For example, a 100x50 bitmap placed at (10,20) with slop 5 gives touchArea
        // 5,15,115,75. A call to contains(5.9, 30) truncates to 5, and the test 5 > 5 fails.
        int i = (int) f;
        int i2 = (int) f2;
        Rect rect = this.touchArea;
        return i > rect.left && i < rect.right && i2 > rect.top && i2 < rect.bottom;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }

    // Moves the bitmap to (i, i2) and grows the touch area by i3 on every side.
    public final void setPositionWithSlop(int i, int i2, int i3) {
        this.bounds.set(i, i2, this.bitmap.getWidth() + i, this.bitmap.getHeight() + i2);
        this.touchArea.set(this.bounds.left - i3, this.bounds.top - i3, this.bounds.right + i3, this.bounds.bottom + i3);
    }
}
