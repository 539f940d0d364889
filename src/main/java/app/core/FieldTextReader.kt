package app.core

import android.widget.EditText

/** The value of a document field: its text without the spaces the input mask puts in. */
object FieldTextReader {
    fun getText(field: EditText): String = field.text?.toString()?.replace(" ", "") ?: ""
}
