/*
 * Inflates a TextInputLayoutSis holding an EditText, plus a tappable icon, and configures them
 * from styled attributes in every constructor. Validity checks and error flagging are delegated to
 * the inner layout. setup binds the EditText to a DataValidListener and stores the id that icon
 * taps report.
 */
package app.ray.smartdriver.osago.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import app.core.StyleableAttrs
import android.text.TextUtils
import ray.radardetector.R

class TextInputEditTextWithIcon : FrameLayout {

    /**
     * Reads and writes the inner EditText directly; an empty field gives an empty string.
     */
    var text: String?
        get() = etTextInput.text.toString()
        set(text) {
            etTextInput.setText(text)
        }
    private lateinit var tilTextInputForm: TextInputLayoutSis
    private lateinit var etTextInput: EditText
    private lateinit var ivTextInputIcon: ImageView
    private var imageClickListener: ImageClickListener? = null
    /**
     * The id passed to setup and reported to imageClickListener, kept apart from the view's own
     * id.
     */
    private var id = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    fun isValidInput(): Boolean = tilTextInputForm.isInputValid()

    /**
     * The mistake is shown only when the field is empty, as validateInput decides.
     */
    fun flagMistake(mistake: String): Boolean = tilTextInputForm.validateInput(mistake)

    fun init(c: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(c).inflate(R.layout.text_input_with_icon, this, true)
        tilTextInputForm = view.findViewById<TextInputLayoutSis>(R.id.tilTextInputForm)!!
        etTextInput = view.findViewById<EditText>(R.id.etTextInput)!!
        ivTextInputIcon = view.findViewById<ImageView>(R.id.ivTextInputIcon)!!
        // Attributes are read by position in StyleableAttrs.TEXT_INPUT_WITH_ICON: 0 is the
        // custom-id flag, 5 and 1 the layout and EditText ids, 3 the hint, 2 the helper text and 4
        // the icon.
        val attributes = c.obtainStyledAttributes(attrs, StyleableAttrs.TEXT_INPUT_WITH_ICON, 0, 0)
        val hasCustomId = attributes.getBoolean(0, false)
        // Without the flag the inflated ids are kept, so every instance has the same child ids;
        // generated ids are used only when the flag is set but an id attribute is missing.
        if (hasCustomId) { // if only specified
            tilTextInputForm.id = attributes.getResourceId(5, View.generateViewId())
            etTextInput.id = attributes.getResourceId(1, View.generateViewId())
        }
        tilTextInputForm.setHint(attributes.getString(3))
        val helperText = attributes.getString(2)
        if (!TextUtils.isEmpty(helperText)) {
            tilTextInputForm.setHelperText(helperText)
        }
        ivTextInputIcon.setImageResource(
            attributes.getResourceId(
                4,
                R.drawable.selector_help_circle
            )
        )
        ivTextInputIcon.setOnClickListener { view -> onIconClick(this, view) }
        attributes.recycle()
    }

    fun setup(
        id: Int,
        inputText: String?,
        listener: TextInputLayoutSis.DataValidListener?,
        clickListener: ImageClickListener?
    ) {
        this.id = id
        imageClickListener = clickListener
        // The listener is required, and the inner layout starts tracking validity with inputText
        // as the initial value.
        tilTextInputForm.bindEditText(etTextInput, inputText, listener!!)
    }

    companion object {
        private fun onIconClick(layout: TextInputEditTextWithIcon, view: View?) {
            layout.imageClickListener?.onImageClick(layout.id)
        }
    }

    interface ImageClickListener {
        fun onImageClick(id: Int)
    }
}
