/*
 * Shows the vehicle registration step of the insurance form: the user enters a plate number and
 * region and answers two yes/no questions, and the Next button follows the validity of that input.
 * Submitting switches the screen to a loading state, awaits viewModel.loadVehicle, then writes the
 * vehicle into the shared osagoViewModel.form and navigates to the vehicle stage. The screen's own
 * view model keeps the load job, the entered text and an isLoading flag across view recreation. A
 * load still running when the view is rebuilt is picked up again, and navigation the fragment
 * could not make while not resumed is made later in onStart.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.core.OsagoVehicleNumberBinding
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils.navigateSafe
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.viewmodel.OsagoVehicleNumberViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ray.radardetector.R

class OsagoVehicleNumberFragment : OsagoFormRequestFragment() {

    private var _binding: OsagoVehicleNumberBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView; any other access throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<OsagoVehicleNumberViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OsagoVehicleNumberBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the fragment does not keep the destroyed view hierarchy; the binding
        // getter throws after this point.
        _binding = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.apply {
            super.onActivityCreated(savedInstanceState)
            bindStateViews(
                loading.tvLoadingTitle,
                error.tvErrorDesc,
                loading.loadingOfferLayout,
                error.root,
                error.ivProblem,
                error.btnReload
            )
            toolbarTitle.text = getString(R.string.OsagoCarNumberTitle)
            toolbarSubtitle.text = getString(R.string.OsagoSubTitle, 1, 5)

            val backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Cancels any load in progress before leaving. The isAdded check keeps
                    // findNavController from running on a detached fragment.
                    viewModel.loadJob?.cancel(CancellationException("Navigate back"))
                    if (isAdded) {
                        findNavController().popBackStack()
                    }
                }
            }
            toolbar.setNavigationOnClickListener { backPressedCallback.handleOnBackPressed() }
            // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed
            // and is not registered twice after recreation.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
            initSubmitButton()
            number.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateNextButton()
                    // Focus jumps only when the length is exactly NUMBER_LENGTH, so typing past
                    // six characters does not move it again.
                    if (s?.length == NUMBER_LENGTH) {
                        region.requestFocus()
                    }
                }
            })

            number.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

            region.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    updateNextButton()
                }
            })

            // Restoring the saved text fires the watchers above. A saved six-character number
            // therefore also moves focus to region.
            number.setText(viewModel.number)
            region.setText(viewModel.region)
            // Picking "No" only shows a warning. isInputValid still requires personalUseYes, so
            // the Next button stays blocked.
            personalUse.setOnCheckedChangeListener { _, checkedId ->
                if (personalUseNo.id == checkedId) {
                    val message = getString(R.string.Osago_PersonalUseOnly)
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                }
                updateNextButton()
            }
            haveTrailer.setOnCheckedChangeListener { _, checkedId ->
                if (haveTrailerYes.id == checkedId) {
                    val message = getString(R.string.Osago_NoTrailersAllowed)
                    Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
                }
                updateNextButton()
            }

            updateNextButton()

            // A load started before the view was recreated may still be running. The screen then
            // returns to the loading state and moves to the result when that job completes. owner
            // is captured so the completion callback launches in this view's lifecycle scope.
            viewModel.loadJob?.let {
                if (it.isActive) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        updateState(Action.InputToLoading)
                        val owner = viewLifecycleOwner
                        viewModel.loadJob?.invokeOnCompletion { _ ->
                            if (!isAdded) return@invokeOnCompletion
                            owner.lifecycleScope.launch { updateState(Action.LoadingToResult) }
                        }
                    }
                }
            }
            requireContext().let { AnalyticsHelper.trackOsagoVehicleNumber(it, osagoViewModel.form.source) }
        }
    }

    override fun canProceed(withAnim: Boolean): Boolean {
        return isInputValid()
    }

    override fun goToNextPage() {
        viewLifecycleOwner.lifecycleScope.launch {
            updateState(Action.InputToLoading)
            // The number is normalised through Vehicle.normalizeNumber, but the region is passed
            // exactly as typed.
            val number = Vehicle.normalizeNumber(binding.number.text.toString())
            val region = binding.region.text.toString()

            viewModel.loadVehicle(number, region)

            // The fragment may have been detached while loadVehicle was suspended, so no state
            // change is made in that case.
            if (!isAdded) return@launch
            updateState(Action.LoadingToResult)
        }
    }

    private suspend fun updateState(action: Action) {
        // Views are touched on the main thread. Each branch is skipped if the fragment is no
        // longer added.
        withContext(Dispatchers.Main) {
            if (!isAdded) return@withContext
            when (action) {
                Action.InputToLoading -> {
                    binding.apply {
                        loadingBar.isVisible = true
                        formView.isVisible = false
                        number.isEnabled = false
                        region.isEnabled = false
                        personalUseYes.isEnabled = false
                        personalUseNo.isEnabled = false
                        haveTrailerYes.isEnabled = false
                        haveTrailerNo.isEnabled = false
                    }
                }

                Action.LoadingToResult -> {
                    // Assumes loadVehicle has set vehicleLoad by the time this action runs.
                    val vehicleLoad = viewModel.vehicleLoad!!
                    binding.loadingBar.isInvisible = true

                    osagoViewModel.form.apply {
                        // When the lookup found no vehicle, a bare one is built with the view
                        // model's number and region joined, for example "A123BC" + "77" gives
                        // "A123BC77", and with an Sts document type.
                        vehicle = vehicleLoad.vehicle ?: Vehicle(
                            number = viewModel.number + viewModel.region,
                            docType = Vehicle.DocumentType.Sts
                        )
                        stage = Form.Stage.VehicleNumber
                    }

                    loadResult()

                    // Navigating while not resumed is deferred: isLoading is set, and onStart
                    // performs the navigation when the fragment is visible again.
                    if (isResumed) {
                        navigateToVehicle()
                    } else {
                        viewModel.isLoading = true
                    }
                }

                Action.ResetToInput -> {
                    binding.apply {
                        loadingBar.isGone = true
                        error.root.isGone = true
                        formView.isVisible = true
                        layoutRegNumber.isVisible = true
                        number.isEnabled = true
                        region.isEnabled = true
                        personalUseYes.isEnabled = true
                        personalUseNo.isEnabled = true
                        haveTrailerYes.isEnabled = true
                        haveTrailerNo.isEnabled = true
                    }
                }
            }
        }
    }

    private fun navigateToVehicle() {
        val controller = findNavController()

        // The only accepted next stage is Vehicle. Any other stage throws IllegalStateException
        // through error().
        when (val stage = osagoViewModel.nextStage) {
            Form.Stage.Vehicle -> {
                controller.navigateSafe(R.id.action_osagoVehicleNumberFragment_to_osagoVehicleFragment)
            }

            else -> error("Direction from car number stage to ${stage.name} not allowed")
        }
    }

    /**
     * Returns the screen from the error or loading state to editable input, hiding the loading bar
     * and error view and re-enabling every field.
     */
    override fun retry() {
        viewLifecycleOwner.lifecycleScope.launch {
            updateState(Action.ResetToInput)
        }
    }

    /**
     * All six checks must pass: the number has at least 4 characters and passes
     * Vehicle.isValidNumber; the region has at least 2 characters, all digits; personal use is
     * "Yes"; and trailer is "No". An empty region passes isDigitsOnly but fails the length check.
     */
    override fun isInputValid(): Boolean {
        val isNumberFilled = binding.number.text.length >= 4
        val isNumberValid = Vehicle.isValidNumber(binding.number.text.toString())
        val isRegionValid = binding.region.text.length >= 2
        val isRegionNumbers = TextUtils.isDigitsOnly(binding.region.text)
        val isPersonalUse = binding.personalUseYes.isChecked
        val isTrailer = binding.haveTrailerNo.isChecked

        return isNumberFilled && isNumberValid && isRegionValid && isRegionNumbers && isPersonalUse && isTrailer
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared after navigating so a later restart does not navigate a second time.
        if (viewModel.isLoading) {
            navigateToVehicle()
            viewModel.isLoading = false
        }
    }

    private companion object {
        /**
         * Length of the plate-number part at which input focus moves on to the region field.
         */
        private const val NUMBER_LENGTH = 6
    }
}
