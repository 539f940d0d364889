/*
 * Shows the screen where the user enters an email and sees four status rows for the insurer's and
 * owner's passport and address. Tapping a row saves the current input and opens the passport or
 * address screen, passing an "insurer" flag. Back and the toolbar arrow either start the full
 * check, when the form is complete, or navigate up. The binding exists only between onCreateView
 * and onDestroyView. onResume redraws the rows so edits made on the sub-screens to the shared
 * viewModel form show up.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.hasPassportDetails
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.hasPassportIssueInfo
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.isFormComplete
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.isFormReadyToSend
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.passportSummary
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.navigation.fragment.findNavController
import app.core.OsagoAdditionalInfoBinding
import app.ray.smartdriver.general.CommonUtils.navigateSafe
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.runBlocking
import ray.radardetector.R

class OsagoAdditionalInfoFragment : OsagoFormFragment(), TextInputEditTextWithIcon.ImageClickListener {

    private var _binding: OsagoAdditionalInfoBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView.
     */
    private val binding: OsagoAdditionalInfoBinding get() = _binding!!

    override fun validateAll(withAnim: Boolean): Boolean {
        val ut = binding

        var isValid = true
        // Cleared at the start of each pass so positions recorded by an earlier run don't carry
        // over.
        scrollPositions.clear()

        ut.tilEmail.apply {
            // Each check takes the running result, and its return value replaces it, so one result
            // builds up across all visible fields.
            isValid = validateView(this, isValid, validateInput(getString(R.string.OsagoEmailMistake)))
        }
        // Hidden blocks (owner is the insurer) are not validated
        if (ut.insurerPassportIcon.visibility == View.VISIBLE)
            isValid = validateView(ut.insurerPassportIcon, isValid, ut.insurerPassportIcon.isInputValid())
        if (ut.ownerPassportIcon.visibility == View.VISIBLE)
            isValid = validateView(ut.ownerPassportIcon, isValid, ut.ownerPassportIcon.isInputValid())
        if (ut.insurerAddressIcon.visibility == View.VISIBLE)
            isValid = validateView(ut.insurerAddressIcon, isValid, ut.insurerAddressIcon.isInputValid())
        if (ut.ownerAddressIcon.visibility == View.VISIBLE)
            isValid = validateView(ut.ownerAddressIcon, isValid, ut.ownerAddressIcon.isInputValid())

        scrollToFirstInvalid(isValid, ut.autoLayout, withAnim)

        return isValid
    }

    override fun goNext() {
        startFullCheck()
    }

    override fun isFormComplete(): Boolean {
        // The checks run on a copy with submitted cleared, so the live form's flag is not changed
        // just by asking whether the form is complete.
        val formSnapshot = viewModel.form.copy().apply {
            this.submitted = false
        }

        (fabNext as MaterialButton).apply {
            text = getString(
                if (formSnapshot.isFormReadyToSend()) R.string.CommonSend
                else R.string.CommonSave
            )
        }

        // Both the email field and the form copy must pass; an invalid email alone keeps this
        // false.
        return binding.tilEmail.isInputValid() && formSnapshot.isFormComplete()
    }

    override suspend fun loadErrors() {
        // The email is copied into the shared form before the base loadErrors runs.
        viewModel.form.email = binding.tilEmail.text
        super.loadErrors()
    }

    private fun updateStatusLabels() {
        binding.insurerPassportIcon.bindInfoWithClick(
            if (viewModel.form.insurer.hasPassportIssueInfo())
                viewModel.form.insurer.passportSummary()
            else getString(R.string.OsagoInsurerIncomplete),
            this,
            this
        )
        // The address row uses the same passportSummary text as the passport row, but shows it
        // only when hasPassportDetails is true.
        binding.insurerAddressIcon.bindInfoWithClick(
            if (viewModel.form.insurer.hasPassportDetails())
                viewModel.form.insurer.passportSummary()
            else getString(R.string.OsagoInsurerAddressIncomplete),
            this,
            this
        )
        // When the insurer is the owner, both owner rows are hidden, so validateAll skips them
        // because it checks visibility.
        if (viewModel.form.isInsurerOwner) {
            binding.ownerPassportIcon.isGone = true
            binding.ownerAddressIcon.isGone = true
        } else {
            binding.ownerPassportIcon.bindInfoWithClick(
                if (viewModel.form.owner.hasPassportIssueInfo())
                    viewModel.form.owner.passportSummary()
                else getString(R.string.OsagoOwnerIncomplete),
                this,
                this
            )
            binding.ownerAddressIcon.bindInfoWithClick(
                if (viewModel.form.owner.hasPassportDetails())
                    viewModel.form.owner.passportSummary()
                else getString(R.string.OsagoOwnerAddressIncomplete),
                this,
                this
            )
        }
    }

    private fun startFullCheck() {
        // submitted is reset before the check screen opens with startCheck = true.
        viewModel.form.submitted = false
        // Blocks the main thread until loadErrors finishes, so the form is updated before
        // navigation.
        runBlocking {
            loadErrors()
        }
        findNavController().navigateSafe(R.id.action_osagoAdditionalInfoFragment_to_osagoCheckFragment,
            bundleOf("startCheck" to true)
        )
    }

    /**
     * Matches the clicked id against the four rows; any other id does nothing. The "insurer" flag
     * tells the sub-screen which passport to edit.
     */
    override fun onImageClick(id: Int) {
        runBlocking {
            loadErrors()
        }

        val controller = findNavController()
        when (id) {
            binding.insurerPassportIcon.id -> {
                controller.navigateSafe(R.id.action_osagoAdditionalInfoFragment_to_osagoPassportFragment,
                    bundleOf("insurer" to true)
                )
            }

            binding.ownerPassportIcon.id -> {
                controller.navigateSafe(R.id.action_osagoAdditionalInfoFragment_to_osagoPassportFragment,
                    bundleOf("insurer" to false)
                )
            }

            binding.insurerAddressIcon.id -> {
                controller.navigateSafe(R.id.action_osagoAdditionalInfoFragment_to_osagoAddressFragment,
                    bundleOf("insurer" to true)
                )
            }

            binding.ownerAddressIcon.id -> {
                controller.navigateSafe(R.id.action_osagoAdditionalInfoFragment_to_osagoAddressFragment,
                    bundleOf("insurer" to false)
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val ut = binding
        super.onActivityCreated(savedInstanceState)

        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback can fire after the fragment is detached; returning early avoids
                // reaching the binding or the nav controller then.
                if (!isAdded)
                    return

                // Example: a valid email and a complete form lead to the check screen; anything
                // else goes up one level without checking.
                if (isFormComplete())
                    startFullCheck()
                else
                    findNavController().navigateUp()
            }
        }
        // The toolbar arrow goes through the same callback, so it follows the same
        // complete-or-back rule as the system back button.
        ut.toolbar.setNavigationOnClickListener {
            backCallback.handleOnBackPressed()
        }
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        setupFab()

        updateStatusLabels()

        ut.tilEmail.bindEditText(ut.etEmail, viewModel.form.email, this)

        updateButtonState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = OsagoAdditionalInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the rows and the button after returning from the passport or address screen,
        // which edited the shared form.
        updateStatusLabels()
        updateButtonState()
    }
}
