/*
 * Bolds the first run of digits, whitespace, dots and commas; for "Year 1 490,00" that is " 1
 * 490,00", and text with no such run stays plain.
 */
package app.core

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Typeface

/** A price line with its amount in bold. */
object PriceFormatter {
    fun format(context: Context, text: String): CharSequence {
        val s = SpannableString(text)
        val m = Regex("[\\d\\s.,]+").find(text) ?: return s
        s.setSpan(StyleSpan(Typeface.BOLD), m.range.first, m.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }
}
