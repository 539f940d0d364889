package app.core

import android.widget.TextView

/**
 * The trimmed text of a form field, never null.
 */
object FieldTextReader {
    fun getText(field: TextView): String = field.text?.toString()?.trim() ?: ""
}
