/*
 * Shows a value in tvDate inside a filled box with a label, and drives the bottom border from
 * touches on that box. Every constructor inflates filled_icon_form into this view and reads its
 * styled attributes, then applies the filled state, which in turn applies the passive state. On
 * touch down the border takes the InputBorder height and either keeps the error colour or resets;
 * on release or cancel it takes the InputBorderThink height and becomes passive unless an error is
 * showing. Values come in through setInfo or bindInfo and are read back through getInfo.
 */
package app.ray.smartdriver.osago.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.core.StyleableAttrs
import android.text.TextUtils
import com.google.android.material.datepicker.CalendarConstraints
import androidx.core.content.ContextCompat
import ray.radardetector.R

open class FilledLayoutIcon : FilledFrameLayout {

    lateinit var tvDate: TextView

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * This runs after the superclass constructor has finished. It inflates into this view first,
     * because initAttributes then looks up layoutFilled and bottomBorder in the inflated layout.
     */
    fun initView(context: Context, attrs: AttributeSet?) {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.filled_icon_form, this, true)
        tvDate = v.findViewById<TextView>(R.id.tvDate)!!
        val attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.filledLayoutIcon, 0, 0)
        // The numbers are attribute positions within StyleableAttrs.filledLayoutIcon, passed in
        // the order initAttributes declares.
        initAttributes(context, attributes, 5, 0, 10, 6, 4, 2)
        label = attributes.getString(8)
        configureLayout(attributes, tvDate, label, 3, 7, 9, R.id.layoutFilled)
        applyFilledState(
            attributes.getColor(
                1, ContextCompat.getColor(
                    context,
                    R.color.input_back
                )
            ), label
        )
        // The array is recycled only after its last read, because TypedArray must not be read once
        // it is recycled.
        attributes.recycle()
        tvDate.setHintTextColor(passiveColor)
        // The handler returns false, so the touch is not consumed and layoutFilled still gets its
        // own click handling.
        layoutFilled!!.setOnTouchListener { v: View?, event: MotionEvent ->
            handleTouch(
                this,
                context,
                v,
                event
            )
        }
    }

    private fun handleTouch(
        layout: FilledLayoutIcon, context: Context,
        v: View?, event: MotionEvent
    ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                layout.setBottomBorderHeight(R.dimen.InputBorder)
                if (layout.hasError()) {
                    layout.bottomBorder!!.setBackgroundColor(layout.errorColor)
                } else {
                    layout.resetErrorState()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Focus is cleared only when the context is an Activity itself; a wrapped context
                // skips this step.
                if (context is Activity) {
                    if (context.currentFocus != null)
                        context.currentFocus!!.clearFocus()
                }
                layout.setBottomBorderHeight(R.dimen.InputBorderThink)
                if (layout.hasError()) {
                    layout.bottomBorder!!.setBackgroundColor(layout.errorColor)
                } else {
                    layout.applyPassiveState()
                }
            }
        }
        return false
    }

    override fun checkRequired(): Boolean {
        return isEmptyText(tvDate)
    }

    fun setInfo(info: String?) {
        tvDate.text = info
        // The label is made visible for non-empty text, but this method never hides it again when
        // the text is cleared.
        if (!TextUtils.isEmpty(info)) {
            tvLabel!!.visibility = VISIBLE
        }
    }

    fun getInfo(): String = tvDate.text.toString()

    fun bindInfo(info: String?, validListener: TextInputLayoutSis.DataValidListener){
        onDataValidListener = validListener
        setDisplayText(info, label, tvDate, false)
    }

    fun bindInfoWithClick(
        info: String?,
        onDataValidListener: TextInputLayoutSis.DataValidListener,
        onClickListener: TextInputEditTextWithIcon.ImageClickListener){
        bindInfo(info, onDataValidListener)
        this.onClickListener = onClickListener
    }

   override fun showError() {
        super.showError()
        tvLabel!!.visibility = View.VISIBLE
        // When date is null the hint is emptied, while the label stays visible either way.
        if (date == null) {
            tvDate.hint = ""
        }
    }

    private fun setDateConstrains(constrains: CalendarConstraints?) {
        // tvDate and the constraints go to setDatePicker; a null constraints value throws here
        // because of !!.
        setDatePicker(tvDate, constrains!!)
    }

    /**
     * This is open so subclasses can judge validity differently; by default it defers to
     * validateField on tvDate.
     */
    open fun isInputValid(): Boolean {
        return validateField(tvDate)
    }
}
