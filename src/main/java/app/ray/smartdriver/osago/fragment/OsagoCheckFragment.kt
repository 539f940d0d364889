/*
 * Shows the OSAGO check screen, a summary of the policy form with rows for the vehicle, the
 * insurer and/or owner, the drivers and a policy start date picker. The view binding is created in
 * onCreateView, set up in onActivityCreated, rebuilt from viewModel.form on every onResume, and
 * released in onDestroyView. Tapping a row clears that row's stored errors where needed and opens
 * its editing screen with "fromCheck". Validation sets each row's status icon and error text from
 * the form and from viewModel.errors, matched by keywords in the error messages. The driver text
 * helpers and date parsing sit in the companion object.
 */
package app.ray.smartdriver.osago.fragment

import android.annotation.SuppressLint
import app.core.Joiner
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.isDriverValid
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.isFormComplete
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.isPassportComplete
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.isVehicleComplete
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.parseDate
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.vehicleDetails
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.vehicleTitle
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.InputFieldBinder
import app.core.LocaleFormatter
import app.core.Logger2
import app.core.OsagoCheckBinding
import app.core.OsagoCheckFragmentArgs
import app.core.OsagoCheckViewModel
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils.navigateSafe
import app.ray.smartdriver.osago.form.Driver
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon
import app.ray.smartdriver.osago.view.TextInputLayoutSis
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import app.ray.smartdriver.utils.DateValidator
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.LocalDateTime
import org.joda.time.Years
import org.joda.time.format.DateTimeFormat
import ray.radardetector.R
import java.util.Date

