/*
 * Driver card for the insurance form: a LinearLayout that inflates its own binding, fills its
 * fields from a Driver in bind, and writes them back in saveDriverData to that Driver and to the
 * matching owner or insurer Person. While names are typed, the view acts as its own TextWatcher
 * and rebuilds the header title from the surname and initials, falling back to a numbered or
 * default title. Validation comes in two forms: validate shows field errors through the fragment,
 * checks date ranges and colors the title, while validateAll only reads field validity and clears
 * errorState once the field it points at is valid. bind must run before saveDriverData, which
 * dereferences form and currentDriver.
 */
package app.ray.smartdriver.osago

import android.content.Context
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.parseDate
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.core.DriverItemViewBinding
import com.redmadrobot.inputmask.MaskedTextChangedListener
import app.core.TextUtils2
import app.ray.smartdriver.osago.form.Driver
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Person
import app.ray.smartdriver.osago.fragment.OsagoDriversFragment
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import org.joda.time.DateTime
import ray.radardetector.R

class DriverItemView : LinearLayout, TextWatcher {


    /**
     * Set by initBinding from every constructor; the binding getter below throws if it is read
     * before that.
     */
    private var _binding: DriverItemViewBinding? = null
    private val binding get() = _binding!!
    /**
     * Zero-based position of this card, changed only through setNumber; it sets the shown title
     * (number + 1) and is the offset added to error codes.
     */
    var number: Int = 0
        private set
    /**
     * Zero means no error; otherwise it holds a field code plus number, e.g. 231 + 2 = 233 for the
     * surname of the card at position 2, and it is cleared when that field validates.
     */
    var errorState = 0
    var form: Form? = null
    var currentDriver: Driver? = null
    /**
     * Raises the minimum birthday age in validate from 18 to 25 years, changes the latest accepted
     * experience start date, and forces the numbered title when bind runs.
     */
    var extendedAgeLimit = false

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Called for edits in any of the three name fields; e.g. surname "Doe", name "Ann" and middle
     * name "Lee" give the title "Doe A.L.", and with all three empty the default driver name
     * string is shown.
     */
    override fun afterTextChanged(s: Editable) {
        val res = StringBuilder()
        val surname: String = binding.driverFields.etSurname.text.toString()
        if (!TextUtils2.isEmpty(surname)) {
            res.append(surname).append(" ")
        }
        appendInitial(binding.driverFields.etName, res)
        appendInitial(binding.driverFields.etMiddleName, res)
        if (TextUtils2.isEmpty(res.toString())) {
            res.append(context.getString(R.string.my_fines_default_driver_name))
        }
        binding.tvTitle.text = res
    }

    constructor(context: Context?) : super(context) {
        initBinding()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding()
    }

    /**
     * Appends only the first character plus a dot, so "Ann" becomes "A."; empty input appends
     * nothing.
     */
    fun appendInitial(fioPart: EditText, fullName: StringBuilder) {
        val value = fioPart.text.toString()
        if (!TextUtils2.isEmpty(value)) {
            val initial = value.substring(0, 1)
            fullName.append(initial).append(".")
        }
    }


