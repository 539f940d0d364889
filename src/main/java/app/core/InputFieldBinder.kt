package app.core

import android.view.View
import android.widget.EditText

/** Makes a summary field read-only: a tap goes to its click listener, no keyboard opens. */
class InputFieldBinder(layout: View, editText: EditText) {
    init {
        editText.isFocusable = false
        editText.isCursorVisible = false
        editText.keyListener = null
        layout.isClickable = true
    }
}
