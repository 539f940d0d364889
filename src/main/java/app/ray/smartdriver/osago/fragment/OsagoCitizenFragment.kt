/*
 * Shows and checks one person's data in a multi-stage insurance form, either the insurer or the
 * owner depending on the navigation argument. The fields cover name, birthday, passport and
 * address summaries, and for the insurer, or when insurer and owner are the same, phone and email.
 * onCreateView creates the binding, and onActivityCreated fills the views from the shared
 * viewModel.form and selectPassport. loadErrors copies the edited text back into that form, and
 * validateAll and isFormComplete combine local checks with the server errors kept in
 * viewModel.errors. goNext saves the fields, sets the form stage and navigates according to
 * viewModel.nextStage.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.passportSummary
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.hasPassportDetails
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.hasPassportIssueInfo
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.parseDate
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import org.joda.time.format.DateTimeFormat
import app.core.FragmentOsagoCitizenBinding
import app.core.OsagoCitizenFragmentArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils.navigateSafe
import app.ray.smartdriver.osago.form.Form
import app.ray.smartdriver.osago.form.Passport
import app.ray.smartdriver.osago.view.TextInputEditTextWithIcon
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import ray.radardetector.R

class OsagoCitizenFragment : OsagoFormFragment(), TextInputEditTextWithIcon.ImageClickListener {

    /**
     * Exists only between onCreateView and onDestroyView; every binding!! below assumes the view
     * is alive.
     */
    private var binding: FragmentOsagoCitizenBinding? = null
    /**
     * Kept so each validation pass can remove the watcher added by the previous pass before adding
     * a new one; otherwise repeated validations would stack watchers on the birthday field.
     */
    private var birthdayWatcher: TextWatcher? = null

    val args: OsagoCitizenFragmentArgs by navArgs()

    /**
     * Chosen anew on every access from args.isInsurer, so all reads and writes on this screen go
     * to either form.insurer or form.owner, never both.
     */
    private val selectPassport: Passport
        get() = if (args.isInsurer)
            viewModel.form.insurer
        else
            viewModel.form.owner

    /**
     * Runs in the view lifecycle scope because loadErrors suspends; the navigation below happens
     * only after loadErrors returns.
     */
    override fun goNext() {
        viewLifecycleOwner.lifecycleScope.launch {
            if (!args.isEdit) {
                // The stage is only moved in create mode, never in edit mode. For the insurer with
                // isOwnerFirst true, the stage becomes AdditionalInfo and isDivergesDrivers is
                // reset. For the insurer otherwise it becomes Insurer, and for the owner it
                // becomes Owner.
                viewModel.form.stage = if (args.isInsurer) {
                    if (viewModel.form.isOwnerFirst) {
                        viewModel.form.isDivergesDrivers = false
                        Form.Stage.AdditionalInfo
                    } else {
                        Form.Stage.Insurer
                    }
                } else
                    Form.Stage.Owner
            }
            // Called after the stage is set and before nextStage is read, so the typed values and
            // stage are already in the form when the next destination is chosen.
            loadErrors()

            // Edit mode only returns to the screen that opened this one.
            if (args.isEdit) {
                findNavController().navigateUp()
            } else {
                // Coming back from the check screen as insurer, Check is the only accepted next
                // stage; any other stage throws.
                if (viewModel.form.isFromCheck && args.isInsurer) {
                    when (val stage = viewModel.nextStage) {
                        Form.Stage.Check -> {
                            findNavController().navigate(
                                OsagoCitizenFragmentDirections.companion.actionToOsagoCheck(
                                    true
                                )
                            )
                        }
                        else -> throw IllegalStateException("Direction from insurer stage to ${stage.name} not allowed")
                    }
                } else {
                    // For an insurer who is not the owner, the same destination is opened again
                    // with insurer=false, so the next screen edits form.owner.
                    if (args.isInsurer && !viewModel.form.isInsurerOwner) {
                        //если страхователь не собственник, то надо идти в анкету собственника
                        when (val stage = viewModel.nextStage) {
                            Form.Stage.Owner -> {
                                findNavController().navigate(
                                    R.id.action_osagoOwnerFragment_self,
                                    bundleOf("insurer" to false)
                                )
                            }
                            else -> {
                                throw IllegalStateException("Direction from insurer stage to ${stage.name} not allowed")
                            }
                        }
                    } else {
                        // Covers the owner screen, and the insurer screen when insurer and owner
                        // are the same; only Drivers is accepted.
                        when (val stage = viewModel.nextStage) {
                            Form.Stage.Drivers -> {
                                findNavController().navigateSafe(R.id.action_osagoOwnerFragment_to_osagoDriverFragment,
                                    bundleOf("fromCitizen" to true)
                                )
                            }
                            else -> {
                                throw IllegalStateException("Direction from owner stage to ${stage.name} not allowed")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each validateView or validateField call gets the previous step's result as its second
     * argument, so the checks run as one chain from surname down to email. The value returned is
     * the last link of that chain.
     */
    override fun validateAll(requestFocus: Boolean): Boolean {
        return binding!!.run {
            var isValid =
                if (cbIsOwnerInsurer.isChecked) {
                    var isValidContacts = true
                    if (args.isInsurer) {
                        // Cleared at the start of each pass so scrollToFirstInvalid works with the
                        // entries of this pass.
                        scrollPositions.clear()
                        if (tilPhone.visibility == View.VISIBLE)
                            isValidContacts = validateView(
                                tilPhone,
                                true,
                                tilPhone.validateInput(getString(R.string.OsagoPhoneEmpty))
                            )
                        if (tilEmail.visibility == View.VISIBLE)
                            isValidContacts = validateView(
                                tilEmail,
                                isValidContacts,
                                tilEmail.validateInput(getString(R.string.OsagoEmailMistake))
                            )
                        scrollToFirstInvalid(isValidContacts, autoLayout, requestFocus)
                    }
                    isValidContacts
                } else {
                    scrollPositions.clear()

                    //подготовим регулярное выражение
                    val regex =
                        when {
                            // Prefix for server error keys: when insurer and owner are the same
                            // person, errors for either role count. For example,
                            // "(insurer|owner).lastname" matches an error message containing
                            // "owner.lastname" as well as "insurer.lastname".
                            viewModel.form.isInsurerOwner -> "(insurer|owner)"
                            args.isInsurer -> "insurer"
                            else -> "owner"
                        }


                    // Besides the view, validateField gets the error-key regex and the stored form
                    // value, here the surname of the selected passport.
                    val isValidLastname =
                        validateField(
                            true,
                            "$regex.lastname".toRegex(),
                            layoutPerson.tilSurname,
                            layoutPerson.etSurname,
                            R.string.OsagoOwnerSurnameMistake,
                            selectPassport.lastname
                        )
                    val isValidFirstname =
                        validateField(
                            isValidLastname,
                            "$regex.firstname".toRegex(),
                            layoutPerson.tilName,
                            layoutPerson.etName,
                            R.string.OsagoOwnerNameMistake,
                            selectPassport.firstname
                        )
                    val isValidMiddlename =
                        validateField(
                            isValidFirstname,
                            "$regex.middlename".toRegex(),
                            layoutPerson.tilMiddleName,
                            layoutPerson.etMiddleName,
                            R.string.OsagoOwnerMiddleNameMistake,
                            selectPassport.middlename
                        )
                    // First the basic input check of the birthday field, with the middle name
                    // result passed in.
                    var isValidBirthday = validateView(
                        layoutPerson.tilBirthday,
                        isValidMiddlename,
                        layoutPerson.tilBirthday.validateInput(getString(R.string.OsagoOwnerBirthdayMistake))
                    )
                    if (isValidBirthday) {
                        //проверим допустимый возраст
                        val nullDate = DateTime.now()
                        val maxDate = nullDate.minusYears(100)
                        val minDate = nullDate.minusYears(18)
                        val date = layoutPerson.tilBirthday.text?.let { it.parseDate() }
                        //найдем ошибки с даты рождения
                        val regexBirthday = "(insurer|owner).birthdate".toRegex()
                        // Matches birthdate errors for either role, whichever screen this is.
                        val birthdayError = viewModel.errors?.let {
                            it.firstOrNull { error -> regexBirthday.containsMatchIn(error.message!!) }
                        }

                        // Order of priority: unparseable text, too old, too young, then a server
                        // error. An empty string means no error.
                        val error = when {
                            date == null -> getString(R.string.OsagoDateFormatMistake)
                            date.isBefore(maxDate.millis) ->
                                getString(R.string.OsagoDateEarlyMistake, maxDate.toString("dd.MM.yyyy"))
                            date.isAfter(minDate.millis) ->
                                getString(R.string.OsagoDateLaterMistake, minDate.toString("dd.MM.yyyy"))
                            birthdayError != null -> {
                                // The error's regex description is shown when present, else the
                                // generic mistake text.
                                birthdayError.regex?.description
                                    ?: getString(R.string.OsagoMistake)
                            }
                            else -> ""
                        }
                        layoutPerson.tilBirthday.error = error
                        layoutPerson.etBirthday.apply {
                            // Drops the watcher from the previous pass before a new one is
                            // attached.
                            birthdayWatcher?.let { removeTextChangedListener(it) }
                            birthdayWatcher = object : TextWatcher {
                                override fun beforeTextChanged(
                                    p0: CharSequence?,
                                    p1: Int,
                                    p2: Int,
                                    p3: Int
                                ) {

                                }

                                override fun onTextChanged(
                                    p0: CharSequence?,
                                    p1: Int,
                                    p2: Int,
                                    p3: Int
                                ) {

                                }

                                // Compares the stored birthday with the newly parsed text. When
                                // they differ, all birthdate errors are removed from
                                // viewModel.errors and saved, and the button state is refreshed,
                                // so a stale server error clears once the user edits the date. The
                                // stored birthday changes only in loadErrors.
                                override fun afterTextChanged(p0: Editable?) {
                                    val date = selectPassport.birthday
                                    val current =
                                        layoutPerson.tilBirthday.text?.let { it.parseDate() }
                                    if (date != current) {
                                        viewModel.errors = viewModel.errors?.filterNot {
                                            regexBirthday.containsMatchIn(it.message!!)
                                        }
                                        viewModel.saveErrors(requireContext())
                                        updateButtonState()
                                    }
                                }

                            }
                            addTextChangedListener(birthdayWatcher)
                        }
                        // The final birthday result follows from whether the error text set above
                        // is empty.
                        isValidBirthday =
                            validateView(
                                layoutPerson.tilBirthday,
                                isValidBirthday,
                                layoutPerson.tilBirthday.error.isNullOrEmpty()
                            )
                    }

                    //паспорт
                    val isValidPassportSeries =
                        if (llPassportSynced1.visibility == View.VISIBLE) {
                            //найдем ошибку, которая относится к паспорту
                            val passportError = viewModel.errors?.let {
                                // Takes passport errors but excludes "passport.address" ones,
                                // which belong to the second passport row.
                                it.firstOrNull { error ->
                                    error.message!!.contains("passport") && !error.message!!.contains(
                                        "passport.address"
                                    )
                                }
                            }
                            // Error text priority: a matching server error, then nothing if the
                            // issue info is present, else a message for the first missing field,
                            // checked in the order number, issue date, issuer code, issuer name.
                            llPassportSynced1.error = (
                                passportError?.let {
                                    it.regex?.description ?: getString(R.string.OsagoMistake)
                                } ?: if (selectPassport.hasPassportIssueInfo())
                                    ""
                                else
                                    getString(
                                        when {
                                            selectPassport.number == null -> R.string.OsagoPassportNumberMistake
                                            selectPassport.issueDate == null -> R.string.OsagoPassportIssueDateMistake
                                            selectPassport.issuerCode == null -> R.string.OsagoPassportIssuerCodeMistake
                                            selectPassport.issuerName == null -> R.string.OsagoPassportIssuerNameMistake
                                            else -> R.string.OsagoMistake
                                        }
                                    )
                            )
                            // The row's validity is chained onto the birthday result.
                            validateView(
                                llPassportSynced1,
                                isValidBirthday,
                                llPassportSynced1.isInputValid()
                            )
                        } else
                            isValidBirthday

                    // Same pattern for the address row: server "passport.address" errors come
                    // first, then missing city, street and house in that order.
                    val isValidPassportAddress =
                        if (llPassportSynced2.visibility == View.VISIBLE) {
                            val addressError = viewModel.errors?.let {
                                it.firstOrNull { error ->
                                    error.message!!.contains("passport.address")
                                }
                            }
                            llPassportSynced2.error = (
                                addressError?.let {
                                    it.regex?.description ?: getString(R.string.OsagoMistake)
                                } ?: if (selectPassport.hasPassportDetails()
                                )
                                    ""
                                else
                                    getString(
                                        when {
                                            selectPassport.city == null -> R.string.OsagoAddressCityMistake
                                            selectPassport.street == null -> R.string.OsagoAddressStreetMistake
                                            selectPassport.house == null -> R.string.OsagoAddressHouseMistake
                                            else -> R.string.OsagoMistake
                                        }
                                    )
                            )
                            // Chained onto the passport series result, or the birthday result when
                            // that row is hidden.
                            validateView(
                                llPassportSynced2,
                                isValidPassportSeries,
                                llPassportSynced2.isInputValid()
                            )
                        } else
                            isValidPassportSeries

                    //проверим наличие телефона и email
                    val isValidPhone =
                        validateField(
                            isValidPassportAddress,
                            "client.phone".toRegex(),
                            tilPhone,
                            etPhone,
                            R.string.OsagoPhoneEmpty,
                            viewModel.form.phone
                        )
                    // The email result is the last link of the chain and so the overall result of
                    // this branch.
                    val isValidEmail =
                        validateField(
                            isValidPhone,
                            "client.email".toRegex(),
                            tilEmail, etEmail,
                            R.string.OsagoEmailMistake,
                            viewModel.form.email
                        )

                    // Scrolls to the first invalid view recorded in this pass; requestFocus is
                    // passed on unchanged.
                    scrollToFirstInvalid(isValidEmail, autoLayout, requestFocus)
                    isValidEmail
                }

            isValid
        }
    }

    /**
     * A cheaper check than validateAll that sets no error texts. It also requires that no stored
     * server error matches the role's keys.
     */
    override fun isFormComplete(): Boolean {
        return binding!!.run {
            // An owner screen with the checkbox checked counts as complete, since the data comes
            // from the insurer.
            if (!args.isInsurer && cbIsOwnerInsurer.isChecked) //для собственника могут быть данные страхователя
                true
            else {
                (layoutPerson.tilSurname.isInputValid()) &&
                        layoutPerson.tilName.isInputValid() &&
                        layoutPerson.tilMiddleName.isInputValid() &&
                        layoutPerson.tilBirthday.isInputValid() &&
                        selectPassport.hasPassportIssueInfo() &&
                        selectPassport.hasPassportDetails() &&
                        (tilPhone.visibility != View.VISIBLE || tilPhone.isInputValid()) &&
                        (tilEmail.visibility != View.VISIBLE || tilEmail.isInputValid()) &&
                        viewModel.errors?.let {
                            // When insurer is owner, any insurer, owner or client error blocks; on
                            // the insurer screen, insurer and client errors block; on the owner
                            // screen, only owner errors block.
                            it.firstOrNull { error ->
                                (if (viewModel.form.isInsurerOwner)
                                    "(insurer|owner|client)".toRegex() //страхователь и собственник равны
                                else if (args.isInsurer)
                                    "(insurer|client)".toRegex() //страхователь и клиент
                                else
                                    "owner".toRegex()
                                        ).containsMatchIn(error.message!!)
                            }
                        } == null
            }
        }
    }

    /**
     * Writes the screen's values into the form, then hands over to the shared loadErrors. goNext
     * and onImageClick call it before leaving, so nothing typed is lost.
     */
    override suspend fun loadErrors() {
        binding!!.run {
            viewModel.form.also { form ->
                val lastname = layoutPerson.tilSurname.text
                val firstname = layoutPerson.tilName.text
                val middlename = layoutPerson.tilMiddleName.text
                DateTimeFormat.forPattern("dd.MM.yyyy")
                val birthday = layoutPerson.tilBirthday.text
                // An empty birthday field clears the stored birthday instead of being parsed.
                val birthdayEdit =
                    if (!birthday.isNullOrEmpty()) layoutPerson.tilBirthday.text!!.parseDate() else null

                // Names are stored trimmed; a null field text stays null.
                selectPassport.apply {
                    this.lastname = lastname?.trim()
                    this.firstname = firstname?.trim()
                    this.middlename = middlename?.trim()
                    this.birthday = birthdayEdit
                }

                // Hidden contact fields leave the stored phone and email untouched.
                if (tilPhone.visibility == View.VISIBLE) {
                    form.phone = tilPhone.text?.trim()
                }
                if (tilEmail.visibility == View.VISIBLE) {
                    form.email = tilEmail.text?.trim()
                }
                // isInsurerOwner is taken only when the checkbox is shown; otherwise the stored value
                // is kept.
                if (layoutInsureMan.visibility == View.VISIBLE) {
                    form.isInsurerOwner = cbIsOwnerInsurer.isChecked
                }
            }
            super.loadErrors()
        }
    }


    /**
     * Binds all views from the form. It relies on binding being set in onCreateView, which runs
     * first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding!!.run {
            super.onActivityCreated(savedInstanceState)
            tvTitle.text =
                getString(if (args.isInsurer) R.string.OsagoOwnerInsurer else R.string.OsagoOwnerTitle)
            // In edit mode the subtitle shows the chosen person's full name instead of the step
            // counter.
            if (args.isEdit)
                tvSubTitle.text =
                    (if (args.isInsurer) viewModel.form.insurer else viewModel.form.owner).getFullName()
            else {
                // The expression reduces to !isOwnerFirst && !isInsurer. The owner screen in an
                // insurer-first flow is step 4 of 5; every other case is step 3 of 5.
                tvSubTitle.text = getString(
                    R.string.OsagoSubTitle,
                    if ((!viewModel.form.isOwnerFirst || args.isInsurer) && !args.isInsurer) 4 else 3,
                    5
                )
            }

            // Callback for system back button
            val callback = object : OnBackPressedCallback(true) {
                // The isAdded guard skips navigation when the fragment is no longer attached.
                override fun handleOnBackPressed() {
                    if (isAdded)
                        findNavController().navigateUp()
                }
            }
            // The toolbar arrow reuses the same back handling as the system back button.
            toolbar.setNavigationOnClickListener {
                callback.handleOnBackPressed()
            }

            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

            setupFab()

            // Both passport rows start visible and show summaries only; tapping them calls
            // onImageClick.
            llPassportSynced1.apply {
                visibility = View.VISIBLE
                bindInfoWithClick(
                    selectPassport.getSeriesAndNumber(),
                    this@OsagoCitizenFragment,
                    this@OsagoCitizenFragment
                )
            }
            llPassportSynced2.apply {
                visibility = View.VISIBLE
                bindInfoWithClick(
                    selectPassport.passportSummary(),
                    this@OsagoCitizenFragment,
                    this@OsagoCitizenFragment
                )
            }
            // Contacts appear on the insurer screen, or on the owner screen when insurer and owner
            // are the same.
            if (args.isInsurer || viewModel.form.isInsurerOwner) {
                tilPhone.visibility = View.VISIBLE
                tilPhone.bindEditText(etPhone, viewModel.form.phone, this@OsagoCitizenFragment)
                // Braces are fixed characters and brackets are digits, so typing 0001112233 shows
                // "+7 000 111-22-33".
                MaskedTextChangedListener.installOn(etPhone, "{+7}{ }[000]{ }[000]{-}[00]{-}[00]")
                tilEmail.visibility = View.VISIBLE
                tilEmail.bindEditText(etEmail, viewModel.form.email, this@OsagoCitizenFragment)
            } else {
                tilPhone.visibility = View.GONE
                tilEmail.visibility = View.GONE
            }
            // Fills the fields from the selected passport; the birthday is shown in the same
            // dd.MM.yyyy form that the mask below enforces.
            selectPassport.apply {
                layoutPerson.tilSurname.bindEditText(layoutPerson.etSurname, lastname, this@OsagoCitizenFragment)
                layoutPerson.tilName.bindEditText(layoutPerson.etName, firstname, this@OsagoCitizenFragment)
                layoutPerson.tilMiddleName.bindEditText(layoutPerson.etMiddleName, middlename, this@OsagoCitizenFragment)
                layoutPerson.tilBirthday.bindEditText(
                    layoutPerson.etBirthday,
                    birthday?.toString("dd.MM.yyyy"),
                    this@OsagoCitizenFragment
                )
                MaskedTextChangedListener.installOn(layoutPerson.etBirthday, "[00]{.}[00]{.}[0000]")
            }

            // Visible only outside edit mode and when isOwnerFirst equals isInsurer, which is the
            // second of the two person screens. For example, with owner first, it shows on the
            // insurer screen but not on the owner screen.
            layoutInsureMan.visibility =
                if (!args.isEdit && (!viewModel.form.isOwnerFirst || args.isInsurer) &&
                    (viewModel.form.isOwnerFirst || !args.isInsurer)
                )
                    View.VISIBLE
                else
                    View.GONE

            cbIsOwnerInsurer.apply {
                // Checking the box hides the name, birthday and both passport rows, and unchecking
                // shows them again; the button state follows.
                setOnCheckedChangeListener { _, isChecked ->
                    val vis = if (isChecked) View.GONE else View.VISIBLE
                    layoutPerson.layoutFullName.visibility = vis
                    layoutPerson.tilBirthday.visibility = vis
                    llPassportSynced1.visibility = vis
                    llPassportSynced2.visibility = vis
                    updateButtonState()
                }
                // Set after the listener is attached, so a true value also hides the person views
                // at once. It can be true only when the stored flag is set and the checkbox row is
                // visible.
                isChecked =
                    if (!viewModel.form.isInsurerOwner || layoutInsureMan.visibility != View.VISIBLE)
                        false
                    else
                        true
                // Also called here because setting an unchanged value does not fire the listener.
                updateButtonState()
            }

            AnalyticsHelper.logOsagoCitizenScreen(
                requireContext(),
                viewModel.form.isOwnerFirst,
                args.isInsurer,
                args.isEdit
            )
        }
    }

    /**
     * Opens the passport screen or the address screen for the same role.
     */
    override fun onImageClick(id: Int) {
        binding!!.run {
            if (id == llPassportSynced1.id) {
                // runBlocking waits until the typed values are in the form before the next screen
                // opens.
                runBlocking { loadErrors() }
                findNavController().navigateSafe(R.id.action_osagoOwnerFragment_to_osagoPassportFragment,
                    bundleOf("insurer" to args.isInsurer)
                )
            } else if (id == llPassportSynced2.id) {
                runBlocking { loadErrors() }
                findNavController().navigateSafe(R.id.action_osagoOwnerFragment_to_osagoAddressFragment,
                    bundleOf("insurer" to args.isInsurer)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment framework adds the returned root.
        binding = FragmentOsagoCitizenBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after its view is destroyed.
        binding = null
    }

    /**
     * In edit mode the errors are shown as soon as the screen appears, with focus on the first
     * invalid field.
     */
    override fun onResume() {
        super.onResume()
        if (args.isEdit) {
            validateAll(true)
        }
    }
}