    fun initBinding() {
        // Attaches the inflated layout as children of this LinearLayout, so no separate addView is
        // needed.
        _binding = DriverItemViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun resetErrors(){
        errorState = 0
    }

    /**
     * Silent check: it uses isInputValid, sets no error messages and returns true only if all
     * seven fields are valid; unlike validate, it never scrolls and recolors the title only when
     * everything passes.
     */
    fun validateAll(): Boolean {
        // error codes are offset by the driver number
        val birthdayValid = binding.driverFields.tilBirthday.isInputValid()
        // The birthday and experience-date codes are checked inline rather than through
        // validateField, but they follow the same rule: errorState is cleared only if it points at
        // this now-valid field.
        if (birthdayValid && errorState == number + 246) {
            resetErrors()
        }
        val expDateValid = binding.tilDriverExpDate.isInputValid()
        if (expDateValid && errorState == number + 261) {
            resetErrors()
        }
        var valid = expDateValid && birthdayValid
        // Every field is checked even after one fails, so each field can still clear its own error
        // code.
        valid = validateField(binding.tilDriverLicenseNumber.isInputValid(), valid, 251)
        valid = validateField(binding.driverFields.tilSurname.isInputValid(), valid, 231)
        valid = validateField(binding.driverFields.tilName.isInputValid(), valid, 236)
        valid = validateField(binding.driverFields.tilMiddleName.isInputValid(), valid, 241)
        valid = validateField(binding.tilDriverBirthday.isInputValid(), valid, 256)
        if (valid)
            binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text))
        return valid
    }


    /**
     * Requires bind to have run: currentDriver and form are dereferenced with !! and throw
     * otherwise.
     */
    fun saveDriverData() {
        val curDriver = currentDriver!!
        // Owner and Insurer drivers map to form.owner and form.insurer; any other status yields
        // null, and then only the Driver is updated.
        val person = form!!.findPerson(curDriver.status)
        val driverExpReq = binding.tilDriverExpDate.text?.let { it.parseDate() }
        curDriver.experienceStart = driverExpReq
        val driverBirthdayReq = binding.driverFields.tilBirthday.text?.let { it.parseDate() }
        curDriver.birthday = driverBirthdayReq
        person?.birthday = driverBirthdayReq
        // Spaces are stripped, then the first four characters become the series and the rest the
        // number, e.g. "12 34 567890" gives series "1234" and number "567890"; with four or fewer
        // characters the number is null.
        val driverLicense = binding.tilDriverLicenseNumber.text?.replace(" ", "")
        curDriver.licenseSeries = driverLicense?.take(4)
        curDriver.licenseNumber = if ((driverLicense?.length ?: 0) > 4) driverLicense?.substring(4) else null
        val name = binding.driverFields.tilName.text
        val surname = binding.driverFields.tilSurname.text
        val middleName = binding.driverFields.tilMiddleName.text
        curDriver.fillName(name, surname, middleName)
        if (person != null) {
            person.fillName(name, surname, middleName)
        }
        // This field is separate from the driverFields birthday above and is stored in
        // licenseDate, not birthday.
        val birthday = binding.tilDriverBirthday.text?.let { it.parseDate() }
        curDriver.licenseDate = birthday
    }

    /**
     * Fills every field from driver and wires callbacks to fragment; dates are shown as dd.MM.yyyy
     * to match the masks installed after each date field.
     */
    fun bind(fragment: OsagoDriversFragment, form: Form, driver: Driver) {
        this.form = form
        currentDriver = driver
        val etBirthday = binding.driverFields.etBirthday
        binding.driverFields.tilBirthday.bindEditText(etBirthday, driver.birthday?.toString("dd.MM.yyyy"), fragment)
        MaskedTextChangedListener.installOn(etBirthday, "[00].[00].[0000]")

        binding.tvDriverOwnerTitle.visibility = VISIBLE
        // Listeners are attached before bindEditText fills the fields. Any text that bindEditText sets
        // therefore already passes through afterTextChanged.
        binding.driverFields.etName.addTextChangedListener(this)
        binding.driverFields.etMiddleName.addTextChangedListener(this)
        binding.driverFields.etSurname.addTextChangedListener(this)

        binding.driverFields.tilSurname.bindEditText(binding.driverFields.etSurname, driver.lastname, fragment)
        binding.driverFields.tilName.bindEditText(binding.driverFields.etName, driver.firstname, fragment)
        binding.driverFields.tilMiddleName.bindEditText(binding.driverFields.etMiddleName, driver.middlename, fragment)
        // Series and number are joined back into one string, the reverse of the split in
        // saveDriverData; a missing part becomes empty.
        binding.tilDriverLicenseNumber.bindEditText(binding.etDriverLicenseNumber, "${driver.licenseSeries.orEmpty()}${driver.licenseNumber.orEmpty()}", fragment)
        // Assigning filters replaces any filters already on the field; AllCaps upper-cases typed
        // letters.
        binding.etDriverLicenseNumber.filters = arrayOf(InputFilter.AllCaps())
        binding.tilDriverBirthday.visibility = VISIBLE
        val birthday = binding.etDriverBirthday
        binding.tilDriverBirthday.bindEditText(birthday, driver.licenseDate?.toString("dd.MM.yyyy"), fragment)
        MaskedTextChangedListener.installOn(birthday, "[00]{.}[00]{.}[0000]")
        val lpDriverExpDate = binding.tilDriverExpDate.layoutParams as LinearLayout.LayoutParams
        lpDriverExpDate.bottomMargin = 0
        val driverExp = binding.etDriverExpDate
        binding.tilDriverExpDate.bindEditText(driverExp, driver.experienceStart?.toString("dd.MM.yyyy"), fragment)
        MaskedTextChangedListener.installOn(driverExp, "[00]{.}[00]{.}[0000]")

        // Owner and Insurer get their own subtitles; every other status reuses the default driver
        // name.
        binding.tvDriverOwnerTitle.setText(
                when(driver.status) {
                    Driver.DriverStatus.Owner -> R.string.OsagoOwnerTitle
                    Driver.DriverStatus.Insurer -> R.string.OsagoOwnerInsurer
                    else -> R.string.my_fines_default_driver_name
                })
        // Runs after the name fields are filled, so a driver with a stored name keeps the initials
        // title unless extendedAgeLimit forces the numbered one.
        setDefaultDriverName(extendedAgeLimit)
        binding.llDriverWarning.setOnClickListener { v ->
            val curDriver = currentDriver!!
            fragment.removeDriverWithAnimation(this, curDriver)
        }
        // Expanding reports this card's number to the fragment through updateCurrentNumber;
        // collapsing reports nothing.
        binding.etToggle.setOnClickListener { v ->
            if (binding.expandable.isExpanded)
                binding.expandable.collapse()
            else {
                    binding.expandable.expand()
                    fragment.updateCurrentNumber(number)
                }
            }
        // Keeps the toggle icon and fragment.selectedNumber in step with the animation: expanding
        // selects this card, and collapsing resets the selection to -1 only if this card held it,
        // so another card's selection survives.
        binding.expandable.setOnExpansionUpdateListener { expansionFraction, state ->
            when(state) {
                // expanded
                3 -> {
                    binding.etToggleImg.setImageResource(R.drawable.osago_driver_collapse)
                    fragment.selectedNumber = number
                }
                // collapsed
                0 -> {
                    binding.etToggleImg.setImageResource(R.drawable.osago_driver_expand)
                    if (fragment.selectedNumber == number)
                        fragment.selectedNumber = -1
                    }
            }
        }
    }

    /**
     * Returns the running result ANDed with this field's validity, and clears errorState when it
     * equals code + number and the field is now valid.
     */
    fun validateField(curValid: Boolean, valid: Boolean, code: Int): Boolean {
        if (curValid && errorState == code + number)
            resetErrors()
        return curValid && valid
    }

    fun setExpanded(withAnim: Boolean) {
        binding.expandable.expand(withAnim)
    }

    /**
     * Collapses this card when another card's number becomes current; the card whose number
     * matches is left as it is.
     */
    fun collapseOnNumberChange(number: Int) {
        if (number != this.number)
            binding.expandable.collapse()
    }

    /**
     * Shows the numbered title when fastCheck is set or all three name fields are empty; otherwise
     * the title built by afterTextChanged stays.
     */
    private fun setDefaultDriverName(fastCheck: Boolean) {
        with(binding.driverFields) {
            if (fastCheck ||
                    TextUtils2.isEmpty(tilSurname.text + tilName.text + tilMiddleName.text))
                showNumberTitle()
        }
    }

    /**
     * validate uses this to keep the title red while errorState holds a code, even when every
     * field passes.
     */
    fun hasErrors() = errorState != 0

    /**
     * Full check: each field's validateInput result is merged through the fragment's
     * combineValidity, and the extra date-range checks run only while everything so far is valid,
     * so after the first failure later range errors are not shown. nsv must be non-null, and the
     * method ends by asking the fragment to scroll to the first invalid field and coloring the
     * title.
     */
    fun validate(activityOsagoCommon: OsagoDriversFragment, nsv: NestedScrollView?, withAnim: Boolean): Boolean {
        // Whether the card is expanded is passed to every combineValidity call as driverReq.
        val driverReq = binding.expandable.isExpanded
        val now = DateTime.now()
        var isValid = activityOsagoCommon.combineValidity(binding.driverFields.tilBirthday, true,
                binding.driverFields.tilBirthday.validateInput(activityOsagoCommon.getString(R.string.OsagoOwnerBirthdayMistake)), driverReq, true)
        if (isValid) {
            // A birthday must lie within the last 100 years and at least 18 years back, or 25 with
            // extendedAgeLimit; the else-if chain sets at most one of the three messages.
            val earliest = now.minusYears(100)
            val latest = now.minusYears(if (extendedAgeLimit) 25 else 18)
            val date = binding.driverFields.tilBirthday.text?.let { it.parseDate() }
            if (date == null) {
                binding.driverFields.tilBirthday.error = activityOsagoCommon.getString(R.string.OsagoDateFormatMistake)
                isValid = activityOsagoCommon.combineValidity(binding.driverFields.tilBirthday, isValid, false, driverReq, true)
            } else if (date.isBefore(earliest.millis)) {
                binding.driverFields.tilBirthday.error = activityOsagoCommon.getString(R.string.OsagoDateEarlyMistake, earliest.toString("dd.MM.yyyy"))
                isValid = activityOsagoCommon.combineValidity(binding.driverFields.tilBirthday, isValid, false, driverReq, true)
            } else if (date.isAfter(latest.millis)) {
                binding.driverFields.tilBirthday.error = activityOsagoCommon.getString(R.string.OsagoDateLaterMistake, latest.toString("dd.MM.yyyy"))
                isValid = activityOsagoCommon.combineValidity(binding.driverFields.tilBirthday, isValid, false, driverReq, true)
            }
        }
        isValid = activityOsagoCommon.combineValidity(binding.tilDriverExpDate, isValid,
                binding.tilDriverExpDate.validateInput(activityOsagoCommon.getString(R.string.OsagoDriverExpDateMistake)), driverReq, true)
        if (isValid) {
            // Experience start may go back 82 years; the upper bound is today, or six years ahead
            // with extendedAgeLimit, because minusYears(-6) adds years.
            val earliest = now.minusYears(82)
            val latest = now.minusYears(if (extendedAgeLimit) -6 else 0)
            val date = binding.tilDriverExpDate.text?.let { it.parseDate() }
            if (date == null) {
                binding.tilDriverExpDate.error = activityOsagoCommon.getString(R.string.OsagoDateFormatMistake)
                isValid = activityOsagoCommon.combineValidity(binding.tilDriverExpDate, isValid, false, driverReq, true)
            }
            // A null date skips both range checks, so only the format message is set.
            if (date != null && date.isBefore(earliest.millis)) {
                binding.tilDriverExpDate.error = activityOsagoCommon.getString(R.string.OsagoDateEarlyMistake, earliest.toString("dd.MM.yyyy"))
                isValid = activityOsagoCommon.combineValidity(binding.tilDriverExpDate, isValid, false, driverReq, true)
            }
            if (date != null && date.isAfter(latest.millis)) {
                binding.tilDriverExpDate.error = activityOsagoCommon.getString(R.string.OsagoDateLaterMistake, latest.toString("dd.MM.yyyy"))
                isValid = activityOsagoCommon.combineValidity(binding.tilDriverExpDate, isValid, false, driverReq, true)
            }
        }
        isValid = activityOsagoCommon.combineValidity(binding.tilDriverLicenseNumber, isValid,
                binding.tilDriverLicenseNumber.validateInput(activityOsagoCommon.context!!.getString(R.string.OsagoOwnerVUMistake)), driverReq, true)
        isValid = activityOsagoCommon.combineValidity(binding.driverFields.tilSurname, isValid,
                binding.driverFields.tilSurname.validateInput(activityOsagoCommon.context!!.getString(R.string.OsagoOwnerSurnameMistake)), driverReq, true)
        isValid = activityOsagoCommon.combineValidity(binding.driverFields.tilName, isValid,
                binding.driverFields.tilName.validateInput(activityOsagoCommon.context!!.getString(R.string.OsagoOwnerNameMistake)), driverReq, true)
        isValid = activityOsagoCommon.combineValidity(binding.driverFields.tilMiddleName, isValid,
                binding.driverFields.tilMiddleName.validateInput(activityOsagoCommon.context!!.getString(R.string.OsagoOwnerMiddleNameMistake)), driverReq, true)
        isValid = activityOsagoCommon.combineValidity(binding.tilDriverBirthday, isValid,
                binding.tilDriverBirthday.validateInput(activityOsagoCommon.getString(R.string.OsagoOwnerBirthdayMistake)), driverReq, true)
        if (isValid) {
            // This date, saved as licenseDate, must lie between 82 years ago and now.
            val earliest = now.minusYears(82)
            val date = binding.tilDriverBirthday.text?.let { it.parseDate() }
            if (date == null) {
                binding.tilDriverBirthday.error = activityOsagoCommon.getString(R.string.OsagoDateFormatMistake)
                isValid = activityOsagoCommon.combineValidity(binding.tilDriverBirthday, isValid, false, driverReq, true)
            }
            if (date != null && date.isBefore(earliest.millis)) {
                binding.tilDriverBirthday.error = activityOsagoCommon.getString(R.string.OsagoDateEarlyMistake, earliest.toString("dd.MM.yyyy"))
                isValid = activityOsagoCommon.combineValidity(binding.tilDriverBirthday, isValid, false, driverReq, true)
            }
            if (date != null && date.isAfter(now.millis)) {
                binding.tilDriverBirthday.error = activityOsagoCommon.getString(R.string.OsagoDateLaterMistake, now.toString("dd.MM.yyyy"))
                isValid = activityOsagoCommon.combineValidity(binding.tilDriverBirthday, isValid, false, driverReq, true)
            }
        }
        // Called even when the form is valid, with the result passed through.
        activityOsagoCommon.scrollToFirstInvalid(isValid, nsv!!, withAnim)
        // The title turns red when any field failed or errorState still holds a code.
        binding.tvTitle.setTextColor(ContextCompat.getColor(
                context,
                if ((isValid && !hasErrors()))
                    R.color.text
                else
                    R.color.errorColor))
        return isValid
    }

    fun showNumberTitle() {
        // Shows number + 1, so the card at position 0 is titled as driver 1.
        binding.tvTitle.text = context.getString(R.string.InsureDriverStepNumber, number + 1)
    }

    /**
     * Updates the position used for error codes and for the title; the title changes only when
     * rename is true.
     */
    fun setNumber(number: Int, rename: Boolean, fastCheck: Boolean) {
        this.number = number
        if (rename)
            setDefaultDriverName(fastCheck)
    }

    companion object
    {
        // Overwrites all three name parts, even with null.
        fun Person.fillName(name: String?, surname: String?, middleName: String?) {
            this.firstname = name
            this.lastname = surname
            this.middlename = middleName
        }

        fun Form.findPerson(status: Driver.DriverStatus?): Person? {
            return if (status == Driver.DriverStatus.Owner) owner else if(status == Driver.DriverStatus.Insurer) insurer else null
        }
    }
}
