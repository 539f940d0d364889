package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.osago.BottomDialogVinTutorial
import app.ray.smartdriver.osago.OsagoDocTypeDialog
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon
import app.ray.smartdriver.osago.view.TextInputLayoutSis
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import com.redmadrobot.inputmask.MaskedTextChangedListener
import core.OsagoHintDialog
import app.core.OsagoVehicleBinding
import core.OsagoVehicleFragmentArgs
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.IllegalFieldValueException
import ray.radardetector.R

/**
 * Vehicle step of the form. Fields are filled from viewModel().form.vehicle on setup and written
 * back in loadErrors.
 */
class OsagoVehicleFragment : OsagoFormFragment(), TextInputLayoutSis.DataValidListener,
    TextInputEditTextWithIcon.ImageClickListener {
    val args by navArgs<OsagoVehicleFragmentArgs>()

    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws
     * through the !!.
     */
    val binding: OsagoVehicleBinding
        get() = mBinding!!

    private var mBinding: OsagoVehicleBinding? = null


    /**
     * Throws for any type other than Pts or Sts, including null. Setup reads this label, so the
     * form must already hold a document type when the screen opens.
     */
    val docTypeLabel: String
        get() {
            val type = viewModel().form.vehicle.documentType
            return getString(
                when (type) {
                    Vehicle.DocumentType.Pts -> R.string.OsagoDocTypePtsShort
                    Vehicle.DocumentType.Sts -> R.string.OsagoDocTypeStsShort
                    else -> throw IllegalStateException("unexpected document type: $type")
                }
            )
        }

    /**
     * Each field is checked even after an earlier one fails, so every mistake gets its own error.
     * The running result is passed through. mScrollPositions is cleared first so the scroll target
     * is rebuilt on every run.
     */
    override fun validateAll(withAnim: Boolean): Boolean {
        binding.apply {
            mScrollPositions.clear()
            var valid = true
            valid = validateView(
                tilVehicleBrand,
                valid,
                tilVehicleBrand.validateInput(getString(R.string.OsagoAutoBrandMistake))
            )
            valid = validateView(
                tilModel,
                valid,
                tilModel.validateInput(getString(R.string.OsagoAutoModelMistake))
            )
            valid = validateView(
                tilPower,
                valid,
                tilPower.validateInput(getString(R.string.OsagoAutoPowerMistake))
            )
            valid = validateView(
                tilRegistrationNumber,
                valid,
                tilRegistrationNumber.validateInput(getString(R.string.OsagoAutoRegNumberMistake))
            )
            valid = validateView(
                tilDocNumber,
                valid,
                tilDocNumber.validateInput(getString(R.string.OsagoCarRegDocNumberMistake))
            )
            valid = validateView(
                tilIconVin,
                valid,
                tilIconVin.flagMistake(getString(R.string.OsagoAutoVinMistake))
            )
            valid = validateView(
                docDateLayout,
                valid,
                docDateLayout.validateInput(getString(R.string.OsagoVehicleRegDocDateMistake))
            )
            // Range checks run only when every earlier field passed. The !! below relies on
            // docDateLayout having passed validateInput.
            if (valid) {
                try {
                    val tryDocDate = docDateLayout.text?.let { OsagoViewModel.parseDate(it) }!!
                    val now = DateTime.now()
                    val nowMinusHundred = now.l0(100)
                    // Both checks can apply; when the second fires, its message replaces the
                    // first.
                    if (tryDocDate.f(nowMinusHundred.millis)) {
                        docDateLayout.error =
                            getString(
                                R.string.OsagoDateEarlyMistake,
                                nowMinusHundred.toString("dd.MM.yyyy")
                            )
                        valid = validateView(docDateLayout, valid, false)
                    }
                    if (tryDocDate.c(now.millis)) {
                        docDateLayout.error =
                            getString(R.string.OsagoDateLaterMistake, now.toString("dd.MM.yyyy"))
                        valid = validateView(docDateLayout, valid, false)
                    }
                } catch (ex: IllegalFieldValueException) {
                    docDateLayout.error = getString(R.string.OsagoVehicleRegDocDateMistake)
                    valid = validateView(docDateLayout, valid, false)
                }

            }
            // Year and document type are checked after the date block, so their errors show even
            // when the date failed.
            valid = validateView(
                tilYear,
                valid,
                tilYear.validateInput(getString(R.string.OsagoAutoYearHint))
            )
            valid = validateView(
                fliDocType,
                valid,
                fliDocType.isInputValid
            )
            // The diagnostic card fields count only when the chosen year requires them. Otherwise
            // they are hidden and ignored.
            if (isDiagnosticCardRequired()) {
                valid = combineValidity(
                    diagnosticBinding.tilIconDiagnosticCard,
                    valid,
                    diagnosticBinding.tilIconDiagnosticCard.flagMistake(
                        getString(R.string.OsagoCarDiagnosticCardMistake)
                    ),
                    true,
                    true
                )
                valid = validateView(
                    diagnosticBinding.tilDiagnosticCardDate,
                    valid,
                    diagnosticBinding.tilDiagnosticCardDate.validateInput(
                        getString(R.string.OsagoVehicleDiagnosticCardDateMistake)
                    )
                )
                // As with the document date, the range check runs only when everything above is
                // valid.
                if (valid) {
                    val now = DateTime.now()
                    val inThreeYears = now.t0(3)
                    val dateValue = diagnosticBinding.tilDiagnosticCardDate.text?.let {
                        OsagoViewModel.parseDate(it)
                    }!!
                    if (dateValue.f(now.millis)) {
                        diagnosticBinding.tilDiagnosticCardDate.error =
                            getString(R.string.OsagoDateEarlyMistake, now.toString("dd.MM.yyyy"))
                        valid = validateView(diagnosticBinding.tilDiagnosticCardDate, valid, false)
                    }
                    if (dateValue.c(inThreeYears.millis)) {
                        diagnosticBinding.tilDiagnosticCardDate.error = getString(
                            R.string.OsagoDateLaterMistake,
                            inThreeYears.toString("dd.MM.yyyy")
                        )
                        valid = validateView(diagnosticBinding.tilDiagnosticCardDate, valid, false)
                    }
                }
            }
            scrollToFirstInvalid(valid, autoLayout, withAnim)
            return valid
        }
    }

    /**
     * Silent version of validateAll: no errors are shown, and evaluation stops at the first
     * failure.
     */
    override fun isFormComplete(): Boolean {
        binding.apply {
            var ok = true
            ok = ok && tilRegistrationNumber.hasValidInput()
            ok = ok && tilDocNumber.hasValidInput()
            ok = ok && tilPower.hasValidInput()
            ok = ok && tilIconVin.hasValidInput()
            ok = ok && docDateLayout.hasValidInput()
            ok = ok && tilYear.hasValidInput()
            ok = ok && fliDocType.hasValidInput()
            ok = ok && tilVehicleBrand.hasValidInput()
            ok = ok && tilModel.hasValidInput()
            if (isDiagnosticCardRequired()) {
                // The diagnostic checks are placed before ok, so they run even when ok is already
                // false.
                ok = diagnosticBinding.tilIconDiagnosticCard.hasValidInput() &&
                    diagnosticBinding.tilDiagnosticCardDate.hasValidInput() && ok
            }
            return ok
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.let {
            it.titleView.text = getString(R.string.OsagoVehicleTitle)
            // Once a registration number exists, the subtitle describes the vehicle. Otherwise the
            // generic subtitle is formatted with 2 and 5.
            val subTitle = if (viewModel().form.vehicle.registrationNumber != null) {
                OsagoViewModel.vehicleDescription(viewModel().form.vehicle, requireContext())
            } else {
                getString(R.string.OsagoSubTitle, 2, 5)
            }
            it.subtitleView.text = subTitle

            // Returns early when the fragment is detached, because findNavController needs an
            // attached fragment.
            val onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isAdded) return
                    findNavController().X()
                }
            }
            // The toolbar arrow goes through the same path as the system back button.
            it.toolbar.setNavigationOnClickListener {
                onBackPressedCallback.handleOnBackPressed()
            }
            requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
            setupFab()
            val vehicle = viewModel().form.vehicle
            it.tilVehicleBrand.bind(
                it.etBrand,
                vehicle.brand,
                this
            )
            it.tilModel.bind(
                it.etModel,
                vehicle.model,
                this
            )
            it.tilPower.bind(
                it.etPower,
                vehicle.power?.toString() ?: "",
                this
            )
            it.tilDocNumber.bind(
                it.etVehicleDocNumber,
                vehicle.fullDocumentNumber,
                this
            )
            it.docDateLayout.bind(
                it.docDateInput,
                vehicle.documentDate?.toString("dd.MM.yyyy"),
                this
            )
            // This mask matches the dd.MM.yyyy pattern used to prefill the field and in the error
            // messages.
            MaskedTextChangedListener.installOn(
                it.docDateInput,
                "[00]{.}[00]{.}[0000]"
            )
            it.tilRegistrationNumber.bind(
                it.etRegistrationNumber,
                vehicle.registrationNumber,
                this
            )
            // The same listener serves data and icon clicks. onImageClick tells the views apart by
            // id.
            it.tilIconVin.setup(R.id.tilIconVin, vehicle.vin, this, this)
            it.diagnosticBinding.tilIconDiagnosticCard.setup(
                R.id.tilIconDiagnosticCard,
                vehicle.diagnosticCard,
                this,
                this
            )
            // The year chosen here decides whether the diagnostic card block is shown (see
            // onValid).
            setupYearDropdown(
                it.tilYear,
                it.acvYear,
                vehicle.yearOfIssue
            )
            it.fliDocType.bindInfoWithClick(docTypeLabel, this, this)
            it.diagnosticBinding.tilDiagnosticCardDate.bind(
                it.diagnosticBinding.etDiagnosticCardDate,
                vehicle.diagnosticCardDate?.toString("dd.MM.yyyy"),
                this
            )
            MaskedTextChangedListener.installOn(
                it.diagnosticBinding.etDiagnosticCardDate,
                "[00]{.}[00]{.}[0000]"
            )
            // Visibility is set before validateAll, so the diagnostic fields are only checked when
            // shown. Validation runs immediately so that prefilled data shows its errors.
            updateDiagnosticCardVisibility()
            updateButtonState()
            validateAll(true)
            AnalyticsHelper.logVehicleScreen(requireContext(), viewModel().form.formType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = OsagoVehicleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }

    override fun onImageClick(id: Int) {
        binding.apply {
            when (id) {
                diagnosticBinding.tilIconDiagnosticCard.id -> OsagoHintDialog.show(requireActivity(), 4)
                tilIconVin.id -> BottomDialogVinTutorial.show(requireActivity())
                fliDocType.id -> {
                    val activity = requireActivity()
                    // The dialog writes the chosen type into the form and refreshes the label
                    // right away. loadErrors later reads it back from that label.
                    OsagoDocTypeDialog.show(activity) { docType ->
                        viewModel().form.vehicle.documentType = docType
                        binding.fliDocType.tvDate.text = docTypeLabel
                    }
                }

                tilVehicleBrand.id -> {}
                tilModel.id -> {
                    // The model field only warns while no brand is entered; it does not block
                    // input.
                    if (tilVehicleBrand.text.isNullOrBlank()) {
                        Toast.makeText(
                            requireContext(),
                            R.string.OsagoAutoBrandToast,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * A blank year is passed as 0. Non-numeric text would throw from toInt.
     */
    fun isDiagnosticCardRequired(): Boolean {
        val year = binding.acvYear.text.toString()
        return OsagoViewModel.needsDiagnosticCard(
            Vehicle(yearOfIssue = if (year.isBlank()) 0 else year.toInt())
        )
    }

    fun updateDiagnosticCardVisibility() {
        binding.diagnosticBinding.diagnosticCardContainer.visibility = if (isDiagnosticCardRequired()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Copies the current field values into the form before super.loadErrors runs.
     */
    override suspend fun loadErrors() {
        binding.apply {
            val vehicle = viewModel().form.vehicle

            vehicle.brand = tilVehicleBrand.text
            vehicle.model = tilModel.text
            // A blank power value becomes null instead of failing in toInt.
            vehicle.power = tilPower.text?.takeUnless(String?::isNullOrBlank)?.toInt()
            vehicle.vin = tilIconVin.text
            vehicle.registrationNumber = tilRegistrationNumber.text
            // Spaces are removed, then the first 4 characters become the series and the rest the
            // number. For example, "12 34 567890" gives series "1234" and number "567890". With 4
            // or fewer characters, the number is null.
            val docNumber =
                tilDocNumber.text?.replace(" ", "")

            vehicle.documentSeries = docNumber?.take(4)
            vehicle.documentNumber = docNumber?.takeIf { it.length > 4 }?.substring(4)
            vehicle.diagnosticCard = diagnosticBinding.tilIconDiagnosticCard.text
            val year = acvYear.text.toString()
            vehicle.yearOfIssue = if (year.isNotBlank()) year.toInt() else 0
            // The type is recovered by matching the displayed label. Any other text stores null.
            vehicle.documentType =
                when (fliDocType.info) {
                    getString(R.string.OsagoDocTypePtsShort) -> Vehicle.DocumentType.Pts
                    getString(R.string.OsagoDocTypeStsShort) -> Vehicle.DocumentType.Sts
                    else -> null
                }
            // As in validateAll, parseDate may throw here on a date that fits the mask.
            vehicle.documentDate = docDateLayout.text?.let {
                OsagoViewModel.parseDate(it)
            }
            vehicle.diagnosticCardDate = diagnosticBinding.tilDiagnosticCardDate.text?.let {
                OsagoViewModel.parseDate(it)
            }
        }
        super.loadErrors()
    }

    override fun goNext() {
        viewLifecycleOwner.lifecycleScope.launch {
            val form = viewModel().form

            // The stage is set before loadErrors only when not editing, so edits keep the form's
            // current stage.
            if (!args.editMode) {
                form.stage = Form.Stage.Vehicle
            }

            loadErrors()

            // In edit mode the screen leaves through X instead of moving to the next stage.
            if (args.editMode) {
                findNavController().X()
            } else {
                // City is the only allowed stage after this one; any other throws.
                when (val stage = viewModel().nextStage()) {
                    Form.Stage.City -> CommonUtils.navigateSafe(
                        findNavController(),
                        R.id.action_osagoVehicleFragment_to_osagoCityFragment
                    )

                    else -> throw IllegalStateException(
                        "Direction from vehicle stage to ${stage.name} not allowed"
                    )
                }
            }
        }
    }

    override fun onValid(id: Int) {
        super.onValid(id)
        // Changing the year can switch the diagnostic card requirement, so visibility is
        // recomputed.
        if (id == R.id.tilYear) {
            updateDiagnosticCardVisibility()
        }
    }
}
