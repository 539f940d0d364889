/*
 * Computes horizontal shifts for one ellipsized line of a Layout whose text extends past the
 * layout's edge. The left variant handles left-to-right paragraphs whose line starts at negative
 * x. The right variant handles right-to-left paragraphs whose line ends beyond the width. Each
 * takes the span of the kept text up to the ellipsis start, adds the width of "…" drawn with the
 * given paint, and places that span by paragraph alignment, centred or flush; any other line
 * yields 0.
 */
package app.core;

import android.graphics.Paint;
import android.text.Layout;

public abstract class TextEllipsisUtils {

    /**
     * Direction 1 is Layout.DIR_LEFT_TO_RIGHT; the line must be ellipsized as TextLayoutUtils
     * reports and begin left of zero.
     */
    public static final float getLeftEllipsisOffset(Layout layout, int i, Paint paint) {
        float lineLeft = layout.getLineLeft(i);
        if (TextLayoutUtils.isEllipsized(layout, i) && layout.getParagraphDirection(i) == 1 && lineLeft < 0.0f) {
            // Width from the line's left edge to where the ellipsis starts, plus the ellipsis
            // glyph width.
            float measureText = (layout.getPrimaryHorizontal(layout.getLineStart(i) + layout.getEllipsisStart(i)) - lineLeft) + paint.measureText("…");
            Layout.Alignment paragraphAlignment = layout.getParagraphAlignment(i);
            // Example: lineLeft -20, width 200, measured 150 gives 20 + 25 = 45 when centred, else
            // 20 + 50 = 70.
            return (paragraphAlignment == Layout.Alignment.ALIGN_CENTER ? Math.abs(lineLeft) + ((layout.getWidth() - measureText) / 2.0f) : Math.abs(lineLeft) + (layout.getWidth() - measureText));
        }
        return 0.0f;
    }

    /**
     * When bit 2 of the mask is set, the paint argument is replaced by the layout's own paint; the
     * last argument is ignored.
     */
    public static float getLeftEllipsisOffset$default(Layout layout, int i, Paint paint, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            paint = layout.getPaint();
        }
        return getLeftEllipsisOffset(layout, i, paint);
    }

    public static final float getRightEllipsisOffset(Layout layout, int i, Paint paint) {
        if (TextLayoutUtils.isEllipsized(layout, i)) {
            int paragraphDirection = layout.getParagraphDirection(i);
            // Direction -1 is Layout.DIR_RIGHT_TO_LEFT; only lines whose right edge passes the
            // layout width are shifted.
            if (paragraphDirection == -1 && layout.getWidth() < layout.getLineRight(i)) {
                float primaryHorizontal = layout.getPrimaryHorizontal(layout.getLineStart(i) + layout.getEllipsisStart(i));
                float measureText = (layout.getLineRight(i) - primaryHorizontal) + paint.measureText("…");
                Layout.Alignment paragraphAlignment = layout.getParagraphAlignment(i);
                // Example: width 200, lineRight 230, measured 150 gives -30 - 25 = -55 when
                // centred, else -30 - 50 = -80.
                return (paragraphAlignment == Layout.Alignment.ALIGN_CENTER ? (layout.getWidth() - layout.getLineRight(i)) - ((layout.getWidth() - measureText) / 2.0f) : (layout.getWidth() - layout.getLineRight(i)) - (layout.getWidth() - measureText));
            }
        }
        return 0.0f;
    }

    /**
     * Same mask rule as the left variant: bit 2 substitutes the layout's paint.
     */
    public static float getRightEllipsisOffset$default(Layout layout, int i, Paint paint, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            paint = layout.getPaint();
        }
        return getRightEllipsisOffset(layout, i, paint);
    }
}
