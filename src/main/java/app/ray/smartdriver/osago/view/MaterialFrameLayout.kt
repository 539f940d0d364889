/*
 * Serves as the abstract base for tappable input fields that show a label, a value TextView passed
 * in by the subclass, an icon, and one line below for either error or helper text. A subclass must
 * call initAttributes first, because it binds tvError, tvLabel and layoutFilled, which later
 * methods dereference with !!. After that it calls configureLayout and, optionally, setDatePicker.
 * Setting error drives refreshState, which switches the label and message line between error and
 * passive colours. setDisplayText and the date picker report empty-to-filled and filled-to-empty
 * changes to onDataValidListener with this view's id, and the error text survives recreation
 * through SavedDataInputError.
 */
package app.ray.smartdriver.osago.view

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentManager
import app.ray.smartdriver.osago.SavedDataInputError
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import ray.radardetector.R

abstract class MaterialFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    abstract fun checkRequired(): Boolean

    @ColorInt
    var errorColor = 0

    @ColorInt
    var passiveColor = 0

    @ColorInt
    var borderColor = 0

    @ColorInt
    var activeColor = 0
    var tvError: TextView? = null
    var tvLabel: TextView? = null
    var layoutFilled: View? = null
    lateinit var fragmentManager: FragmentManager
    /**
     * A Spannable hint is written straight into the error line with LinkMovementMethod so links in
     * it can be tapped, but only while no error is shown; showHelperText also prefers it over the
     * plain hint.
     */
    var spanHint: Spannable? = null
        set(hint) {
            field = hint
            if (!hasError()) {
                tvError!!.run {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = hint
                }
            }
        }
    /**
     * Every assignment, including clearing to an empty string, goes through refreshState, so the
     * label colour and message line follow the current error.
     */
    var error: String = ""
        set(error) {
            field = error
            refreshState()
        }
    var emptyError: String = ""
    var hint: String = ""
    open var label: String? = null
    var date: DateTime? = null

    var onDataValidListener: TextInputLayoutSis.DataValidListener? = null
    var onClickListener: TextInputEditTextWithIcon.ImageClickListener? = null

    var CODE_DAY_NO_MIN = -111

    fun isEmptyOptional(): Boolean = error.isEmpty() && !checkRequired()

    fun isEmptyText(tvDate: TextView): Boolean {
        val text = tvDate.text
        return text == null || text.isBlank()
    }

    fun isFilledAndValid(tvDate: TextView): Boolean =
        !isEmptyText(tvDate) && error.isEmpty()


    /**
     * Blank text stores emptyError and yields false. Otherwise the two return branches exit before
     * the assignment, so an existing error is kept and the result is true only when error is
     * empty.
     */
    fun validateField(tvDate: TextView): Boolean {
        error = when {
            isEmptyText(tvDate) -> emptyError
            error.isEmpty() -> return true
            else -> return false
        }
        return false
    }

    open fun initAttributes(
        c: Context,
        attrs: TypedArray,
        errorColorRes: Int, activeColorRes: Int,
        passiveColorRes: Int, hintRes: Int,
        emptyErrorRes: Int, borderColorRes: Int
    ) {
        // Lookups go through rootView, so they search from the top of the hierarchy this view
        // currently belongs to rather than only its own children.
        tvError = rootView.findViewById(R.id.tvError)
        tvLabel = rootView.findViewById(R.id.tvLabel)
        layoutFilled = rootView.findViewById(R.id.layoutFilled)

        // Each colour falls back to an app colour when its attribute is missing, while hint and
        // emptyError keep their current values if their strings are absent.
        errorColor = attrs.getColor(
            errorColorRes,
            ContextCompat.getColor(c, R.color.errorColor)
        )
        activeColor = attrs.getColor(
            activeColorRes,
            ContextCompat.getColor(c, R.color.secondary)
        )
        passiveColor = attrs.getColor(
            passiveColorRes,
            ContextCompat.getColor(c, R.color.grey_icon)
        )
        hint = attrs.getString(hintRes) ?: hint
        emptyError = attrs.getString(emptyErrorRes) ?: emptyError
        borderColor = attrs.getColor(borderColorRes,
            ContextCompat.getColor(c, R.color.layout_input_border))
    }

    fun setDatePicker(tvDate: TextView, constraintsCalendar: CalendarConstraints) {
        // Each click on the filled area opens the picker; fragmentManager must be set before the
        // first click.
        layoutFilled!!.setOnClickListener { view ->
            showDatePicker(this, tvDate, constraintsCalendar, view)
        }
    }

    fun configureLayout(
        attributes: TypedArray, tvDate: TextView, label: String?,
        isCalendar: Int, iconRes: Int,
        singleLineRes: Int, idLayout: Int
    ) {
        // When the attribute is false or missing, the value is clamped to one line ending in an
        // ellipsis.
        if (!attributes.getBoolean(singleLineRes, false)) {
            tvDate.setLines(1)
            tvDate.ellipsize = TextUtils.TruncateAt.END
        }

        // Icon
        val ivIcon = rootView.findViewById<ImageView>(R.id.ivLayoutIcon)!!
        // Calendar fields only get the calendar icon here. Other fields take the icon attribute,
        // defaulting to a chevron, and their idLayout view forwards clicks to onClickListener with
        // this layout's id.
        if (attributes.getBoolean(isCalendar, false)) {
            ivIcon.setImageResource(R.drawable.ic_calendar_svg)
        } else {
            ivIcon.setImageResource(
                attributes.getResourceId(
                    iconRes,
                    R.drawable.ic_chevron_right_grey_svg
                )
            )
            rootView!!.findViewById<View>(idLayout)!!
                .setOnClickListener { view -> onIconClick(this, view) }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the state came from onSaveInstanceState below; any other Parcelable fails the
        // cast. Assigning error already refreshes the colours.
        val savedDataInputError = state as SavedDataInputError
        super.onRestoreInstanceState(savedDataInputError.superState)
        error = savedDataInputError.inputError
        refreshState()
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedDataInputError(super.onSaveInstanceState(), error)
    }

    fun setDisplayText(
        text: String?, label: String?,
        tvDate: TextView, isMessageSend: Boolean
    ) {
        // For empty text, listeners hear onInvalid if the field was filled with no error; then the
        // value is cleared and the label moves into the hint.
        if (text.isNullOrEmpty()) {
            if (isFilledAndValid(tvDate)) {
                notifyValidity(false)
            }
            tvDate.text = ""
            tvLabel!!.visibility = View.GONE
            tvDate.hint = label
        } else {
            tvLabel!!.visibility = View.VISIBLE
            // New text clears any error, and the error setter then refreshes to the passive state.
            if (!TextUtils.isEmpty(error)) {
                error = ""
                applyPassiveState()
            }
            // Only an empty-to-filled change can notify. Replacing one chosen value with another
            // sends nothing, while a first value sends onValid when isMessageSend is true.
            if (isFilledAndValid(tvDate)) {
                tvDate.text = text
            } else {
                tvDate.text = text
                if (isMessageSend) {
                    notifyValidity(true)
                }
            }
        }
    }

    open fun resetErrorState() {
        tvLabel!!.setTextColor(activeColor)
        // INVISIBLE rather than GONE keeps the message line's space, so the layout doesn't jump.
        tvError!!.visibility = View.INVISIBLE
    }

    open fun applyPassiveState() {
        tvLabel!!.setTextColor(passiveColor)
    }

    open fun showError() {
        tvLabel!!.setTextColor(errorColor)
        tvError!!.visibility = View.VISIBLE
        tvError!!.run {
            text = this@MaterialFrameLayout.error
            setTextColor(errorColor)
        }
    }

    fun setHelperText(helperText: String) {
        hint = helperText
        // An error owns the message line, so while one is shown only the stored hint changes.
        if (error.isNotBlank()) {
            return
        }
        if (helperText.isBlank()) {
            // A blank helper leaves an empty but visible line, keeping the space below the field
            // reserved.
            tvError!!.run {
                text = ""
                visibility = View.VISIBLE
                setTextColor(passiveColor)
            }
        } else {
            showHelperText()
        }
    }

    fun setTextLabel(label: String?) {
        tvLabel?.run {
            this@MaterialFrameLayout.label = label
            text = label
        }
    }

    fun showHelperText() {
        if (hint.isEmpty()) {
            return
        }
        tvError!!.run {
            visibility = View.VISIBLE
            text = spanHint ?: this@MaterialFrameLayout.hint
            setTextColor(passiveColor)
        }
    }

    fun hasError() = !TextUtils.isEmpty(error)

    /**
     * Requires onDataValidListener to be set; it reports this view's id, not the value view's id.
     */
    fun notifyValidity(isValid: Boolean) {
        if (isValid) {
            onDataValidListener!!.onValid(id)
        } else {
            onDataValidListener!!.onInvalid(id)
        }
    }

    fun refreshState() {
        if (hasError()) {
            showError()
        } else {
            applyPassiveState()
        }
    }

    companion object {
        private fun showDatePicker(
            layout: MaterialFrameLayout, tvDate: TextView,
            constraintsCalendar: CalendarConstraints, view: View,
        ) {
            // The picker is tagged with the value view's id, so a second tap while one is showing
            // does nothing instead of stacking dialogs.
            if (layout.fragmentManager.findFragmentByTag(tvDate.id.toString()) != null) {
                return
            }
            val builder = MaterialDatePicker.Builder.datePicker().apply {
                setCalendarConstraints(constraintsCalendar)
                setTitleText(layout.tvLabel!!.text)
                setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            }
            val picker = builder.build()
            picker.addOnPositiveButtonClickListener {
                // The selection is read as a calendar date in UTC, turned into the start of that
                // day in the default zone, and displayed as dd.MM.yyyy.
                layout.date = LocalDate(it!!, DateTimeZone.UTC).toDateTimeAtStartOfDay()
                layout.setDisplayText(
                    text = layout.date!!.toString("dd.MM.yyyy"),
                    tvDate = tvDate, label = layout.label,
                    isMessageSend = true
                )
            }
            picker.show(layout.fragmentManager, tvDate.id.toString())
            // onClickListener is also told, with this layout's id, whenever the picker opens.
            layout.onClickListener?.onImageClick(layout.id)
        }

        private fun onIconClick(layout: MaterialFrameLayout, view: View) {
            layout.onClickListener?.onImageClick(layout.id)
        }
    }
}
