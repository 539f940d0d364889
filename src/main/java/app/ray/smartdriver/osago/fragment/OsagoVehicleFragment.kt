/*
 * Vehicle step of the form. onActivityCreated binds each input to its stored value, installs date
 * masks, shows or hides the diagnostic card block and runs validation once, so errors for
 * prefilled values appear straight away. validateAll checks every field and marks each error, adds
 * range checks for the two dates, then scrolls to the first invalid field. isFormComplete is a
 * quiet check with no messages. goNext runs in the view's lifecycle scope: it sets the stage when
 * not in edit mode, waits for loadErrors, then goes back or on to the city step. The binding
 * exists only between onCreateView and onDestroyView.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.isOldVehicle
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.parseDate
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.vehicleDetails
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils.navigateSafe
import app.ray.smartdriver.osago.BottomDialogVinTutorial
import app.ray.smartdriver.osago.OsagoDocTypeDialog
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Vehicle
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon
import app.ray.smartdriver.osago.view.TextInputLayoutSis
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import com.redmadrobot.inputmask.MaskedTextChangedListener
import app.core.OsagoHintDialog
import app.core.OsagoVehicleBinding
import app.core.OsagoVehicleFragmentArgs
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.IllegalFieldValueException
import ray.radardetector.R

/**
 * Vehicle step of the form. Fields are filled from viewModel.form.vehicle on setup and written
 * back in loadErrors.
 */
