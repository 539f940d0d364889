package app.core

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Input mask of the document fields: in a format like "[__] [__] [______]" each "_" takes one
 * letter or digit and any other character outside brackets is put in as typed.
 */
object MaskedInput {
    interface Listener {
        fun onTextChanged(completed: Boolean, extractedValue: String, formattedValue: String)
    }

    fun attach(field: EditText, format: String, listener: Listener): TextWatcher {
        val mask = format.replace("[", "").replace("]", "")
        val slots = mask.count { it == '_' }
        val watcher = object : TextWatcher {
            private var editing = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (editing) return
                val extracted = s.filter { it.isLetterOrDigit() }.take(slots).toString()
                val formatted = StringBuilder()
                var next = 0
                for (c in mask) {
                    if (next == extracted.length) break
                    if (c == '_') formatted.append(extracted[next++]) else formatted.append(c)
                }
                if (formatted.toString() != s.toString()) {
                    editing = true
                    s.replace(0, s.length, formatted)
                    editing = false
                }
                listener.onTextChanged(extracted.length == slots, extracted, formatted.toString())
            }
        }
        field.addTextChangedListener(watcher)
        return watcher
    }
}
