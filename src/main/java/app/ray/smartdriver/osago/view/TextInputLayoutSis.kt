/*
 * Extends TextInputLayout to track an error text and a valid flag for one bound EditText and to
 * report changes to a DataValidListener. bindEditText must run before any method that touches the
 * EditText, since those use editText!!. The valid flag stays true while the field has not reported
 * onValid: markValid clears it and calls onValid, and emptying the field sets it back and calls
 * onInvalid. So isInputValid is true only after a value has been reported and no error is
 * recorded.
 */
package app.ray.smartdriver.osago.view

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.text.TextUtils
import com.google.android.material.textfield.TextInputLayout

open class TextInputLayoutSis : TextInputLayout {

    private var valid = true
    private var errorText: String? = null
    private var editText: EditText? = null
    val text get() = editText!!.text?.toString()

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    /**
     * An empty field takes the mistake as its error and returns false; a filled field returns true
     * only when no error text is recorded.
     */
    fun validateInput(mistake: String): Boolean {
        return when {
            editText!!.text.isEmpty() -> {
                valid = true
                error = mistake
                false
            }
            errorText.isNullOrEmpty() -> {
                true
            }
            else -> {
                false
            }
        }
    }

    private fun setTextInfo(text: String) {
        editText!!.setText(text)
    }

    fun isInputValid(): Boolean = !valid && TextUtils.isEmpty(errorText)

    fun hasErrorText(): Boolean = !TextUtils.isEmpty(errorText)

    fun bindEditText(
        editText: EditText, text: String?,
        listener: DataValidListener,
    ) {
        attachEditText(editText, text, listener, false)
    }

    private fun attachEditText(
        editText: EditText, text: String?,
        validListener: DataValidListener, isMessageSend: Boolean,
    ) {
        this.editText = editText
        editText.apply {
            setText(text)
            // Starting with text counts as already reported, so typing more sends no onValid until
            // the field has been emptied.
            if (!TextUtils.isEmpty(text)) {
                valid = false
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    when {
                        // Trace from empty: typing one character calls onValid and clears valid,
                        // further characters send nothing, and deleting everything sets valid and
                        // calls onInvalid. A non-empty edit also clears any shown error and
                        // reports the field valid.
                        s!!.isNotEmpty() -> {
                            if (hasErrorText()) {
                                errorText = ""
                                this@TextInputLayoutSis.error = errorText // Clear error
                                markValid(validListener, editText.id)
                            }
                            // bindEditText passes false for isMessageSend, so this fires only on
                            // the first non-empty edit since the last reset.
                            if (valid || isMessageSend) {
                                markValid(validListener, editText.id)
                            }
                        }
                        !valid -> { // editable text is empty
                            valid = true
                            validListener.onInvalid(editText.id)
                        }
                    }
                }
            })
        }
    }

    private fun markValid(onDataValidListener: DataValidListener, id: Int) {
        valid = false
        onDataValidListener.onValid(id)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        // The error text restored by the superclass is copied back, so hasErrorText and
        // isInputValid agree with what is shown.
        val s: CharSequence? = super.getError()
        if (s != null) {
            errorText = s.toString()
        }
    }

    override fun setError(errorText: CharSequence?) {
        super.setError(errorText)
        // A null error leaves the stored text unchanged; clearing goes through an empty string, as
        // afterTextChanged does.
        if (errorText != null) {
            this.errorText = errorText.toString()
        }
    }

    fun setTextInfoAndMoveCursor(text: String) {
        setTextInfo(text)
        // The cursor moves to the end only when the field has focus.
        if (editText!!.hasFocus()) {
            editText!!.setSelection(text.length)
        }
    }

    interface DataValidListener {
        fun onValid(id: Int)
        fun onInvalid(id: Int)
    }
}
