// Stand-in for Input Mask's MaskedTextChangedListener (com.redmadrobot:input-mask-android, not served by a
// registry here): the format syntax of its callers: [0] digit, [9] optional digit, [A] letter, [a] optional
// letter, [_] letter or digit, [-] optional letter or digit, {x} a fixed character kept in the value, any
// other character a separator shown but not kept.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaskedTextChangedListener(
    private val format: String,
    private val field: EditText,
    private val valueListener: ValueListener? = null
) : TextWatcher {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    /** One place of the format: a slot for the user's character, or a fixed character. */
    private class Token(val slot: Char?, val fixed: Char?, val kept: Boolean)

    private val tokens: List<Token> = run {
        val list = ArrayList<Token>()
        var mode = ' '
        for (c in format) {
            when {
                mode == ' ' && (c == '[' || c == '{') -> mode = c
                mode == '[' && c == ']' || mode == '{' && c == '}' -> mode = ' '
                mode == '[' -> list.add(Token(c, null, true))
                mode == '{' -> list.add(Token(null, c, true))
                else -> list.add(Token(null, c, false))
            }
        }
        list
    }

    private var editing = false

    private fun accepts(slot: Char, c: Char) = when (slot) {
        '0', '9' -> c.isDigit()
        'A', 'a' -> c.isLetter()
        else -> c.isLetterOrDigit()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val input = s.filter { it.isLetterOrDigit() }
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var next = 0
        var filled = true
        for (token in tokens) {
            if (token.slot == null) {
                if (next >= input.length) break
                formatted.append(token.fixed)
                if (token.kept) extracted.append(token.fixed)
                // the fixed character already in the text ("+7" of a formatted phone) is not input again
                if (input[next] == token.fixed) next++
                continue
            }
            while (next < input.length && !accepts(token.slot, input[next])) next++
            if (next >= input.length) {
                if (token.slot !in "9a-") filled = false
                break
            }
            formatted.append(input[next])
            extracted.append(input[next])
            next++
        }
        if (formatted.toString() != s.toString()) {
            editing = true
            s.replace(0, s.length, formatted)
            editing = false
        }
        valueListener?.onTextChanged(filled, extracted.toString(), formatted.toString())
    }

    companion object {
        /** Formats [editText] as [primaryFormat] from now on, telling [valueListener] of each change. */
        @JvmStatic
        @JvmOverloads
        fun installOn(editText: EditText, primaryFormat: String, valueListener: ValueListener? = null): MaskedTextChangedListener {
            val listener = MaskedTextChangedListener(primaryFormat, editText, valueListener)
            editText.addTextChangedListener(listener)
            return listener
        }
    }
}
