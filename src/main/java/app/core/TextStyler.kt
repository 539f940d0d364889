package app.core

import android.widget.TextView

/** Small text-view settings shared by the purchase buttons. */
object TextStyler {

    @JvmStatic
    fun setLineCount(textView: TextView, lines: Int) {
        textView.setLines(lines)
    }
}
