/*
 * Turns a text field into a date entry that is filled from a Material date picker. initInfo must
 * be called first: it stores the listener and fragment manager, shows the starting date as
 * dd.MM.yyyy text and makes a tap on the field open the picker. When the user confirms a day, it
 * is written back both to date and to the field's text, and the listener gets this layout's id
 * through onValid.
 */
package app.ray.smartdriver.osago.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

class DateInputLayoutSis : TextInputLayoutSis {

    private var fragmentManager: FragmentManager? = null
    private var validListener: TextInputLayoutSis.DataValidListener? = null
    var date: DateTime? = null

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context!!, attrs, defStyleAttr)

    fun initInfo(
        editText: TextInputEditText,
        date: DateTime?,
        title: Int,
        constraints: CalendarConstraints,
        validListener: TextInputLayoutSis.DataValidListener,
        fragmentManager: FragmentManager
    ) {
        this.validListener = validListener
        this.fragmentManager = fragmentManager
        this.date = date
        // A null date gives null text, which bindEditText receives as is; otherwise only day,
        // month and year are shown.
        val text = date?.run { DateTime(this).toString("dd.MM.yyyy") }
        bindEditText(editText, text, validListener)
        editText.setOnClickListener { v: View? ->
            this.showDatePicker(
                fragmentManager,
                this,
                constraints,
                title,
                editText,
                validListener,
                v
            )
        }
    }

    private fun showDatePicker(
        fragmentManager: FragmentManager,
        dateInputLayout: DateInputLayoutSis,
        constraints: CalendarConstraints,
        textRes: Int,
        dataEdit: TextInputEditText,
        validListener: TextInputLayoutSis.DataValidListener,
        v: View?
    ) {
        // the picker is already shown for this field
        if (fragmentManager.findFragmentByTag(id.toString()) != null) return

        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(constraints)
            .setTitleText(textRes)
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)

        val picker = datePickerBuilder.build()
        picker.addOnPositiveButtonClickListener { selectedDate: Any? ->
            val sDate = LocalDate(selectedDate as Long, DateTimeZone.UTC).toDateTimeAtStartOfDay()
            dateInputLayout.date = DateTime(sDate)
            dataEdit.setText(DateTime(sDate).toString("dd.MM.yyyy"))
            validListener.onValid(dateInputLayout.id)
        }
        // The fragment tag is this view's id, the same tag the check at the top looks for, so one
        // field cannot open two pickers at once.
        picker.show(fragmentManager, id.toString())
    }
}
