/*
 * Lets the user edit passport details (series and number, issue date, issuer code, issuer name)
 * for either the owner or the insurer of the shared OSAGO form, picked by the isOwner navigation
 * argument. onActivityCreated fills the fields from that passport and installs input masks.
 * validateAll checks each field locally and against server errors kept in viewModel.errors.
 * loadErrors copies the edited text back into the passport before the base class runs. Back press
 * and the toolbar arrow both go through goNext, which saves and then navigates up.
 */
package app.ray.smartdriver.osago.fragment

import android.os.Bundle
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel.Companion.parseDate
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.FragmentOsagoPassportBinding
import app.core.OsagoPassportFragmentArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.osago.viewmodel.OsagoViewModel
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import ray.radardetector.R

class OsagoPassportFragment : OsagoFormFragment() {
  private var _binding: FragmentOsagoPassportBinding? = null
  /**
   * Only usable between onCreateView and onDestroyView; outside that window the non-null assertion
   * throws.
   */
  val binding get() = _binding!!
  val args: OsagoPassportFragmentArgs by navArgs()
  /**
   * Kept so each validateAll pass can remove the previous issue-date watcher before adding a new
   * one, instead of stacking listeners.
   */
  private var issueDateWatcher: TextWatcher? = null

  /**
   * isValid is passed through every check, so one failed field keeps the result false for the
   * rest. Fields are checked in screen order before scrolling to the first invalid one.
   */
  override fun validateAll(withAnim: Boolean): Boolean {
    val binding = binding
    scrollPositions.clear()

    var isValid = true
    isValid = validateField(
      isFormValid = isValid,
      fieldErrorPattern = Regex("passport.(series|number)"),
      textInput = binding.tilNumber,
      editText = binding.etNumber,
      errorResourceId = R.string.OsagoPassportNumberMistake,
      initialValue = passportOf(this).getSeriesAndNumber()
    )

    val tilIssueDate = binding.tilIssueDate
    isValid = validateView(
      tilIssueDate,
      isValid,
      tilIssueDate.validateInput(getString(R.string.OsagoPassportIssueDateMistake))
    )
    // The date range and server-error checks run only if every field checked so far is valid.
    if (isValid) {
      val today = DateTime.now()
      // The lower bound falls back to 100 years before today when no birthday is stored.
      val birthdayOrYearsAgo = passportOf(this).birthday
        ?: today.minusYears(100)

      val date = tilIssueDate.text?.let { it.parseDate() }
      val regex = Regex("passport.issue_date")
      val dateError = viewModel.errors?.firstOrNull { it.message!!.matches(regex) }

      when {
        date == null -> {
          tilIssueDate.error = getString(R.string.OsagoDateFormatMistake)
          isValid = validateView(tilIssueDate, isValid, false)
        }
        date.isBefore(birthdayOrYearsAgo.millis) -> {
          tilIssueDate.error =
            getString(R.string.OsagoDateEarlyMistake, birthdayOrYearsAgo.toString("dd.MM.yyyy"))
          isValid = validateView(tilIssueDate, isValid, false)
        }
        date.isAfter(today.millis) -> {
          tilIssueDate.error =
            getString(R.string.OsagoDateLaterMistake, today.toString("dd.MM.yyyy"))
          isValid = validateView(tilIssueDate, isValid, false)
        }
        dateError != null -> {
          tilIssueDate.error = dateError.regex?.description ?: getString(R.string.OsagoDateFormatMistake)
        }
      }

      // Server errors for the issue date are dropped once the entered date changes
      issueDateWatcher?.let { binding.etIssueDate.removeTextChangedListener(it) }
      issueDateWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
          // Server issue-date errors are removed and saved only when the typed date differs from
          // the stored issueDate, so retyping the same date keeps them.
          if (passportOf(this@OsagoPassportFragment).issueDate != binding.tilIssueDate.text?.let { it.parseDate() }) {
            viewModel.errors = viewModel.errors?.filter { !it.message!!.matches(regex) }
            viewModel.saveErrors(requireContext())
            updateButtonState()
          }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      }
      binding.etIssueDate.addTextChangedListener(issueDateWatcher)
      // This makes the date's final validity depend on whether any branch above left an error
      // text.
      isValid = validateView(tilIssueDate, isValid, tilIssueDate.error.isNullOrEmpty())
    }

