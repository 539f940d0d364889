package app.core

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat

/** Text helpers of the fines screens. */
object TextStyleHelper {
    /** True when a vehicle has no name of its own, so the screens name it by plate or certificate. */
    fun matchDefAuto(c: Context, name: String?): Boolean = name.isNullOrBlank()

    /** True when a driver has no name of its own, so the screens name it by licence. */
    fun matchDefDriver(c: Context, name: String?): Boolean = name.isNullOrBlank()

    /** [text] with the first [part] in it drawn in [colorRes], and in bold when [bold]. */
    fun getTwoColorStyleText(c: Context, text: String, part: String, bold: Boolean, colorRes: Int): SpannableString {
        val result = SpannableString(text)
        val start = if (part.isEmpty()) -1 else text.indexOf(part)
        if (start >= 0) {
            val end = start + part.length
            result.setSpan(ForegroundColorSpan(ContextCompat.getColor(c, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bold) result.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }
}
