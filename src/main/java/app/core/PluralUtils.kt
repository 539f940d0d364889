package app.core

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

/** Plural forms and small text helpers of the fines screens. */
object PluralUtils {
    /** The form for [count] out of {one, few, many} (1 день, 2 дня, 5 дней, 11 дней). */
    @JvmStatic
    fun getPlural(count: Int, forms: Array<String>): String {
        val n = Math.abs(count) % 100
        return when {
            n in 11..14 -> forms[2]
            n % 10 == 1 -> forms[0]
            n % 10 in 2..4 -> forms[1]
            else -> forms[2]
        }
    }

    /** [number] in [formatRes]; a comma-separated list takes [moreFormatRes] with its first number and the count of the rest. */
    @JvmStatic
    fun getDocumentFormat(c: Context, number: String, formatRes: Int, moreFormatRes: Int): String {
        val numbers = number.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        return if (numbers.size > 1) c.getString(moreFormatRes, numbers[0], numbers.size - 1)
        else c.getString(formatRes, number)
    }

    /** [text] with the first [boldPart] in it in bold. */
    @JvmStatic
    fun getBoldStyleText(text: String, boldPart: String): SpannableString {
        val result = SpannableString(text)
        val start = if (boldPart.isEmpty()) -1 else text.indexOf(boldPart)
        if (start >= 0)
            result.setSpan(StyleSpan(Typeface.BOLD), start, start + boldPart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }
}
