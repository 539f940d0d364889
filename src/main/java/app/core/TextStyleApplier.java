/*
 * Copies a text span style onto an Android text paint. applyTextStyle sets size first, then
 * typeface, locale, font features and geometry, then the paint's color and decoration calls, and
 * then letter spacing. It returns createOverrideStyle's result for letter spacing, background
 * color and baseline shift, which may be null. applyTextPaintFlags separately sets subpixel,
 * linear and hinting state from a motion setting.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Build;

import androidx.compose.ui.text.platform.AndroidTextPaint;

public abstract class TextStyleApplier {
   public static final TextSpanStyle applyTextStyle(AndroidTextPaint paint, TextSpanStyle style, TypefaceResolver resolveTypeface, ScreenDensity textFallbackStyle, boolean forceLetterSpacing) {
      // Sp sizes convert to pixels through the density object, and em sizes scale the paint's
      // current size, so 40px at 1.5em becomes 60px; any other unit leaves the size untouched.
      long fontSizeType = TextUnits.getType(style.getFontSize());
      UnitType.Companion unitTypes = UnitType.Companion;
      if (UnitType.areEqual(fontSizeType, unitTypes.getSp())) {
         paint.setTextSize(textFallbackStyle.toPx(style.getFontSize()));
      } else if (UnitType.areEqual(fontSizeType, unitTypes.getEm())) {
         paint.setTextSize(paint.getTextSize() * TextUnits.getValue(style.getFontSize()));
      }

      // A typeface is resolved only if family, style or weight is set; a missing weight, style or
      // synthesis falls back to its type's default value before resolveTypeface is called.
      if (hasFontFamilies(style)) {
         androidx.compose.ui.text.font.c fontFamily = style.getFontFamily();
         androidx.compose.ui.text.font.i fontWeight = style.getFontWeight();
         androidx.compose.ui.text.font.i weight = fontWeight == null ? androidx.compose.ui.text.font.i.b.c() : fontWeight;
         androidx.compose.ui.text.font.g fontStyle = style.getFontStyle();
         androidx.compose.ui.text.font.g resolvedStyle = androidx.compose.ui.text.font.g.c(fontStyle != null ? fontStyle.i()
               : androidx.compose.ui.text.font.g.b.b());
         androidx.compose.ui.text.font.h fontSynthesis = style.getFontSynthesis();
         paint.setTypeface((Typeface)resolveTypeface.resolve(fontFamily, weight, resolvedStyle,
               androidx.compose.ui.text.font.h.e(fontSynthesis != null ? fontSynthesis.k() : androidx.compose.ui.text.font.h.b.a())));
      }

      // Locales are applied only when a list is set and differs from the current one.
      if (style.getLocaleList() != null && !KotlinChecks.areEqual(style.getLocaleList(), ReadOnlyLocaleList.Companion.getCurrent())) {
         // API 24 and later take the whole list; older releases get only its first locale, or the
         // current locale when the list is empty.
         if (Build.VERSION.SDK_INT >= 24) {
            LocaleListHelper.INSTANCE.setLocaleList(paint, style.getLocaleList());
         } else {
            paint.setTextLocale((style.getLocaleList().isEmpty() ? TextLocale.Companion.getCurrent() : style.getLocaleList().localeAt(0)).toJavaLocale());
         }
      }

      // An empty feature string is skipped, so it never clears settings already on the paint.
      if (style.getFontFeatureSettings() != null && !KotlinChecks.areEqual(style.getFontFeatureSettings(), "")) {
         paint.setFontFeatureSettings(style.getFontFeatureSettings());
      }

      // Scale multiplies and skew adds onto the paint's existing values, so repeated calls on one
      // paint compound.
      if (style.getTextGeometricTransform() != null && !KotlinChecks.areEqual(style.getTextGeometricTransform(), GeometricTransform.Companion.getNone())) {
         paint.setTextScaleX(paint.getTextScaleX() * style.getTextGeometricTransform().getScaleX());
         paint.setTextSkewX(paint.getTextSkewX() + style.getTextGeometricTransform().getSkewX());
      }

      paint.f(style.getColor());
      paint.e(style.getBrush(), LayoutSize.Companion.getUnspecified(), style.getAlpha());
      paint.h(style.getShadow());
      paint.i(style.getTextDecoration());
      paint.g(style.getDrawStyle());
      // Runs after text size and scale-x are final because sp spacing divides by them: at a 20px
      // size, scale 1 and 2px spacing, the paint gets 0.1em. A zero em width leaves spacing
      // unchanged, and zero sp spacing is skipped.
      if (UnitType.areEqual(TextUnits.getType(style.getLetterSpacing()), unitTypes.getSp()) && TextUnits.getValue(style.getLetterSpacing()) != 0.0F) {
         // Sp letter spacing is converted to ems of the current text size
         float emWidth = paint.getTextSize() * paint.getTextScaleX();
         float rp = textFallbackStyle.toPx(style.getLetterSpacing());
         if (emWidth != 0.0F) {
            paint.setLetterSpacing(rp / emWidth);
         }
      } else if (UnitType.areEqual(TextUnits.getType(style.getLetterSpacing()), unitTypes.getEm())) {
         // Em spacing is set as given, with no scale-x adjustment.
         paint.setLetterSpacing(TextUnits.getValue(style.getLetterSpacing()));
      }

      // The background color and baseline shift arrive in the parameters named textColor and
      // shadow.
      return createOverrideStyle(style.getLetterSpacing(), forceLetterSpacing, style.getBackgroundColor(), style.getBaselineShift());
   }

   // Zero is replaced by the smallest positive float.
   public static final float ensureNonZero(float value) {
      return value == 0.0F ? Float.MIN_VALUE : value;
   }

   /**
    * Returns null when none of the three values applies; otherwise it returns a style with only
    * spacing, shift and color set and every other value zero or null. Sp spacing is kept only if
    * forceLetterSpacing is true and the spacing is nonzero. The color is kept only if it is
    * neither unspecified nor transparent. The shift is kept only if it is non-null with a
    * multiplier other than none.
    */
   public static final TextSpanStyle createOverrideStyle(long letterSpacing, boolean forceLetterSpacing, long textColor, BaselineShiftValue shadow) {
      boolean hasShift = false;
      boolean hasLetterSpacing = forceLetterSpacing && UnitType.areEqual(TextUnits.getType(letterSpacing), UnitType.Companion.getSp()) && TextUnits.getValue(letterSpacing) != 0.0F;
      ColorValue.Companion colors = ColorValue.Companion;
      boolean hasColor = !ColorValue.areEqual(textColor, colors.getUnspecified()) && !ColorValue.areEqual(textColor, colors.getTransparent());
      if (shadow != null) {
         float none = BaselineShiftValue.Companion.getNone();
         if (!BaselineShiftValue.areEqual(shadow.getMultiplier(), none)) {
            hasShift = true;
         }
      }

      TextSpanStyle overrideStyle = null;
      if (hasLetterSpacing || hasColor || hasShift) {
         long spacing = hasLetterSpacing ? letterSpacing : TextUnits.Companion.getUnspecified();
         long color = !hasColor ? colors.getUnspecified() : textColor;
         BaselineShiftValue shift = hasShift ? shadow : null;
         overrideStyle = new TextSpanStyle(0L, 0L, null, null, null, null, null, spacing, shift, null, null, color, null, null, null, null, 63103,
               null);
      }

      return overrideStyle;
   }

   public static final boolean hasFontFamilies(TextSpanStyle style) {
      return style.getFontFamily() != null || style.getFontStyle() != null || style.getFontWeight() != null;
   }

   public static final void applyTextPaintFlags(AndroidTextPaint paint, TextMotionSetting motion) {
      if (motion == null) {
         motion = TextMotionSetting.Companion.getDefault();
      }

      // 0x80 is the subpixel text flag, 0x40 the linear text flag
      paint.setFlags(motion.isSubpixelPositioned() ? paint.getFlags() | 0x80 : paint.getFlags() & ~0x80);
      int linearity = motion.getLinearity();
      TextMotionSetting.Linearity.Companion linearities = TextMotionSetting.Linearity.Companion;
      // Linear adds the linear flag and turns hinting off, font hinting turns hinting on, and none
      // turns it off; other values change nothing. Only this branch changes flag bits.
      if (TextMotionSetting.Linearity.areEqual(linearity, linearities.getLinear())) {
         paint.setFlags(paint.getFlags() | 0x40);
         paint.setHinting(0);
      } else if (TextMotionSetting.Linearity.areEqual(linearity, linearities.getFontHinting())) {
         paint.getFlags();
         paint.setHinting(1);
      } else if (TextMotionSetting.Linearity.areEqual(linearity, linearities.getNone())) {
         paint.getFlags();
         paint.setHinting(0);
      } else {
         paint.getFlags();
      }
   }
}
