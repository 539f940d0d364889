/*
 * Edits the address of one passport, the insurer's or the owner's, chosen by the "insurer"
 * navigation argument. City, street and house must be filled; apartment is stored but never
 * validated. On leaving, loadErrors writes the trimmed fields into that passport. If the summary
 * text changed, it drops saved errors that mention "passport.address". Back and the toolbar arrow
 * always save and go up, without checking validity.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.passportSummary
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.OsagoAddressBinding
import app.core.OsagoAddressFragmentArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.form.Passport
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import kotlinx.coroutines.launch
import ray.radardetector.R

class OsagoAddressFragment : OsagoFormFragment() {

    private var _binding: OsagoAddressBinding? = null
    private val binding: OsagoAddressBinding get() = _binding!!

    private val navArgs: OsagoAddressFragmentArgs by navArgs()

    /**
     * A getter, not a stored value, so each access reads the passport from the current viewModel
     * form.
     */
    private val passport: Passport get() = if (navArgs.insurer) viewModel.form.insurer else viewModel.form.owner

    override fun validateAll(withAnim: Boolean): Boolean {
        val vt = binding

        var isValid = true
        scrollPositions.clear()

        vt.tilCity.apply {
            // Only these three fields take part in validation; apartmentLayout is left out.
            isValid = validateView(this, isValid, validateInput(getString(R.string.OsagoAddressCityMistake)))
        }
        vt.tilStreet.apply {
            isValid = validateView(this, isValid, validateInput(getString(R.string.OsagoAddressStreetMistake)))
        }
        vt.tilHouse.apply {
            isValid = validateView(this, isValid, validateInput(getString(R.string.OsagoAddressHouseMistake)))
        }

        scrollToFirstInvalid(isValid, vt.autoLayout, withAnim)

        return isValid
    }

    override fun goNext() {
        // Launched in the view's lifecycle scope so navigateUp runs only after the suspend
        // loadErrors has written the fields.
        viewLifecycleOwner.lifecycleScope.launch {
            loadErrors()
            findNavController().navigateUp()
        }
    }

    override fun isFormComplete(): Boolean {
        val vt = binding

        return vt.tilCity.isInputValid() && vt.tilStreet.isInputValid() && vt.tilHouse.isInputValid()
    }

    override suspend fun loadErrors() {
        val vt = binding

        passport.apply {
            // Taken before the fields are overwritten, so the comparison below can tell whether
            // the edit changed the summary.
            val oldSummary = this.passportSummary()
            // Trimmed before storing; a null field text stays null.
            city = vt.tilCity.text?.trim()?.toString()
            street = vt.tilStreet.text?.trim()?.toString()
            house = vt.tilHouse.text?.trim()?.toString()
            apartment = vt.apartmentLayout.text?.trim()?.toString()

            // Address errors are stale once the address has been edited
            if (!viewModel.errors.isNullOrEmpty() && oldSummary != this.passportSummary()) {
                // Keeps only errors whose message lacks "passport.address", then persists the
                // reduced list with saveErrors.
                viewModel.errors = viewModel.errors?.filter { err -> !err.message!!.contains("passport.address") }
                viewModel.saveErrors(requireContext())
            }
        }

        super.loadErrors()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val vt = binding
        super.onActivityCreated(savedInstanceState)

        // The passport summary is shown once, when the view is created; it is not updated as the
        // fields are edited.
        vt.tvSummary.text = passport.passportSummary()

        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isAdded)
                    return

                // Back always saves and leaves, even when required fields are empty.
                goNext()
            }
        }
        vt.toolbar.setNavigationOnClickListener {
            backCallback.handleOnBackPressed()
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        setupFab()

        // Each field is prefilled from the selected passport's stored value.
        vt.tilCity.bindEditText(vt.etCity, passport.city, this)
        vt.tilStreet.bindEditText(vt.etStreet, passport.street, this)
        vt.tilHouse.bindEditText(vt.etHouse, passport.house, this)
        vt.apartmentLayout.bindEditText(vt.etApartment, passport.apartment, this)

        updateButtonState()

        // Reported each time the view is created, with the insurer flag and the form's source.
        AnalyticsHelper.trackOsagoAddressOpen(navArgs.insurer, viewModel.form.source)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = OsagoAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