    isValid = validateField(
      isFormValid = isValid,
      fieldErrorPattern = Regex("passport.code"),
      textInput = binding.tilIssuerCode,
      editText = binding.etIssuerCode,
      errorResourceId = R.string.OsagoPassportIssuerCodeMistake,
      initialValue = passportOf(this).issuerCode
    )

    isValid = validateField(
      isFormValid = isValid,
      fieldErrorPattern = Regex("passport.issued_by"),
      textInput = binding.tilIssuerName,
      editText = binding.etIssuerName,
      errorResourceId = R.string.OsagoPassportIssuerNameMistake,
      initialValue = passportOf(this).issuerName
    )

    scrollToFirstInvalid(isValid, binding.autoLayout, withAnim)
    return isValid
  }

  override fun goNext() {
    // Launched in the view lifecycle scope, so navigateUp happens only after loadErrors finishes
    // and is skipped if the view is destroyed first.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
      loadErrors()

      findNavController().navigateUp()
    }
  }

  /**
   * The form is complete only if all four inputs pass their local checks and no server error
   * matches any passport field.
   */
  override fun isFormComplete(): Boolean {
    val withWarning = binding.tilNumber.isInputValid() &&
        binding.tilIssueDate.isInputValid() &&
        binding.tilIssuerCode.isInputValid() &&
        binding.tilIssuerName.isInputValid()

    return withWarning && viewModel.errors?.firstOrNull {
      it.message!!.matches(Regex("passport.(series|number|issue_date|code|issued_by)"))
    } == null
  }

  /**
   * For example, "1234 567890" loses its space and becomes series "1234" and number "567890". With
   * four or fewer characters, number is null and series holds what was typed.
   */
  override suspend fun loadErrors() {
    val passport = passportOf(this)
    val withoutSpace = binding.tilNumber.text?.replace(" ", "")
    passport.series = withoutSpace?.take(4)
    passport.number = withoutSpace
      ?.takeIf { it.length > 4 }
      ?.substring(startIndex = 4)
    passport.issueDate = binding.tilIssueDate.text?.let { it.parseDate() }
    passport.issuerCode = binding.tilIssuerCode.text?.trim()
    passport.issuerName = binding.tilIssuerName.text?.trim()
    super.loadErrors()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val passport = passportOf(this)
    val binding = binding
    binding.tvFullName.text = passport.getFullName()

    // Registered with viewLifecycleOwner so it is dropped with the view. The isAdded check skips
    // goNext when the fragment is not attached.
    val onBack = object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        if (isAdded) {
          goNext()
        }
      }
    }

    binding.toolbar.setNavigationOnClickListener {
      onBack.handleOnBackPressed()
    }

    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBack)
    setupFab()

    binding.tilIssueDate.bindEditText(
      editText = binding.etIssueDate,
      text = passportOf(this).issueDate?.toString("dd.MM.yyyy"),
      this
    )
    // The day.month.year mask matches the "dd.MM.yyyy" format used for the initial text and parsed
    // by parseDate.
    MaskedTextChangedListener.installOn(binding.etIssueDate, "[00]{.}[00]{.}[0000]")

    binding.tilNumber.bindEditText(
      editText = binding.etNumber,
      text = passportOf(this).getSeriesAndNumber(),
      this
    )
    // Four digits, a space, then six digits; loadErrors relies on this layout when splitting
    // series from number.
    MaskedTextChangedListener.installOn(binding.etNumber, "[0000]{ }[000000]")

    binding.tilIssuerCode.bindEditText(
      editText = binding.etIssuerCode,
      text = passport.issuerCode,
      this
    )
    MaskedTextChangedListener.installOn(binding.etIssuerCode, "[000]{-}[000]")

    binding.tilIssuerName.bindEditText(editText = binding.etIssuerName, text = passport.issuerName, this)
    // This filter upper-cases issuer names as they are typed.
    binding.etIssuerName.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

    updateButtonState()

    // When errors already exist on entry, they are shown at once with animation.
    if (viewModel.errors?.isNotEmpty() == true)
      validateAll(true)

    AnalyticsHelper.trackPassportScreen(args.isOwner, viewModel.form.formType)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentOsagoPassportBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  companion object {
    /**
     * Chooses the owner or insurer passport from the form; every read and write in this fragment
     * goes through it.
     */
    private fun passportOf(fragment: OsagoPassportFragment) =
      if (fragment.args.isOwner)
        fragment.viewModel.form.owner
      else
        fragment.viewModel.form.insurer
  }
}
