package app.ray.smartdriver.osago.fragment

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.ray.smartdriver.osago.viewmodel.OsagoErrors
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import ray.radardetector.R

/**
 * Base of the OSAGO steps that wait for a server answer: the state of that request, its loading and
 * error views, and the next button, enabled while the input is valid.
 */
abstract class OsagoFormRequestFragment : Fragment() {
    enum class Status { NotRequested, Loading, HaveResult }

    enum class Action { InputToLoading, LoadingToResult, ResetToInput }

    private var loadingTitle: TextView? = null
    private var errorDesc: TextView? = null
    private var loadingLayout: View? = null
    private var errorLayout: View? = null

    /** The activity's form model (OsagoActivity.viewModel). */
    val osagoViewModel: OsagoViewModel by activityViewModels()

    /** Retries the failed request from the error view. */
    abstract fun retry()

    // Two vocabularies name the same checks: isFormComplete/isInputValid (input complete),
    // validateAll/canProceed (may go on), goNext/goToNextPage (go on).
    open fun isFormComplete(): Boolean = false

    open fun isInputValid(): Boolean = isFormComplete()

    open fun validateAll(withAnim: Boolean): Boolean = isInputValid()

    open fun canProceed(withAnim: Boolean): Boolean = validateAll(withAnim)

    open fun goNext() {}

    open fun goToNextPage() {
        goNext()
    }

    fun bindStateViews(
        title: TextView,
        errorDesc: TextView,
        loadingLayout: View,
        errorLayout: View,
        errorIcon: View,
        reloadButton: View
    ) {
        this.loadingTitle = title
        this.errorDesc = errorDesc
        this.loadingLayout = loadingLayout
        this.errorLayout = errorLayout
        reloadButton.setOnClickListener { retry() }
    }

    /** The next button goes on once the step may proceed. */
    fun initSubmitButton() {
        requireView().findViewById<View>(R.id.fabNext)!!.setOnClickListener {
            if (canProceed(true)) goToNextPage()
        }
    }

    /** Tints the next button by whether the input is valid. */
    fun updateNextButton() {
        val fab = view?.findViewById<View>(R.id.fabNext) ?: return
        val color = if (isInputValid()) R.color.secondary else R.color.osago_disabled_btn
        fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
    }

    /** The answer arrived: the loading view goes away. */
    fun loadResult() {
        loadingLayout?.visibility = View.GONE
    }

    open fun showResult() {
        loadingLayout?.visibility = View.GONE
        errorLayout?.visibility = View.GONE
    }

    fun showLoading(title: String) {
        errorLayout?.visibility = View.GONE
        loadingTitle?.text = title
        loadingLayout?.visibility = View.VISIBLE
    }

    /** Shows the error view; a connectivity failure gets its own text, any other the server's message. */
    fun showMistakeInfo(code: Int, message: String?) {
        loadingLayout?.visibility = View.GONE
        errorDesc?.text = if (code == OsagoErrors.ConnectivityError.code || message.isNullOrBlank())
            getString(R.string.OsagoConnectivityError) else message
        errorLayout?.visibility = View.VISIBLE
    }
}
