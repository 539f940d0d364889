/*
 * Base fragment for form screens that controls a "next" button, checks fields against errors held
 * in an activity-scoped view model, and scrolls to an invalid field. During a pass, a subclass's
 * validateAll calls validateField or validateView for each field. Each invalid view's top offset
 * is added to scrollPositions. scrollToFirstInvalid then picks one of those offsets and empties
 * the list. Stored errors are matched to fields by regex, and ErrorFilterWatcher drops a field's
 * errors once its text changes. setupFab must run before showActive, showInactive or the
 * data-valid callbacks, because they read fabNext.
 */
package app.ray.smartdriver.osago.fragment

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.core.KeyboardUtils
import app.ray.smartdriver.osago.insapp.models.Error
import app.ray.smartdriver.osago.view.TextInputLayoutSis
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import java.util.ArrayList
import java.util.Calendar
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import ray.radardetector.R

abstract class OsagoFormFragment : Fragment(), TextInputLayoutSis.DataValidListener {
    abstract fun validateAll(withAnim: Boolean): Boolean
    abstract fun isFormComplete(): Boolean
    abstract fun goNext()
    /**
     * Top offsets of the invalid views found in the current validation pass. scrollToFirstInvalid
     * empties it after it picks a target.
     */
    val scrollPositions: MutableList<Int> = ArrayList<Int>()
    /**
     * Assigned in setupFab. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fabNext: View

    override fun onValid(id: Int) {
        // Re-checks the whole form through isFormComplete, so one valid field turns the button
        // active only when the rest are complete.
        updateButtonState()
    }

    override fun onInvalid(id: Int) {
        showInactive()
    }

    fun setupFab() {
        fabNext = requireView().findViewById<View>(R.id.fabNext)!!
        // Validates with animation and calls goNext only when validateAll returns true.
        fabNext.setOnClickListener { view: View -> if (!validateAll(true)) return@setOnClickListener
            goNext()
        }
    }

    fun updateButtonState() {
        if (isFormComplete()) showActive() else showInactive()
    }

    fun validateView(view: View, isFormValid: Boolean, isEnabledView: Boolean): Boolean {
        return combineValidity(view, isFormValid, isEnabledView, true, false)
    }

    /**
     * Returns true only when both flags are true. For example, isFormValid true and isEnabledView
     * false returns false and records the view's offset if isMeasureHighestScroll is set.
     */
    fun combineValidity(
        view: View,
        isFormValid: Boolean,
        isEnabledView: Boolean,
        isMeasureHighestScroll: Boolean,
        isCheckLinearLayout: Boolean
    ): Boolean {
        // Remember where an invalid view sits so the form can scroll to it
        if (!isEnabledView && isMeasureHighestScroll) addScrollPosition(view, isCheckLinearLayout)
        return isFormValid && isEnabledView
    }

    override fun onPause() {
        super.onPause()
        // runBlocking holds the main thread until storeIfUpdated returns, so the store finishes
        // inside onPause.
        runBlocking { loadErrors() }
    }

    open suspend fun loadErrors() {
        viewModel.storeIfUpdated(requireContext())
    }

    fun validateField(
        isFormValid: Boolean,
        fieldErrorPattern: Regex,
        textInput: TextInputLayoutSis,
        editText: TextInputEditText,
        errorResourceId: Int,
        initialValue: String?
    ): Boolean {
        var isFormValid = isFormValid
        // Hidden fields are skipped, so they never fail the form or add a scroll position.
        if (textInput.visibility == View.VISIBLE) {
            val errors: List<Error?>? = viewModel.errors
            var err: Error? = null
            if (errors != null) {
                // The first error whose message matches the field pattern wins. A null entry or a
                // null message throws here.
                for (e: Error? in errors) {
                    if (fieldErrorPattern.containsMatchIn(e!!.message!!)) {
                        err = e
                        break
                    }
                }
            }
            var isValidField: Boolean
            // With no matching stored error, the layout's own check decides, using the given error
            // text.
            if (err == null) isValidField = textInput.validateInput(getString(errorResourceId))
            else {
                // Shows the matched regex's description, or the generic mistake text when it has
                // none.
                val message = err.regex?.description ?: getString(
                    R.string.OsagoMistake
                )
                textInput.setError(message)
                // A new watcher is added on every call that finds a matching error.
                editText.addTextChangedListener(
                    ErrorFilterWatcher(
                        initialValue,
                        textInput,
                        this,
                        fieldErrorPattern
                    )
                )
                isValidField = false
            }
            isFormValid = validateView(textInput, isFormValid, isValidField)
        }
        return isFormValid
    }

    fun setupYearDropdown(
        textInput: TextInputLayoutSis,
        autoComplete: AutoCompleteTextView,
        currentYear: Int
    ) {
        // A year of 0 is shown as an empty field.
        textInput.bindEditText(autoComplete, if (currentYear == 0) "" else currentYear.toString(), this)
        val adapter = ArrayAdapter<Int?>(
            requireContext(),
            R.layout.dropdown_menu_popup_item,
            recentYears()
        )
        autoComplete.setAdapter(adapter)
        // Picking a year from the list counts as valid input and re-evaluates the button.
        autoComplete.setOnItemClickListener { parent: AdapterView<*>?, _, position: Int, _ ->
            onValid(
                textInput.id
            )
        }
        autoComplete.onFocusChangeListener =
            View.OnFocusChangeListener { _: View, hasFocus: Boolean ->
                if (hasFocus) KeyboardUtils.showKeyboard(
                    requireContext(),
                    autoComplete
                )
            }
    }

