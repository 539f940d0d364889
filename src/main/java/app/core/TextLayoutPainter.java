/*
 * Draws a laid-out text result onto a canvas. It clips to the layout size when the text overflows
 * and the overflow mode is not Visible, falls back to default decoration, shadow and draw style
 * when the style leaves them unset, and then paints the paragraphs with either the style's brush
 * and alpha or its solid color. The canvas save is paired with a restore in finally, so the clip
 * does not leak into later drawing even if painting throws.
 */
package app.core;

import androidx.compose.ui.text.MultiParagraph;

public final class TextLayoutPainter {
   public static final TextLayoutPainter INSTANCE = new TextLayoutPainter();

   public final void paint(DrawCanvas canvas, TextLayoutData layoutResult) {
      // Example: text that overflows its box with ellipsis overflow is clipped, while the same
      // text with Visible overflow draws past the box.
      boolean clipped = layoutResult.hasVisualOverflow()
            && !TextOverflowMode.isEqual(layoutResult.getLayoutInput().getOverflow(), TextOverflowMode.Companion.getVisible());
      if (clipped) {
         float width = PackedIntSize.getWidth(layoutResult.getSize());
         float height = PackedIntSize.getHeight(layoutResult.getSize());
         EditorState clipRect = Rects.fromOffsetAndSize(PackedFloat.Companion.getZero(), PackedSizes.of(width, height));
         // save() comes before the clip, so restore() in the finally removes exactly this clip.
         canvas.save();
         DrawCanvasDefaults.clipRectWithDefaults(canvas, clipRect, 0, 2, null);
      }

      TextSpanStyle textStyle = layoutResult.getLayoutInput().getStyle().getSpanStyle();
      TextDecorationStyle decoration = textStyle.getTextDecoration();
      if (decoration == null) {
         decoration = TextDecorationStyle.Companion.getNone();
      }

      TextShadow shadow = textStyle.getShadow();
      if (shadow == null) {
         shadow = TextShadow.Companion.getNone();
      }

      DrawingStyle drawStyle = textStyle.getDrawStyle();
      if (drawStyle == null) {
         drawStyle = FillDrawingStyle.INSTANCE;
      }

      try {
         PaintBrush brush = textStyle.getBrush();
         if (brush != null) {
            float alpha;
            if (textStyle.getForegroundStyle() != androidx.compose.ui.text.style.b.b_2.b) {
               alpha = textStyle.getForegroundStyle().a();
            } else {
               alpha = 1.f;
            }

            MultiParagraph.F(layoutResult.getMultiParagraph(), canvas, brush, alpha, shadow, decoration, drawStyle, 0, 64, null);
         } else {
            long color;
            if (textStyle.getForegroundStyle() != androidx.compose.ui.text.style.b.b_2.b) {
               color = textStyle.getForegroundStyle().c();
            } else {
               color = ColorValue.Companion.getUnspecified();
            }

            MultiParagraph.D(layoutResult.getMultiParagraph(), canvas, color, shadow, decoration, drawStyle, 0, 32, null);
         }
      } finally {
         if (clipped) {
            canvas.restore();
         }

      }

   }
}
