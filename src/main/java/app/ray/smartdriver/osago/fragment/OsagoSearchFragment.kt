/*
 * Shared base for the form's search screens. A subclass supplies the input field, result list,
 * clear button, empty view, progress bar and analytics label, and this class switches their
 * visibility and the soft keyboard. Picking a query locks the input and hides the results. The
 * clear button unlocks the input, empties it and reopens the keyboard. The form hooks are stubbed,
 * so these screens never report themselves complete and do nothing on next.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.core.KeyboardUtils

abstract class OsagoSearchFragment : OsagoFormRequestFragment() {
    var searchQuery: String = ""
    /**
     * Set in onCreate when a saved state bundle exists, so subclasses can tell a recreated screen
     * from a fresh one.
     */
    var restored = false

    abstract val inputField: EditText
    abstract val resultsView: View
    abstract val clearButton: View
    abstract val emptyView: View
    abstract val progressBar: ProgressBar

    abstract val analyticsQuery: String

    fun selectQuery(search: String) {
        inputField.setText(search)
        inputField.isEnabled = false
        resultsView.visibility = View.GONE
        hideInputKeyboard()
    }

    open fun clearSearch() {
        inputField.setText("")
        KeyboardUtils.showKeyboard(requireContext(), inputField)
    }

    fun focusInput() {
        inputField.requestFocus()
        KeyboardUtils.showKeyboard(requireContext(), inputField)
    }

    fun enableInput() {
        inputField.isEnabled = true
        focusInput()
    }

    fun postFocusInput() {
        // The 250 ms delay runs after layout, and the view check skips focusing if the view was
        // destroyed in the meantime.
        inputField.postDelayed({ if (view != null) focusInput() }, 250)
    }

    fun showResults() {
        resultsView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    fun showEmptyState() {
        resultsView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    override fun isFormComplete(): Boolean {
        return false
    }

    override fun goNext() {}

    override fun validateAll(withAnim: Boolean): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) restored = true
    }

    fun setupClearClick() {
        clearButton.setOnClickListener {
            AnalyticsHelper.logClearSearch(analyticsQuery)
            // selectQuery disables the field, so after a selection it has to be enabled again
            // first; enableInput also focuses it and shows the keyboard before the text is
            // cleared.
            if (!isInputEnabled) {
                enableInput()
            }
            clearSearch()
        }
    }

    val isInputEnabled: Boolean
        get() = inputField.isEnabled

    fun hideInputKeyboard() {
        KeyboardUtils.hideKeyboard(requireContext(), inputField)
    }

    override fun showResult() {
        super.showResult()
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the surrounding views
        // do not shift.
        progressBar.visibility = View.INVISIBLE
    }
}