class OsagoVehicleFragment : OsagoFormFragment(), TextInputLayoutSis.DataValidListener,
    TextInputEditTextWithIcon.ImageClickListener {
    /**
     * The editMode argument decides whether goNext moves to the next stage or just returns.
     */
    val args by navArgs<OsagoVehicleFragmentArgs>()

    /**
     * The non-null assertion throws if this is read before onCreateView or after onDestroyView,
     * because mBinding is null then.
     */
    val binding: OsagoVehicleBinding
        get() = mBinding!!

    private var mBinding: OsagoVehicleBinding? = null


    /**
     * Maps the stored document type to its short label. A null or unknown type throws, so this is
     * read only after a type has been set. loadErrors turns the label back into a type by
     * comparing it with the same two strings.
     */
    val docTypeLabel: String
        get() {
            val type = viewModel.form.vehicle.docType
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
     * The running result is passed through. scrollPositions is cleared first so the scroll target
     * is rebuilt on every run.
     */
    override fun validateAll(withAnim: Boolean): Boolean {
        binding.apply {
            scrollPositions.clear()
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
            // Range checks run only when every earlier field passed. A date that does not parse
            // is reported by the catch below.
            if (valid) {
                try {
                    // If parseDate gives null, the same exception type is thrown, so unparsable
                    // text and Joda field errors both end in the catch below.
                    val tryDocDate = docDateLayout.text?.let { it.parseDate() }
                        ?: throw IllegalFieldValueException("docDate", docDateLayout.text)
                    val now = DateTime.now()
                    // A date more than 100 years before today fails, and the error names that
                    // boundary formatted as dd.MM.yyyy. A date after the current moment fails with
                    // today's date in the message.
                    val nowMinusHundred = now.minusYears(100)
                    if (tryDocDate.isBefore(nowMinusHundred.millis)) {
                        docDateLayout.error =
                            getString(
                                R.string.OsagoDateEarlyMistake,
                                nowMinusHundred.toString("dd.MM.yyyy")
                            )
                        // Passing false marks the field invalid, just like a failed check, and
                        // keeps the running result false.
                        valid = validateView(docDateLayout, valid, false)
                    }
                    if (tryDocDate.isAfter(now.millis)) {
                        docDateLayout.error =
                            getString(R.string.OsagoDateLaterMistake, now.toString("dd.MM.yyyy"))
                        valid = validateView(docDateLayout, valid, false)
                    }
                } catch (ex: IllegalFieldValueException) {
                    docDateLayout.error = getString(R.string.OsagoVehicleRegDocDateMistake)
                    valid = validateView(docDateLayout, valid, false)
                }

            }
            // The year field uses its hint string as the error text.
            valid = validateView(
                tilYear,
                valid,
                tilYear.validateInput(getString(R.string.OsagoAutoYearHint))
            )
            valid = validateView(
                fliDocType,
                valid,
                fliDocType.isInputValid()
            )
            // The card fields are checked only when the chosen year makes the vehicle old, the
            // same rule that shows the card block.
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
                // This is reached only when every earlier check passed, including the card date's
                // own input check. The non-null assertion depends on that check having accepted
                // text that parseDate can read.
                if (valid) {
                    val now = DateTime.now()
                    val inThreeYears = now.plusYears(3)
                    val dateValue = diagnosticBinding.tilDiagnosticCardDate.text?.let {
                        it.parseDate()
                    }!!
                    // The card date must lie between now and three years ahead. Each bound reports
                    // its own boundary date in the error.
                    if (dateValue.isBefore(now.millis)) {
                        diagnosticBinding.tilDiagnosticCardDate.error =
                            getString(R.string.OsagoDateEarlyMistake, now.toString("dd.MM.yyyy"))
                        valid = validateView(diagnosticBinding.tilDiagnosticCardDate, valid, false)
                    }
                    if (dateValue.isAfter(inThreeYears.millis)) {
                        diagnosticBinding.tilDiagnosticCardDate.error = getString(
                            R.string.OsagoDateLaterMistake,
                            inThreeYears.toString("dd.MM.yyyy")
                        )
                        valid = validateView(diagnosticBinding.tilDiagnosticCardDate, valid, false)
                    }
                }
            }
            // The result and withAnim decide whether and how autoLayout scrolls to the field noted
            // during this run.
            scrollToFirstInvalid(valid, autoLayout, withAnim)
            return valid
        }
    }

    override fun isFormComplete(): Boolean {
        binding.apply {
            var ok = true
            // Short-circuiting stops at the first field that fails, and no error messages are set,
            // unlike validateAll.
            ok = ok && tilRegistrationNumber.isInputValid()
            ok = ok && tilDocNumber.isInputValid()
            ok = ok && tilPower.isInputValid()
            ok = ok && tilIconVin.isValidInput()
            ok = ok && docDateLayout.isInputValid()
            ok = ok && tilYear.isInputValid()
            ok = ok && fliDocType.isInputValid()
            ok = ok && tilVehicleBrand.isInputValid()
            ok = ok && tilModel.isInputValid()
            if (isDiagnosticCardRequired()) {
                // The card checks come before "&& ok", so they run even when an earlier field
                // already failed.
                ok = diagnosticBinding.tilIconDiagnosticCard.isValidInput() &&
                    diagnosticBinding.tilDiagnosticCardDate.isInputValid() && ok
            }
            return ok
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.let {
            it.titleView.text = getString(R.string.OsagoVehicleTitle)
            // A stored registration number means the vehicle is known, so its details become the
            // subtitle. Otherwise the generic step subtitle is formatted with 2 and 5.
            val subTitle = if (viewModel.form.vehicle.number != null) {
                viewModel.form.vehicle.vehicleDetails(requireContext())
            } else {
                getString(R.string.OsagoSubTitle, 2, 5)
            }
            it.subtitleView.text = subTitle

            // Registered with viewLifecycleOwner, so the callback is removed when the view is
            // destroyed. The toolbar button reuses it, so both paths behave the same, and the
            // isAdded check avoids using the nav controller once the fragment is detached.
            val onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isAdded) return
                    findNavController().navigateUp()
                }
            }
            it.toolbar.setNavigationOnClickListener {
                onBackPressedCallback.handleOnBackPressed()
            }
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
            setupFab()
            val vehicle = viewModel.form.vehicle
            it.tilVehicleBrand.bindEditText(
                it.etBrand,
                vehicle.brand,
                this
            )
            it.tilModel.bindEditText(
                it.etModel,
                vehicle.model,
                this
            )
            it.tilPower.bindEditText(
                it.etPower,
                vehicle.power?.toString() ?: "",
                this
            )
            it.tilDocNumber.bindEditText(
                it.etVehicleDocNumber,
                vehicle.docNumber,
                this
            )
            it.docDateLayout.bindEditText(
                it.docDateInput,
                vehicle.docDate?.toString("dd.MM.yyyy"),
                this
            )
            // The mask inserts the dots and allows digits only, matching the dd.MM.yyyy text
            // written into the field above.
            MaskedTextChangedListener.installOn(
                it.docDateInput,
                "[00]{.}[00]{.}[0000]"
            )
            it.tilRegistrationNumber.bindEditText(
                it.etRegistrationNumber,
                vehicle.number,
                this
            )
            it.tilIconVin.setup(R.id.tilIconVin, vehicle.vin, this, this)
            it.diagnosticBinding.tilIconDiagnosticCard.setup(
                R.id.tilIconDiagnosticCard,
                vehicle.diagnosticCardNumber,
                this,
                this
            )
            // The year dropdown has to be filled before updateDiagnosticCardVisibility, because
            // that reads acvYear.
            setupYearDropdown(
                it.tilYear,
                it.acvYear,
                vehicle.year
            )
            it.fliDocType.bindInfoWithClick(docTypeLabel, this, this)
            it.diagnosticBinding.tilDiagnosticCardDate.bindEditText(
                it.diagnosticBinding.etDiagnosticCardDate,
                vehicle.diagnosticCardDate?.toString("dd.MM.yyyy"),
                this
            )
            MaskedTextChangedListener.installOn(
                it.diagnosticBinding.etDiagnosticCardDate,
                "[00]{.}[00]{.}[0000]"
            )
            updateDiagnosticCardVisibility()
            updateButtonState()
            // Validating on open marks and scrolls to any stored values that are missing or wrong.
            validateAll(true)
            AnalyticsHelper.logVehicleScreen(requireContext(), viewModel.form.formType)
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
                    // The chosen type is stored in the form at once and the label is refreshed
                    // from it.
                    OsagoDocTypeDialog.companion.show(activity) { docType ->
                        viewModel.form.vehicle.docType = docType
                        binding.fliDocType.tvDate.text = docTypeLabel
                    }
                }

                tilVehicleBrand.id -> {}
                tilModel.id -> {
                    // Tapping the model icon while no brand is entered only shows a toast asking
                    // for the brand.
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

    fun isDiagnosticCardRequired(): Boolean {
        val year = binding.acvYear.text.toString()
        // A Vehicle is built with only the year so that isOldVehicle can be reused. A blank year
        // becomes 0, and non-numeric text makes toInt throw.
        return Vehicle(year = if (year.isBlank()) 0 else year.toInt()).isOldVehicle
    }

    fun updateDiagnosticCardVisibility() {
        binding.diagnosticBinding.diagnosticCardContainer.visibility = if (isDiagnosticCardRequired()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override suspend fun loadErrors() {
        binding.apply {
            val vehicle = viewModel.form.vehicle

            vehicle.brand = tilVehicleBrand.text
            vehicle.model = tilModel.text
            // Blank power is stored as null. Any other text must be numeric, or toInt throws.
            vehicle.power = tilPower.text?.takeUnless(String?::isNullOrBlank)?.toInt()
            vehicle.vin = tilIconVin.text
            vehicle.number = tilRegistrationNumber.text
            // Spaces are removed; Vehicle reads the first 4 characters as the series and the rest
            // as the number. For example, "12 34 567890" gives series "1234" and number "567890".
            val docNumber =
                tilDocNumber.text?.replace(" ", "")

            vehicle.docNumber = docNumber
            vehicle.diagnosticCardNumber = diagnosticBinding.tilIconDiagnosticCard.text
            val year = acvYear.text.toString()
            // A blank year is stored as 0, the same default isDiagnosticCardRequired uses.
            vehicle.year = if (year.isNotBlank()) year.toInt() else 0
            vehicle.docType =
                when (fliDocType.getInfo()) {
                    getString(R.string.OsagoDocTypePtsShort) -> Vehicle.DocumentType.Pts
                    getString(R.string.OsagoDocTypeStsShort) -> Vehicle.DocumentType.Sts
                    else -> null
                }
            // Text that does not parse leaves the date as whatever parseDate returns.
            vehicle.docDate = docDateLayout.text?.let {
                it.parseDate()
            }
            vehicle.diagnosticCardDate = diagnosticBinding.tilDiagnosticCardDate.text?.let {
                it.parseDate()
            }
        }
        // The parent's loadErrors runs only after every vehicle field has been copied from the
        // screen.
        super.loadErrors()
    }

    override fun goNext() {
        // The coroutine is tied to the view's lifecycle and is cancelled if the view is destroyed
        // before loadErrors returns.
        viewLifecycleOwner.lifecycleScope.launch {
            val form = viewModel.form

            if (!args.editMode) {
                // The stage is recorded before loadErrors, so the saved form already reflects the
                // vehicle step.
                form.stage = Form.Stage.Vehicle
            }

            loadErrors()

            // In edit mode the screen leaves through navigateUp instead of moving to the next stage.
            if (args.editMode) {
                findNavController().navigateUp()
            } else {
                // The city step is the only allowed next stage from here. Any other stage throws.
                when (val stage = viewModel.nextStage) {
                    Form.Stage.City -> findNavController().navigateSafe(R.id.action_osagoVehicleFragment_to_osagoCityFragment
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
        // Only a change to the year can change whether the diagnostic card block is shown.
        if (id == R.id.tilYear) {
            updateDiagnosticCardVisibility()
        }
    }
}
