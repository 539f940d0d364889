/*
 * One-method contract for receivers that accept a mask rectangle as a RectF.
 */
package app.core;

import android.graphics.RectF;

public interface MaskRectTarget {
    void setMaskRectF(RectF rectF);
}