class OsagoCheckFragment : OsagoFormFragment(), TextInputEditTextWithIcon.ImageClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; outside that span the binding getter below
     * throws.
     */
    private var _binding: OsagoCheckBinding? = null
    /**
     * Kept as a field so that onDestroyView can remove the same instance that onActivityCreated
     * added. The lambda calls a member function, so it holds this fragment.
     */
    private val navListener = NavController.OnDestinationChangedListener { controller, destination, bundle ->
        logNavigation(controller, destination, bundle)
    }
    /**
     * Its isNeedsNavigation flag is read once per onStart.
     */
    val checkViewModel: OsagoCheckViewModel by viewModels()
    val navArgs by navArgs<OsagoCheckFragmentArgs>()
    /**
     * The !! makes any access before onCreateView or after onDestroyView throw a
     * NullPointerException.
     */
    val binding: OsagoCheckBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OsagoCheckBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters the listener so the NavController stops calling into this fragment once its
        // view is gone.
        findNavController().removeOnDestinationChangedListener(navListener)
        super.onDestroyView()
        _binding = null
    }

    /**
     * Rows are rebuilt on every resume, so changes made on the screens opened from here show up
     * when the user comes back. Rendering runs before validateAll because validation reads which
     * rows are visible.
     */
    override fun onResume() {
        super.onResume()
        renderVehicleAndOwner()
        renderDrivers()
        updateButtonState()
        validateAll(false)
    }

    override fun onStart() {
        super.onStart()
        // The flag is one-shot: it is cleared after navigating, so a later onStart does not
        // navigate again.
        if (checkViewModel.isNeedsNavigation) {
            navigateFromStage()
            checkViewModel.isNeedsNavigation = false
        }
    }

    /**
     * Both the layout and its edit text send clicks to onImageClick with the layout's id, so a tap
     * anywhere on the row opens the matching editing screen. Calling it again on a re-render
     * replaces the earlier click listeners.
     */
    fun bindTextField(textInput: TextInputLayoutSis, editText: TextInputEditText, text: String) {
        textInput.bindEditText(editText, text, this@OsagoCheckFragment)
        textInput.setOnClickListener { view ->
            onImageClick(textInput.id)
        }
        editText.setOnClickListener {
            onImageClick(textInput.id)
        }
        InputFieldBinder(textInput, editText)
    }

    //
    // Init
    //

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Reads the binding once into a local; this throws if the view has not been created.
        val binding = binding
        super.onActivityCreated(savedInstanceState)
        binding.startTitle.text = getString(
            if (viewModel.form.isFastCheck) R.string.OsagoStartFast else R.string.OsagoStartMore
        )
        // The callback is tied to the view's lifecycle, and isAdded guards navigation when the
        // fragment is no longer attached.
        val onBack = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isAdded) {
                    findNavController().navigateSafe(R.id.action_osagoCheckFragment_to_osagoStartFragment)
                }
            }
        }
        binding.toolbar.setNavigationOnClickListener { onBack.handleOnBackPressed() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBack)
        setupFab()
        if (viewModel.form.isFastCheck) {
            (binding.checkButton as Button).setText(R.string.OsagoResultFastCheck)
        }
        showResultViews()

        // The allowed range is computed once, when the view is set up; updateDateStatus recomputes
        // it on every check.
        val now = DateTime.now()
        val startDate = getStartDate(now)
        val endDate = getEndDate(now)
        // Сохранённая дата начала, приведённая к допустимому диапазону
        val savedDate = viewModel.form.startDate?.let {
            when {
                it.toDate().before(startDate) -> startDate
                it.toDate().after(endDate) -> endDate
                else -> it.toDate()
            }
        }
        val openDate = savedDate ?: startDate
        // setStart and setEnd bound the months the picker shows, the DateValidator receives the
        // same bounds in milliseconds, and setOpenAt picks the month shown first.
        val constraints = CalendarConstraints.Builder()
            .setStart(startDate.time)
            .setValidator(DateValidator(startDate.time, endDate.time))
            .setEnd(endDate.time)
            .setOpenAt(openDate.time)
            .build()
        binding.dilOsagoStart.initInfo(
            binding.etOsagoStart,
            viewModel.form.startDate,
            R.string.OsagoCalendarLabel,
            constraints,
            this,
            parentFragmentManager
        )
        InputFieldBinder(binding.dilOsagoStart, binding.etOsagoStart)
        // This icon only reflects whether a start date is stored; updateDateStatus replaces it
        // with the result of the range check.
        binding.ivOsagoStart.setImageResource(
            if (viewModel.form.startDate == null) R.drawable.icon_status_empty else R.drawable.icon_status_ok
        )
        renderVehicleAndOwner()
        renderDrivers()
        updateButtonState()
        // Fires the check button's click listener as if it were tapped, but only when the
        // navigation argument asks for it and the form is already complete.
        if (navArgs.startCheck && viewModel.form.isFormComplete()) {
            binding.checkButton.callOnClick()
        }
        // Registered last, so navigation log lines start only after the screen is set up.
        findNavController().addOnDestinationChangedListener(navListener)
        AnalyticsHelper.logOsagoCheckOpened(requireContext(), viewModel.form.isFastCheck)
    }

    override fun goNext() {
        // The coroutine is tied to the view's lifecycle, so it is cancelled if the view is
        // destroyed first. The stage is set to Check before errors load, and navigation to offers
        // waits until loadErrors returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.form.stage = Form.Stage.Check
            loadErrors()
            findNavController().navigateSafe(R.id.action_osagoCheckFragment_to_osagoOfferFragment)
        }
    }

    fun showResultViews() {
        binding.content.isVisible = true
        binding.fabLayout.isVisible = true
        fabNext.isVisible = true
    }

    /**
     * Runs on every destination change while the listener is registered and logs only the
     * destination label.
     */
    fun logNavigation(navController: NavController, destination: NavDestination, bundle: Bundle?) {
        Logger2.error("OsagoCheckFragment", "переходим к ${destination.label?.toString()}")
    }

    fun showOsagoAdditionalFragment() {
        findNavController().navigateSafe(R.id.action_osagoCheckFragment_to_osagoAdditionalInfoFragment)
    }

    /**
     * Fast check shows the short vehicle title plus the owner and offers the full-offer link. The
     * full form shows vehicle details and picks the rows as follows: when the insurer is the
     * owner, only one row is shown (the owner row only if the insurer passport is incomplete and
     * the owner's is complete, otherwise the insurer row); when they differ, both rows are shown.
     */
    fun renderVehicleAndOwner() {
        val binding = binding
        if (viewModel.form.isFastCheck) {
            bindTextField(
                binding.tilOsagoVehicle,
                binding.etOsagoVehicle,
                viewModel.form.vehicle.vehicleTitle(requireContext())
            )
            bindTextField(binding.tilOsagoOwner, binding.etOsagoOwner, viewModel.form.owner.toString())
            binding.tilOsagoOwner.isVisible = true
            binding.tilOsagoInsurer.isVisible = false
            binding.fullOfferLink.isVisible = true
            binding.fullOfferLink.setOnClickListener { showOsagoAdditionalFragment() }
        } else {
            bindTextField(
                binding.tilOsagoVehicle,
                binding.etOsagoVehicle,
                viewModel.form.vehicle.vehicleDetails(requireContext())
            )
            if (viewModel.form.isInsurerOwner) {
                if (!viewModel.form.insurer.isPassportComplete() &&
                    viewModel.form.owner.isPassportComplete()
                ) {
                    // Показываем владельца, если:
                    // - паспортных данных у страхователя нет
                    // - паспортные данные владельца есть
                    bindTextField(binding.tilOsagoOwner, binding.etOsagoOwner, viewModel.form.owner.toString())
                    binding.tilOsagoOwner.isVisible = true
                    binding.tilOsagoInsurer.isVisible = false
                } else {
                    bindTextField(binding.tilOsagoInsurer, binding.etOsagoInsurer, viewModel.form.insurer.toString())
                    binding.tilOsagoInsurer.isVisible = true
                    binding.tilOsagoOwner.isVisible = false
                }
            } else {
                bindTextField(binding.tilOsagoInsurer, binding.etOsagoInsurer, viewModel.form.insurer.toString())
                bindTextField(binding.tilOsagoOwner, binding.etOsagoOwner, viewModel.form.owner.toString())
                binding.tilOsagoInsurer.isVisible = true
                binding.tilOsagoOwner.isVisible = true
            }
            binding.fullOfferLink.isVisible = false
        }
    }

    @SuppressLint("InflateParams")
    fun renderDrivers() {
        val binding = binding
        // The container is emptied on each call so that repeated renders from onResume do not
        // stack duplicate rows.
        binding.driversContainer.removeAllViews()
        if (viewModel.form.isAnyDriver) {
            // Без ограничения числа водителей
            val driverView = LayoutInflater.from(requireActivity()).inflate(R.layout.osago_check_driver, binding.driversContainer)

            val tilOsagoDriver = driverView.findViewById<TextInputLayoutSis>(R.id.tilOsagoDriver)!!
            val etOsagoDriver = driverView.findViewById<TextInputEditText>(R.id.etOsagoDriver)!!
            val tvDriverCount = driverView.findViewById<TextView>(R.id.tvLabel)!!
            tvDriverCount.isVisible = false

            val driver = getString(R.string.OsagoDriverUnlimited)
            bindTextField(tilOsagoDriver, etOsagoDriver, driver)

            // Replaces the layout's listener set by bindTextField, so a tap on this row opens the
            // driver screen directly.
            tilOsagoDriver.setOnClickListener {
                openDriverScreen()
            }
        } else {
            viewModel.form.drivers.forEachIndexed { index, driver ->
                val position = index + 1

                // Inflated without a parent and then added at its index, so the rows follow the
                // order of form.drivers.
                val driverView = LayoutInflater.from(requireActivity()).inflate(R.layout.osago_check_driver, null)
                binding.driversContainer.addView(driverView, index)

                val tilOsagoDriver = driverView.findViewById<TextInputLayoutSis>(R.id.tilOsagoDriver)!!
                val etOsagoDriver = driverView.findViewById<TextInputEditText>(R.id.etOsagoDriver)!!

                val tvDriverCount = driverView.findViewById<TextView>(R.id.tvLabel)!!
                // The label is 1-based: the first driver in the list is shown as number 1.
                tvDriverCount.text = requireContext().getString(R.string.OsagoResultDriverCount, position)

                val text = if (viewModel.form.isFastCheck) {
                    // Краткое описание
                    driver.describeDriverWithAge(requireContext())
                } else {
                    // Полное описание
                    driver.describeDriver(requireContext())
                }
                bindTextField(tilOsagoDriver, etOsagoDriver, text)

                tilOsagoDriver.setOnClickListener {
                    openDriverScreen()
                }
            }
        }
    }

    //region LOAD ERRORS

    override suspend fun loadErrors() {
        // Copies the date currently in the picker into the form before the base class loads
        // errors, so the loaded errors match the date on screen.
        viewModel.form.startDate = binding.dilOsagoStart.date
        super.loadErrors()
    }

    //endregion

    //region VALIDATION

    /** Проверяет все блоки экрана; возвращает false, если хотя бы один из них с ошибкой. */
    override fun validateAll(withAnim: Boolean): Boolean {
        return binding.run {
            // Cleared so that only views marked invalid in this pass are candidates for the
            // scroll.
            scrollPositions.clear()
            // Each validateView call receives the result so far, and its return value becomes the
            // new result, starting from true for the vehicle.
            var result = validateView(tilOsagoVehicle, true, updateVehicleStatus())
            // The visibility checks depend on renderVehicleAndOwner having run, so only the rows
            // that are shown take part.
            if (tilOsagoInsurer.isVisible) result = validateView(tilOsagoInsurer, result, updateInsurerStatus())
            if (tilOsagoOwner.isVisible)    result = validateView(tilOsagoOwner, result, updateOwnerStatus())
            // Результат проверки водителей в итоговое значение не входит
            validateView(tilOsagoInsurer, result, updateDriverStatus())
            result = validateView(dilOsagoStart, result, updateDateStatus())
            // apply returns the Boolean unchanged; the scroll to the first invalid view is only a
            // side effect.
            result.apply { scrollToFirstInvalid(this, autoLayout, withAnim) }
        }
    }

    override fun onValid(id: Int) {
        // When the date field reports valid input, the range check runs again so the date icon is
        // updated.
        if (id == binding.dilOsagoStart.id) updateDateStatus()
        super.onValid(id)
    }

    fun updateInsurerStatus(): Boolean {
        // Any error whose message contains "insurer" or "client" anywhere marks this row. The !!
        // throws if an error has a null message. A null list and an empty list both count as no
        // errors.
        val insurerErrors = viewModel.errors?.filter { it.message!!.contains("(insurer|client)".toRegex()) }
        val isInsurerOk = viewModel.form.insurer.isPassportComplete() && insurerErrors.isNullOrEmpty()
        if (!isInsurerOk) binding.tilOsagoInsurer.setError(getString(R.string.OsagoInsurerMistake))
        binding.ivOsagoDocs.setImageResource(if (isInsurerOk) R.drawable.icon_status_ok else R.drawable.icon_status_error)
        return isInsurerOk
    }

    fun updateOwnerStatus(): Boolean {
        // When the insurer is the owner they are one person, so insurer and client errors also
        // count against the owner row.
        val ownerErrors = if (viewModel.form.isInsurerOwner) {
            viewModel.errors?.filter { it.message!!.contains("(insurer|owner|client)".toRegex()) }
        } else {
            viewModel.errors?.filter { it.message!!.contains("owner") }
        }
        val isOwnerOk = viewModel.form.owner.isPassportComplete() && ownerErrors.isNullOrEmpty()
        if (!isOwnerOk) {
            binding.tilOsagoOwner.setError(
                if (viewModel.form.isInsurerOwner) getString(R.string.OsagoInsurerMistake)
                else getString(R.string.OsagoOwnerMistake)
            )
        }
        binding.ivOsagoDocs.setImageResource(if (isOwnerOk) R.drawable.icon_status_ok else R.drawable.icon_status_error)
        return isOwnerOk
    }

    /**
     * Only the empty-list case sets the empty icon without any error text. With isAnyDriver the
     * icon is left as it is.
     */
    fun updateDriverStatus(): Boolean {
        // Вписанные водители считаются валидными, если:
        // - пользователь указал, что это безлимит (пустые водители здесь валидны)
        // - каждый водитель заполнен корректно и нет ошибок по водителям
        return if (viewModel.form.isAnyDriver) {
            true
        } else if (viewModel.form.drivers.isEmpty()) {
            binding.ivOsagoDrivers.setImageResource(R.drawable.icon_status_empty)
            false
        } else {
            // Any error mentioning drivers fails the whole block, whichever driver it concerns.
            // For example, with no such errors and three drivers where the second is invalid, the
            // loop sets the error icon and returns false at the second driver.
            val driverErrors = viewModel.errors?.filter { it.message!!.contains("drivers") }
            for (driver in viewModel.form.drivers) {
                if (!driver.isDriverValid() || !driverErrors.isNullOrEmpty()) {
                    binding.ivOsagoDrivers.setImageResource(R.drawable.icon_status_error)
                    return false
                }
            }
            binding.ivOsagoDrivers.setImageResource(R.drawable.icon_status_ok)
            true
        }
    }

    fun updateVehicleStatus(): Boolean {
        val vehicleErrors = viewModel.errors?.filter { it.message!!.contains("transport") }
        val isVehicleOk = viewModel.form.vehicle.isVehicleComplete() && vehicleErrors.isNullOrEmpty()
        if (!isVehicleOk) {
            // Текст первой ошибки по транспорту, иначе общий текст
            val validationError = vehicleErrors?.firstOrNull()?.message.orEmpty().ifEmpty { getString(R.string.OsagoVehicleMistake) }
            binding.tilOsagoVehicle.setError(validationError)
        }
        binding.ivOsagoVehicle.setImageResource(if (isVehicleOk) R.drawable.icon_status_ok else R.drawable.icon_status_error)
        return isVehicleOk
    }

    override fun isFormComplete(): Boolean {
        // All three must hold: the picker has valid input, the form is complete, and no loaded
        // errors remain.
        return binding.dilOsagoStart.isInputValid() && viewModel.form.isFormComplete() &&
                viewModel.errors.isNullOrEmpty()
    }

    //endregion

    fun updateDateStatus(): Boolean {
        val dilOsagoStart: TextInputLayoutSis = binding.dilOsagoStart
        var isDateOk = false
        // There are three outcomes: input that fails validateInput gives the empty icon and false;
        // a date outside the range gets an error message naming the bound and the error icon; any
        // other date gets the ok icon and true.
        val dateStatus = when {
            !dilOsagoStart.validateInput(getString(R.string.OsagoCalendarLabelMistake)) -> {
                R.drawable.icon_status_empty
            }
            else -> {
                val now = DateTime.now()
                val startDate = getStartDate(now)
                val endDate = getEndDate(now)
                // validateInput passed above, so text is expected to parse. If parseDate gives
                // null, the !! throws here.
                val selectedDate = dilOsagoStart.text?.let { it.parseDate() }!!.toDate()
                // Both bound checks below can only turn the flag off. A date cannot be both before
                // startDate and after endDate, so at most one error message is set.
                isDateOk = true

                if (selectedDate.before(startDate)) {
                    isDateOk = false
                    // The message shows the bound in dd.MM.yyyy form.
                    val minDateString = DateTime(startDate.time).toString("dd.MM.yyyy")
                    dilOsagoStart.setError(getString(R.string.OsagoDateEarlyMistake, minDateString))
                } else {
                    isDateOk = true
                }

                if (selectedDate.after(endDate)) {
                    isDateOk = false
                    val maxDateString = DateTime(endDate.time).toString("dd.MM.yyyy")
                    dilOsagoStart.setError(getString(R.string.OsagoDateLaterMistake, maxDateString))
                }

                if (!isDateOk) {
                    R.drawable.icon_status_error
                } else {
                    R.drawable.icon_status_ok
                }
            }
        }
        binding.ivOsagoStart.setImageResource(dateStatus)
        return isDateOk
    }

    //region HELPERS

    fun getStartDate(now: DateTime): Date {
        // Starts at midnight. For example, with a minimum of 1 day, the earliest start
        // is tomorrow at 00:00.
        return now.withTimeAtStartOfDay().plusDays(OsagoViewModel.minDaysToActivate).toDate()
    }

    /** No later than the diagnostic card's expiry, when that comes first. */
    fun getEndDate(now: DateTime): Date {
        // This bound is one year ahead at the current time of day, not at midnight. For example,
        // at 10:00 today the end is the same date next year at 10:00.
        val end = now.plusYears(1).toDate()
        val registrationDate = viewModel.form.vehicle.diagnosticCardDate?.toDate()
        // For example, a diagnostic card date earlier than one year ahead becomes the end date; a
        // later date or a missing one leaves the one-year bound.
        return if (registrationDate != null && registrationDate.before(end)) {
            registrationDate
        } else {
            end
        }
    }

    fun navigateFromStage() {
        val navController = findNavController()

        // Offers is the only stage allowed from here. Any other next stage throws
        // IllegalStateException from onStart.
        when (val stage = viewModel.nextStage) {
            Form.Stage.Offers -> {
                navController.navigateSafe(R.id.action_osagoCheckFragment_to_osagoOfferFragment)
            }
            else -> {
                throw IllegalStateException("Direction from check stage to ${stage.name} not allowed")
            }
        }
    }

    fun openDriverScreen() {
        // Before the driver screen opens, driver-related errors are dropped and the reduced list
        // is saved, so after returning the driver row is judged only by errors loaded later.
        val driverErrors = viewModel.errors?.filter { it.message!!.contains("drivers") }
        if (!driverErrors.isNullOrEmpty()) {
            viewModel.errors = viewModel.errors?.filterNot { it.message!!.contains("drivers") }
            viewModel.saveErrors(requireContext())
        }
        findNavController().navigateSafe(R.id.action_osagoCheckFragment_to_osagoDriverFragment,
            bundleOf("fromCheck" to true)
        )
    }

    /**
     * The vehicle row first drops and saves its transport errors, like openDriverScreen does for
     * drivers. The owner row opens the citizen screen with insurer=false, while the insurer row
     * passes only fromCheck. Any other id does nothing.
     */
    override fun onImageClick(id: Int) {
        if (id == binding.tilOsagoVehicle.id) {
            val vehicleErrors = viewModel.errors?.filter { it.message!!.contains("transport") }
            if (!vehicleErrors.isNullOrEmpty()) {
                viewModel.errors = viewModel.errors?.filterNot { it.message!!.contains("transport") }
                viewModel.saveErrors(requireContext())
            }
            findNavController().navigateSafe(R.id.action_osagoCheckFragment_to_osagoVehicleFragment,
                bundleOf("fromCheck" to true)
            )
            return
        }

        when (id) {
            binding.tilOsagoOwner.id -> {
                // Данные владельца
                findNavController().navigateSafe(R.id.action_osagoCheckFragment_to_osagoCitizenFragment,
                    bundleOf("fromCheck" to true, "insurer" to false)
                )
            }
            binding.tilOsagoInsurer.id -> {
                // Данные страхователя
                findNavController().navigateSafe(R.id.action_osagoCheckFragment_to_osagoCitizenFragment,
                    bundleOf("fromCheck" to true)
                )
            }
        }
    }

    //endregion

    companion object {

        /**
         * Parses the birth date text, picks the plural form for the age from the string array via
         * LocaleFormatter.plural, and formats it with the age. If the date cannot be parsed
         * nothing is added; the !! throws if no plural form is returned.
         */
        fun Driver.addAgeInfo(context: Context, stringResId: Int, birth_date: String?, driverInfo: MutableList<String>) {
            getAgeYears(birth_date)?.let { age ->
                driverInfo.add(LocaleFormatter.plural(age, context.resources.getStringArray(stringResId))!!.format(age))
            }
        }

        /** Добавляет дату начала водительского стажа */
        fun Driver.addExperienceInfo(context: Context, driverInfo: MutableList<String>) {
            val experienceFrom = experienceStart
            if (experienceFrom != null) {
                driverInfo.add(context.getString(R.string.OsagoResultDriverExpFrom, experienceFrom.toString("dd.MM.yyyy")))
            }
        }

        /**
         * The short form lists only the age and the experience start. The birthday is formatted as
         * dd.MM.yyyy and parsed back by getAgeYears.
         */
        fun Driver.describeDriverWithAge(context: Context): String {
            val driverInfo = mutableListOf<String>()
            val birthDate = birthday
            val birth = birthDate?.toString("dd.MM.yyyy")
            addAgeInfo(context, R.array.AgePlural, birth, driverInfo)
            addExperienceInfo(context, driverInfo)
            return Joiner.join(driverInfo)
        }

        /**
         * The full form lists the name (an empty string when there is none), the birth date if
         * set, the licence line and the experience start, in that order.
         */
        fun Driver.describeDriver(context: Context): String {
            val driverInfo = mutableListOf<String>()
            // Имя
            driverInfo.add(getFullName().orEmpty())
            // Дата рождения
            val birthDate = birthday
            if (birthDate != null) {
                val birth = birthDate.toString("dd.MM.yyyy")
                driverInfo.add(birth)
            }
            val documentNumber = Joiner.join(listOf(licenseSeries, licenseNumber), " ")
            // The licence line is added only when the joined series and number are not blank. A
            // missing licence date becomes an empty string in the formatted text.
            if (!documentNumber.isNullOrBlank()) {
                val documentDate = licenseDate
                val docDate = if (documentDate != null) {
                    documentDate.toString("dd.MM.yyyy")
                } else {
                    ""
                }
                driverInfo.add(context.getString(R.string.OsagoResultDriver, documentNumber, docDate))
            }
            addExperienceInfo(context, driverInfo)
            return Joiner.join(driverInfo)
        }

        /**
         * Counts whole years from the birth date at midnight to now. For example, a birth date of
         * 15.06.1990 gives 29 on 14.06.2020 and 30 from 15.06.2020. Returns null when the text
         * does not parse.
         */
        fun getAgeYears(birthDate: String?): Int? {
            return parseDate(birthDate)?.let { birth ->
                val now = LocalDateTime.now()
                Years.yearsBetween(birth, now).years
            }
        }

        /** Разбирает дату в формате dd.MM.yyyy, при ошибке возвращает null */
        fun parseDate(birthDate: String?): LocalDateTime? {
            return try {
                // Null input gives null through the safe call, with no exception. A well-formed
                // but impossible date such as 31.02.2020 makes Joda throw, and the catch turns
                // that into null.
                birthDate?.let { LocalDateTime.parse(it, DateTimeFormat.forPattern("dd.MM.yyyy")) }
            } catch (e: Exception) {
                null
            }
        }
    }

}
