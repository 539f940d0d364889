/*
 * Builds an Android StaticLayout from a TextLayoutParams bundle through StaticLayout.Builder. It
 * copies each common setting, and adds newer ones only on API levels that have them: justification
 * from 26, fallback line spacing from 28 and line break style from 33. shouldUseFallback reports,
 * by the same API bands, whether fallback line spacing applies to a built layout.
 */
package app.core;

import android.os.Build;
import android.text.StaticLayout;

public final class StaticLayoutFactory implements TextLayoutFactory {
    @Override
    public StaticLayout createLayout(TextLayoutParams params) {
        StaticLayout.Builder builderObtain = StaticLayout.Builder.obtain(params.getText(), params.getStart(), params.getEnd(), params.getPaint(), params.getWidth());
        builderObtain.setTextDirection(params.getTextDirection());
        builderObtain.setAlignment(params.getAlignment());
        builderObtain.setMaxLines(params.getMaxLines());
        builderObtain.setEllipsize(params.getEllipsize());
        builderObtain.setEllipsizedWidth(params.getEllipsizedWidth());
        builderObtain.setLineSpacing(params.getLineSpacingExtra(), params.getLineSpacingMultiplier());
        builderObtain.setIncludePad(params.getIncludePadding());
        builderObtain.setBreakStrategy(params.getBreakStrategy());
        builderObtain.setHyphenationFrequency(params.getHyphenationFrequency());
        builderObtain.setIndents(params.getLeftIndents(), params.getRightIndents());
        // The version-specific setters sit in separate helper classes, and each one is called only
        // inside its version check.
        int i = Build.VERSION.SDK_INT;
        if (i >= 26) {
            Api26LayoutSupport.setJustificationMode(builderObtain, params.getJustificationMode());
        }
        if (i >= 28) {
            Api28LayoutSupport.setUseLineSpacingFromFallbacks(builderObtain, params.getUseFallbackLineSpacing());
        }
        if (i >= 33) {
            Api33LayoutSupport.setLineBreakConfig(builderObtain, params.getLineBreakStyle(), params.getLineBreakWordStyle());
        }
        return builderObtain.build();
    }

    @Override
    public boolean shouldUseFallback(StaticLayout staticLayout, boolean z) {
        // From API 33 the answer is read back from the layout and z is ignored. From 28 to 32 the
        // passed flag z is returned. Older levels always get false.
        int i = Build.VERSION.SDK_INT;
        if (i >= 33) {
            return Api33LayoutSupport.isFallbackLineSpacingEnabled(staticLayout);
        }
        if (i >= 28) {
            return z;
        }
        return false;
    }
}
