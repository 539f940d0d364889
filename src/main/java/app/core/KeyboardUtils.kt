/*
 * Wraps InputMethodManager to open or close the soft keyboard for a single view.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard for a field. */
object KeyboardUtils {
    fun showKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
        // decline it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(context: Context, view: View?) {
        // A null view is ignored instead of causing a failure.
        if (view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides by the view's window token with no flags, so a keyboard open for that window
        // closes.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
