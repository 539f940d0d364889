/*
 * Character style that sets underline and strike-through on the text paint from two flags fixed at
 * construction; a false flag turns that effect off for the spanned text.
 */
package app.core;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class UnderlineStrikeStyle extends CharacterStyle {

    public final boolean underline;
    public final boolean strikeThrough;

    public UnderlineStrikeStyle(boolean underline, boolean strikeThrough) {
        this.underline = underline;
        this.strikeThrough = strikeThrough;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(underline);
        tp.setStrikeThruText(strikeThrough);
    }
}