    protected class ErrorFilterWatcher(
        private val initialValue: String?,
        private val textInput: TextInputLayoutSis,
        private val fragment: OsagoFormFragment,
        private val fieldErrorPattern: Regex
    ) : TextWatcher {


        override fun beforeTextChanged(
            charSequence: CharSequence?,
            i: Int,
            i1: Int,
            i2: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        /**
         * Acts only when the layout's text differs from the value captured when the error was
         * attached, so restoring that value leaves the errors in place.
         */
        override fun afterTextChanged(editable: Editable?) {
            if (initialValue != textInput.text) {
                // Keeps only the errors that do not match this field's pattern, and a null list
                // stays null. For example, [A matching, B not matching] becomes [B]. The result is
                // saved and then the button is re-evaluated.
                fragment.viewModel.errors = (fragment.viewModel.errors?.let {
                    ArrayList(it
                        .filter { e: Error? -> !fieldErrorPattern.containsMatchIn(e!!.message!!) })
                })

                fragment.viewModel.saveErrors(fragment.requireContext())
                fragment.updateButtonState()
            }
        }
    }

    fun scrollToFirstInvalid(
        isFormValid: Boolean,
        scrollView: NestedScrollView,
        withAnim: Boolean
    ) {
        if (isFormValid) return

        val scrollY = scrollView.scrollY

        var nearestUp = -1
        var nearestUpDiff = -1
        var nearestDown = -1
        var nearestDownDiff = -1

        // Splits positions into those at or below the current scroll (diff ≥ 0) and those above
        // it, and keeps the closest in each group. For example, with scrollY 500 and positions
        // [200, 800, 650], the below-group gives 650 (diff 150 against 300).
        for (pos: Int in scrollPositions) {
            val diff = pos - scrollY
            if (diff >= 0) {
                if (nearestUpDiff < 0 || diff < nearestUpDiff) {
                    nearestUpDiff = diff
                    nearestUp = pos
                }
            } else {
                val absDiff = abs(diff)
                if (nearestDownDiff < 0 || absDiff < nearestDownDiff) {
                    nearestDownDiff = absDiff
                    nearestDown = pos
                }
            }
        }

        // A position at or below the current scroll is preferred. With only [200, 100] and scrollY
        // 500, the target is 200, since 300 is less than 400. A value of -1 means no candidate was
        // found.
        val target = if (nearestUp >= 0) nearestUp else nearestDown
        if (target >= 0) {
            if (withAnim) {
                val headTarget = target
                // Posting defers the smooth scroll until after the messages already queued on the
                // view.
                scrollView.post(Runnable { scrollToPosition(scrollView, headTarget) })
            } else scrollView.scrollTo(0, target)
        }

        scrollPositions.clear()
    }

    /** The activity's form model (OsagoActivity.viewModel). */
    val viewModel: OsagoViewModel by activityViewModels()

    /**
     * Only these two button types change appearance. Any other view is left as it is.
     */
    fun showActive() {
        if (fabNext is FloatingActionButton) setFabActive(true)
        else if (fabNext is MaterialButton) setButtonActive(true)
    }

    fun showInactive() {
        if (fabNext is FloatingActionButton) setFabActive(false)
        else if (fabNext is MaterialButton) setButtonActive(false)
    }

    fun addScrollPosition(view: View, isCheckLinearLayout: Boolean) {
        // view.top is relative to the view's direct parent. With isCheckLinearLayout, the parent's
        // top is added, so a view at 40 inside a parent at 600 records 640.
        var position = view.top
        if (isCheckLinearLayout && view.getParent() is View) {
            val parent = view.getParent() as View
            position += parent.top
        }
        scrollPositions.add(position)
    }

    fun setButtonActive(isActive: Boolean) {
        val mb = fabNext as MaterialButton
        // Active state uses white text on the secondary tint. Inactive state uses the default text
        // colour on the disabled tint.
        mb.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isActive) android.R.color.white else R.color.my_primary_text_default_material_light
            )
        )
        mb.setBackgroundTintList(
            ContextCompat.getColorStateList(
                requireContext(),
                if (isActive) R.color.secondary else R.color.osago_disabled_btn
            )
        )
    }

    fun setFabActive(isActive: Boolean) {
        val fab = fabNext as FloatingActionButton
        fab.setBackgroundTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    if (isActive) R.color.secondary else R.color.osago_disabled_btn
                )
            )
        )
        // The arrow icon is also swapped, so the white icon appears only on the active tint.
        fab.setImageResource(if (isActive) R.drawable.ic_arrow_right_white_svg else R.drawable.ic_arrow_right_svg)
    }

    companion object {
        // The current year and the 50 years before it, newest first
        fun recentYears(): List<Int> {
            // The year comes from Calendar in the device's default time zone.
            val now = System.currentTimeMillis()
            val cal = Calendar.getInstance()
            cal.timeInMillis = now
            val currentYear = cal.get(Calendar.YEAR)

            val years: MutableList<Int> = ArrayList<Int>(0)
            // The range 0..50 is inclusive, so the list has 51 entries: Y, Y-1, …, Y-50.
            for (i in 0..50) {
                years.add(currentYear - i)
            }
            return years
        }

        private fun scrollToPosition(scrollView: NestedScrollView, targetPosition: Int) {
            scrollView.smoothScrollTo(0, targetPosition)
        }
    }
}
