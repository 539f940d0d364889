/*
 * Runs the screen for adding or editing a vehicle document (STS certificate, plate number and
 * region) in the fines flow. Most input goes through an in-layout custom keyboard
 * (`KeyboardPopup`) rather than the system IME. Focus, touch and text-change callbacks all route
 * to `workKeyboardCarId`, `workWithStsKeyboard` and `checkValid`. These enable or disable letter
 * and digit keys, resize the plate field through `maxNumberSize`, and tint the submit buttons.
 * Submitting writes to `finesDao`, sends the document to the backend on the `supermodel` scope,
 * tracks analytics and navigates away.
 */
package app.ray.smartdriver.fines.fragment

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Vehicle
import app.ray.smartdriver.fines.model.Vehicle.Companion.plate
import app.ray.smartdriver.user.backend.User
import com.redmadrobot.inputmask.MaskedTextChangedListener
import app.core.AppContainer
import app.core.AccountIdProvider
import app.ray.smartdriver.fines.fragment.BaseModelFragment
import app.core.ButtonStyler
import app.core.FieldTextReader
import app.core.FinesAddVehicleFragmentArgs
import app.core.FinesAddVehicleViewModel
import app.core.FragmentFinesAddVehicleBinding
import app.core.KeyboardPopup
import app.core.KeyboardVisibilityObserver
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ray.radardetector.R

class FinesAddVehicleFragment : BaseModelFragment(),  View.OnFocusChangeListener,
    TextWatcher, View.OnTouchListener {

    /**
     * Holds the view binding only between `onCreateView` and `onDestroyView`. Reading `binding`
     * outside that window throws on the `!!`.
     */
    private var _binding: FragmentFinesAddVehicleBinding? = null
    private val binding get() = _binding!!
    val args : FinesAddVehicleFragmentArgs by navArgs()
    private val model by viewModels<FinesAddVehicleViewModel>()
    /**
     * Assigned at the start of `onActivityCreated`. Later listeners, such as the mask listener and
     * focus handlers, call into it, so it must be set before they can fire.
     */
    lateinit var keyboard: KeyboardPopup
    /**
     * Set by `requestFocusRegion` and not cleared in this class. After the first automatic jump to
     * the region field, `afterTextChanged` stops moving focus on its own.
     */
    private var isRegionIdForcedFocusOnUserInputOnce = false
    /**
     * True while a duplicate-plate error is shown. `onFocusChange` then keeps the error label
     * colour instead of resetting it.
     */
    private var numberFail = false
    /**
     * Expected plate length used by `isNumberRight`. It is changed only through `setCarNumberLen`,
     * which also caps the field with a matching `LengthFilter`. The default is 6; numbers starting
     * with a digit can switch it to 7 or 8.
     */
    private var maxNumberSize = 6
    /**
     * Source label passed to the add/edit analytics events; set in `onActivityCreated` from
     * `args.welcome`.
     */
    private var from : String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFinesAddVehicleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Built with two view lists, the letter keys and the digit keys. The enable/disable
        // helpers below toggle these as two groups.
        keyboard = KeyboardPopup(WeakReference(requireActivity()),
            (binding.keyboard.let { arrayListOf<View>(it.tvA, it.tvB, it.tvV, it.tvE, it.tvZ, it.tvK, it.tvL, it.tvM, it.tvN, it.tvO, it.tvP, it.tvC, it.tvT, it.tvY, it.tvX, it.tvCh) }),
            (binding.keyboard.let { arrayListOf<View>(it.tv1, it.tv2, it.tv3, it.tv4, it.tv5, it.tv6, it.tv7, it.tv8, it.tv9, it.tv0) })
        )
        super.onActivityCreated(savedInstanceState)
        val c = requireContext()

        // Handles both system back and the toolbar arrow. In the welcome flow with no saved
        // documents there is no earlier screen to return to, so the activity is finished instead
        // of popping the back stack.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Guards against the callback running after the fragment was detached, when
                // `findNavController` and `requireActivity` would fail.
                if (!isAdded) return
                if (supermodel.welcome && !supermodel.haveDocuments) {
                    requireActivity().finish()
                    return
                }
                findNavController().popBackStack()
            }
        }
        binding.toolbar.setNavigationOnClickListener { backCallback.handleOnBackPressed() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        // STS checks and key switching run only while the STS field has focus. This stops
        // programmatic `setText` in edit mode from reshaping the keyboard. The button tint is
        // refreshed on every change.
        val maskListener : MaskedTextChangedListener.ValueListener = object : MaskedTextChangedListener.ValueListener {
            override fun onTextChanged(complete: Boolean, extractedValue: String, formattedValue: String) {
                if (binding.vehicle.certificateID.hasFocus()) {
                    checkValid()
                    workWithStsKeyboard()
                }
                changeCheckButtonBackgroundTint()
            }
        }
        // The mask groups STS input as 2, 2 and 6 characters, ten in all. This matches the exact
        // length of 10 that `checkValid` requires.
        MaskedTextChangedListener.installOn(binding.vehicle.certificateID, "[__] [__] [______]", maskListener)

        binding.vehicle.regionID.onFocusChangeListener = this
        binding.vehicle.carID.onFocusChangeListener = this
        binding.etCarName.onFocusChangeListener = this
        binding.etDriverName.onFocusChangeListener = this
        binding.vehicle.certificateID.onFocusChangeListener = this
        // Touch listeners on the three custom-keyboard fields consume the touch in `onTouch`. The
        // fields then get focus without the system keyboard taking over.
        binding.vehicle.certificateID.setOnTouchListener(this)
        binding.vehicle.regionID.setOnTouchListener(this)
        binding.vehicle.carID.setOnTouchListener(this)

        binding.keyboard.let {
            // Returns false so the touch is not consumed. The preview popup shows on touch, and
            // the click listener below still fires to insert the key's text.
            binding.keyboard.actionKey.setOnTouchListener { v, pe ->
                keyboard.showKeyPopup(v, binding.keyboard.tvD.text.toString(), pe)
                false
            }

            it.actionKey.setOnClickListener {
                // Inserts the key text into whatever view currently has focus, so the same key
                // serves the STS, plate and region fields.
                keyboard.insertKeyText(binding.keyboard.tvD, requireActivity().currentFocus)
            }
        }

        // Edit mode starts with focus on the layout rather than a field and reveals the car name
        // input. It then fills the fields from the stored vehicle.
        if (args.edit) {
            binding.mainRequestLayout.isFocusable = true
            binding.mainRequestLayout.isFocusableInTouchMode = true
            binding.mainRequestLayout.requestFocus()
            binding.tvHeaderDoc.visibility = View.GONE
            binding.tilCarName.visibility = View.VISIBLE
            binding.vehicle.let {
                it.stsHelpView.visibility = View.GONE
                it.tilSts.isHintAnimationEnabled = false
                (it.layoutRegNumber.layoutParams as LinearLayout.LayoutParams).topMargin = resources.getDimensionPixelOffset(R.dimen.Common_Padding_4dp)
            }

            if (args.edit && model.vehicle == null)
                // Loads the vehicle only when the ViewModel has none yet, so text restored after
                // recreation is not overwritten by a second DAO read.
                model.vehicle = AppContainer.instance.pointStorage.finesDao.getVehicle(args.documentId)
            // A missing vehicle or an empty plate is treated as a lost document: a toast is shown
            // and the screen closes.
            val isBadDoc = model.vehicle == null || model.vehicle!!.plate.isNullOrEmpty()

            if (!isBadDoc) {
                binding.keyboard.root.visibility = View.GONE
                // Waits 250 ms before showing the system keyboard, and only if the name field
                // still has focus at that point.
                binding.etCarName.postDelayed({
                    if (binding.etCarName.hasFocus()) showSoftKeyboard(binding.etCarName)
                }, 250)

                if (!model.vehicle!!.name.isNullOrEmpty()) {
                    binding.etCarName.setText(model.vehicle!!.name)
                    binding.etCarName.setSelection(binding.etCarName.text!!.length)
                }
                if (model.vehicle!!.sts.isNotEmpty()) {
                    binding.vehicle.certificateID.setText(model.vehicle!!.sts)
                    binding.vehicle.certificateID.setSelection(binding.vehicle.certificateID.text!!.length)
                }
                if (model.vehicle!!.plateMain.isNotEmpty()) {
                    // A stored plate of 7 or 8 characters starting with a digit needs the longer
                    // limit. Otherwise the default 6-character filter would cut it off when set
                    // into the field. For example, a plate of length 8 calls `setCarNumberLen(8)`
                    // before `setText`.
                    if (Character.isDigit(model.vehicle!!.plateMain[0]) && model.vehicle!!.plateMain.length in 7..8)
                        setCarNumberLen(model.vehicle!!.plateMain.length)
                    binding.vehicle.carID.setText(model.vehicle!!.plateMain)
                    binding.vehicle.carID.setSelection(binding.vehicle.carID.text.length)
                }
                if (model.vehicle!!.plateRegion.isNotEmpty()) {
                    binding.vehicle.regionID.setText(model.vehicle!!.plateRegion)
                    binding.vehicle.regionID.setSelection(binding.vehicle.regionID.text.length)
                }
            } else {
                Toast.makeText(context, R.string.ChangeDocNotFound, Toast.LENGTH_SHORT).show()
                findNavController().popBackStack()
            }
        } else {
            binding.vehicle.certificateID.requestFocus()
            // Keeps the window from attaching the system input method, so the STS field focused
            // above is served only by the custom keyboard.
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }

        keyboard.setBackspaceListener(binding.keyboard.ivBackspace)

        binding.btnCheck.setOnClickListener {
            if (args.edit) saveEdit() else addDocument()
        }
        // When the form is not valid yet, the keyboard's check key instead moves focus in a cycle:
        // STS to plate, plate to region, region back to STS.
        binding.keyboard.btnKbdCheck.setOnClickListener {
            if (checkValid()) {
                if (args.edit) saveEdit() else addDocument()
            } else if (binding.vehicle.certificateID.hasFocus()) {
                binding.vehicle.carID.requestFocus()
            } else if (binding.vehicle.carID.hasFocus()) {
                binding.vehicle.regionID.requestFocus()
            } else if (binding.vehicle.regionID.hasFocus()) {
                binding.vehicle.certificateID.requestFocus()
            }
        }

        binding.btnSave.setOnClickListener {
            saveEdit()
        }

        binding.btnSkip.setOnClickListener {
            // Skipping goes to the driver screen with two fixed boolean arguments.
            findNavController().navigate(FinesAddVehicleFragmentDirections.actionFinesAddVehicleFragmentToFinesAddDriverFragment(false, true))
        }

        // Only the plate and region fields use this class's `TextWatcher`. The STS field is
        // watched by the mask listener instead.
        binding.vehicle.carID.addTextChangedListener(this)
        binding.vehicle.regionID.addTextChangedListener(this)

        if (args.welcome) {
            from = "Велком"
            binding.let {
                it.keyboard.btnKbdCheck.setText(R.string.InsureFirstNext)
            }
        } else {
            from = "Список документов"
            if (args.edit) {
                binding.layoutUpdateDoc.visibility = View.VISIBLE
                binding.addDocLayout.visibility = View.GONE
            } else {
                binding.btnCheck.setText(R.string.my_fines_form_check_fines)
                binding.btnSkip.visibility = View.GONE
                binding.dividerBtnView.visibility = View.GONE
            }

            binding.keyboard.let {
                it.btnKbdCheck.setText(if (args.edit) R.string.save_to_device else R.string.Common_Check)
            }
        }

        // Sets the STS input layout's error styling up front, so errors set later by `checkValid`
        // use it.
        keyboard.showErrorStyle(c, binding.vehicle.tilSts)
        changeCheckButtonBackgroundTint()

        KeyboardVisibilityObserver.observe(requireActivity()) {
        }

        // Must be set before any focus change calls `showSoftKeyboard` or `hideSoftKeyboard`,
        // which read it from `keyboard`.
        keyboard.inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (args.edit)
            AnalyticsHelper.trackEditDocument(DocumentType.Vehicle, from)
        else
            AnalyticsHelper.trackAddDocument(DocumentType.Vehicle, from)
    }

    /**
     * Does nothing unless `checkValid` passes. The vehicle is inserted locally first, and the
     * returned id is passed to the list screen in the welcome flow. The backend call runs on
     * `Dispatchers.IO` in the `supermodel` scope, so it does not block the click and is not tied
     * to this fragment's view.
     */
    private fun addDocument() {
        if (checkValid()) {
            val v = Vehicle(
                plateMain = FieldTextReader.getText(binding.vehicle.carID),
                plateRegion = FieldTextReader.getText(binding.vehicle.regionID),
                sts = FieldTextReader.getText(binding.vehicle.certificateID)
            )
            val vid = AppContainer.instance.pointStorage.finesDao.insertVehicle(v)
            val c = requireContext()
            supermodel.viewModelScope.launch(Dispatchers.IO) {
                val appInfo = AccountIdProvider.getAccountId(c, AppContainer.instance.account)
                User.setDocument(c, appInfo, User.getDeviceId(c), v.sts, "", v.plate)
            }
            AnalyticsHelper.trackDocumentAdded(DocumentType.Vehicle)
            if (args.welcome)
                findNavController().navigate(FinesAddVehicleFragmentDirections.actionFinesAddVehicleFragmentToFinesListFragment(vid, DocumentType.Vehicle, "Велком", true))
            else
                findNavController().popBackStack()
        }
    }

    /**
     * A stored vehicle counts as a conflict when adding, or when editing and its uid differs from
     * `args.documentId`. For example, editing document 5 while the STS lookup returns uid 5 is not
     * a conflict, but uid 7 is.
     */
    private fun alreadyHave(v : Vehicle?) = (v != null && (!args.edit || v.uid != args.documentId))

    /**
     * Enabled style follows `checkValid`. In edit mode the save button is styled instead of the
     * check button, and the keyboard check key is styled in both modes.
     */
    private fun changeCheckButtonBackgroundTint() {
        val canContinue = checkValid()
        val c = requireContext()
        ButtonStyler.setMaterialButtonStyle(c, binding.let { if (args.edit) it.btnSave else it.btnCheck }, canContinue)
        ButtonStyler.setMaterialButtonStyle(requireContext(), binding.keyboard.btnKbdCheck, canContinue)
    }

    /**
     * Switches between the custom keyboard (STS, plate, region) and the system keyboard (car and
     * driver name). It also adjusts the plate label colour and the STS hint.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
             R.id.carID, R.id.regionID -> {
                 binding.keyboard.keyboard.visibility = View.VISIBLE
                 if (!numberFail) {
                     // The label is reset to colour code 2 only when no duplicate-plate error is
                     // showing.
                     hideCarNumberMistake(2)
                 }
                 if (hasFocus) {
                     checkShowKeyboard()
                     if (v.id == R.id.regionID) {
                         // The region field accepts digits only. The plate field gets a key set
                         // computed from its current text.
                         showOnlyDigit()
                     } else {
                         workKeyboardCarId()
                     }
                 } else {
                     binding.vehicle.tvRegNumber.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_line))
                 }
            }
            R.id.certificateID -> {
                if (hasFocus) {
                    workWithStsKeyboard()
                    checkShowKeyboard()
                    binding.vehicle.certificateID.setHint(R.string.my_fines_form_certificate_id_hint)
                } else {
                    binding.vehicle.certificateID.setHint("")
                }
                // For STS the inner keyboard view is hidden on every focus change, while the
                // keyboard root may stay shown.
                binding.keyboard.keyboard.visibility = View.GONE
            }
            R.id.etCarName -> {
                if (hasFocus) {
                    // Hiding the custom keyboard first matters: `showSoftKeyboard` shows the
                    // system keyboard only when the root is already `GONE`.
                    binding.keyboard.root.visibility = View.GONE
                    showSoftKeyboard(binding.etCarName)
                } else {
                    hideSoftKeyboard(binding.etCarName)
                }
            }
            R.id.etDriverName -> {
                if (hasFocus) {
                    binding.keyboard.root.visibility = View.GONE
                    showSoftKeyboard(binding.etDriverName)
                } else {
                    hideSoftKeyboard(binding.etDriverName)
                }
            }
        }
    }

    /**
     * Returning true consumes the touch, so the `EditText`'s own handling (including raising the
     * system keyboard) does not run. Focus and the custom keyboard are handled here instead.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (view.id) {
            R.id.carID,R.id.certificateID, R.id.regionID -> {
                view.requestFocus()
                checkShowKeyboard()
                return true
            }
        }
        return false
    }

    /**
     * Fades the vehicle icon out only if it is not already invisible, so repeated calls do not
     * replay the animation.
     */
    private fun hideIvAuto() {
        if (binding.vehicle.ivAuto.visibility != View.INVISIBLE) {
            binding.vehicle.ivAuto.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_animation_exit))
            binding.vehicle.ivAuto.visibility = View.INVISIBLE
        }
    }

    fun requestFocusRegion() {
        binding.vehicle.regionID.requestFocus()
        isRegionIdForcedFocusOnUserInputOnce = true
    }

    private fun isSportOrClassicCar(firstSymbol: Char): Boolean {
        // Compares against two specific Cyrillic letters. Plates starting with either keep both
        // key groups enabled in `workKeyboardCarId`.
        return 'С' == firstSymbol || 'К' == firstSymbol
    }

    /**
     * Accepts exactly `maxNumberSize` characters, or one fewer when the first two characters are
     * both non-digits. With the default 6, a 6-character string passes; a 5-character string
     * passes only if it starts with two letters; "12345" fails.
     */
    private fun isNumberRight(carNumberStr: String): Boolean
            = carNumberStr.isNotEmpty() && if (carNumberStr.length == maxNumberSize - 1)
                        !Character.isDigit(carNumberStr[0]) && !Character.isDigit(carNumberStr[1])
                    else carNumberStr.length == maxNumberSize

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs on each edit of the plate or region field. It refreshes the button style and
     * validation, then decides whether focus should move on.
     */
    override fun afterTextChanged(s: Editable?) {
        changeCheckButtonBackgroundTint()
        checkValid()
        if (binding.vehicle.carID.isFocused) {
            val s = s.toString()
            if (isNumberRight(s)) {
                // Once the plate is valid and reaches `maxNumberSize`, focus moves to the region
                // field the first time only. Invalid or partial input instead recomputes which
                // keys are enabled.
                if (!isRegionIdForcedFocusOnUserInputOnce) {
                    if (s.length == maxNumberSize - 1) {
                        val first = s[0]
                        // <------------If the first symbol is digit, then go to regions keyboard field
                        if (Character.isDigit(first) && !Character.isDigit(s[1]) && !isSportOrClassicCar(first))
                            requestFocusRegion()
                    } else if (s.length == maxNumberSize)
                        requestFocusRegion()/* <--------------------- The second part of enter CarID */
                }
            } else workKeyboardCarId()
        } else if (binding.vehicle.regionID.isFocused) {
        }
    }

    /**
     * Clears the duplicate-plate state. `color` follows the codes of `changeLabelTextColor` (1
     * error, 2 secondary, other grey).
     */
    private fun hideCarNumberMistake(color: Int) {
        numberFail = false
        changeLabelTextColor(color, binding.vehicle.tvRegNumber)
        binding.vehicle.carNumberMistakeView.visibility = View.INVISIBLE
    }

    private fun showKeyboardForMoto(startPos: Int) {
        showAutoImage(R.drawable.ic_motorbike)
        // Past the third character only letters are enabled; before that, only digits.
        if (startPos > 3) showOnlyLetters()
        else showOnlyDigit()
    }

    fun changeLabelTextColor(color: Int, tvLabel: TextView) {
        // Maps the numeric code to a colour: 1 gives error, 2 gives secondary, any other value
        // gives grey.
        val colorRes = when (color) {
            1 -> R.color.errorColor
            2 -> R.color.secondary
            else -> R.color.grey_line
        }
        tvLabel.setTextColor(ContextCompat.getColor(requireContext(), colorRes))
    }

    private fun workWithStsKeyboard() {
        // Letters are allowed only while the field text is 2 to 4 characters long. Shorter or
        // longer text leaves digits only, so a length of 0, 1 or 5 and more disables the letter
        // keys.
        if (binding.vehicle.certificateID.length() in 2..4)
            showAllSymbols()
        else showOnlyDigit()
    }

    /**
     * Checks run in order, and the first failure wins. An STS over 10 characters shows a length
     * error. A short STS, a plate failing `isNumberRight` or a blank region fail silently with no
     * message. Then a duplicate STS, then a duplicate plate plus region, each show their own
     * error. Clearing the STS error and hiding the plate error on success also happen here, so
     * every call updates the UI as well as returning the result.
     */
    fun checkValid(): Boolean {
        var stsOK = true
        val sts = FieldTextReader.getText(binding.vehicle.certificateID)
        val sn = FieldTextReader.getText(binding.vehicle.carID)
        val reg = FieldTextReader.getText(binding.vehicle.regionID)
        var stsError = ""
        var carNumberError = ""
        if (sts.length > 10) {
            stsError = getString(R.string.fines_error_sts_to_long)
            stsOK = false
        } else if (sts.length < 10 || !isNumberRight(sn) || reg.isBlank()) {
            stsError = ""
            stsOK = false
        } else if (alreadyHave(AppContainer.instance.pointStorage.finesDao.getVehicleBySts(sts))) {
            stsError = getString(R.string.ChangeDocExistSts)
            stsOK = false
        } else if (alreadyHave(AppContainer.instance.pointStorage.finesDao.getVehicleByPlate(sn, reg))) {
            carNumberError = getString(R.string.ChangeDocExistPlate)
            stsOK = false
        }
        binding.vehicle.tilSts.setError(stsError)
        if (carNumberError.isBlank()) hideCarNumberMistake(2) else showCarNumberMistake(carNumberError)

        return stsOK
    }

    /**
     * Sets `numberFail`, so `onFocusChange` does not reset the label while the message is visible.
     */
    private fun showCarNumberMistake(error: String) {
        numberFail = true
        changeLabelTextColor(1, binding.vehicle.tvRegNumber)
        binding.vehicle.tvCarNumberProblem.text = error
        binding.vehicle.carNumberMistakeView.visibility = View.VISIBLE
        changeLabelTextColor(1, binding.vehicle.tvCarNumberProblem)
    }

    /**
     * Chooses the enabled key groups, the vehicle icon and the plate length from the first
     * characters typed. For example, "12" sets length 6 with all keys enabled, and "123" followed
     * by a letter sets length 8. "1234" is treated as a motorbike and enables letters only. "А1"
     * enables digits only, and "А123" enables letters only.
     */
    private fun workKeyboardCarId() {
        val context = requireContext()
        val s = binding.vehicle.carID.text.toString()
        val len = s.length
        if (s.length > 1) {
            val firstSymbol = s[0]
            val secondSymbol = s[1]

            when {
                Character.isDigit(firstSymbol) -> {
                    val isMoto: Boolean
                    if (len > 3) {
                        // A digit in the fourth position marks the motorbike pattern; anything
                        // else is handled as a car.
                        isMoto = Character.isDigit(s[3])
                        if (isMoto) {
                            showKeyboardForMoto(len)
                        } else {
                            showAutoImage(R.drawable.ic_car_svg)
                            if (len == 4) {
                                setCarNumberLen(8)
                                keyboard.enableLetterKeys(context)
                                keyboard.enableDigitKeys(context)
                            } else {
                                // A fifth digit after a digit-started car plate shortens the limit
                                // to 7, and only digits stay enabled.
                                if (len == 5 && Character.isDigit(s[4])) setCarNumberLen(7)
                                keyboard.enableDigitKeys(context)
                                keyboard.disableLetterKeys(context)
                            }
                        }
                    } else {
                        setCarNumberLen(6)
                        keyboard.enableDigitKeys(context)
                        keyboard.enableLetterKeys(context)
                        hideIvAuto()
                    }
                }
                else -> {
                    showAutoImage(R.drawable.ic_car_svg)
                    when {
                        isSportOrClassicCar(firstSymbol) -> {
                            keyboard.enableDigitKeys(context)
                            keyboard.enableLetterKeys(context)
                        }
                        Character.isDigit(secondSymbol) -> {
                            when {
                                len in 1..3 -> showOnlyDigit()
                                else -> showOnlyLetters()
                            }
                        }
                        // Reached when the first two characters are both letters. Since `len` is
                        // at least 2 here, this falls through to digits only.
                        len < 2 -> showOnlyLetters()
                        else -> showOnlyDigit()
                    }
                }
            }
        } else if (s.length > 0) {
            // A single leading digit leaves the key state unchanged. A single letter enables both
            // groups and shows the car icon.
            if (!Character.isDigit(s[0])) {
                showAutoImage(R.drawable.ic_car_svg)
                keyboard.enableDigitKeys(context)
                keyboard.enableLetterKeys(context)
            }
        } else {
            hideIvAuto()
            keyboard.enableDigitKeys(context)
            keyboard.enableLetterKeys(context)
        }
    }

    /**
     * Keeps `maxNumberSize` and the field's input filter in step. Replacing `filters` drops any
     * other filter previously set on `carID`.
     */
    private fun setCarNumberLen(len: Int) {
        maxNumberSize = len
        binding.vehicle.carID.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(len))
    }

    private fun showAllSymbols() {
        val context = requireContext()
        keyboard.enableLetterKeys(context)
        keyboard.enableDigitKeys(context)
    }

    /**
     * Always swaps the image. The fade-in plays only when the icon was not already visible.
     */
    private fun showAutoImage(res: Int) {
        binding.vehicle.ivAuto.setImageResource(res)
        if (binding.vehicle.ivAuto.visibility != View.VISIBLE) {
            binding.vehicle.ivAuto.visibility = View.VISIBLE
            binding.vehicle.ivAuto.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_animation_enter))
        }
    }

    private fun showOnlyLetters() {
        val context = requireContext()
        keyboard.enableLetterKeys(context)
        keyboard.disableDigitKeys(context)
    }

    private fun showOnlyDigit() {
        val c = requireContext()
        keyboard.disableLetterKeys(c)
        keyboard.enableDigitKeys(c)
    }

    /**
     * Does nothing if the keyboard root is already visible. Otherwise it measures the root at full
     * width and wrap-content height and animates its layout height from 0 to that value over 300
     * ms. The root's layout params must be `CoordinatorLayout` params, or the cast in the update
     * listener throws.
     */
    private fun checkShowKeyboard() {
        if (binding.keyboard.root.visibility != android.view.View.GONE)
            return
        binding.keyboard.root.visibility = android.view.View.VISIBLE
        binding.keyboard.root.measure(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        val targetHeight = binding.keyboard.root.measuredHeight

        // Expand the custom keyboard from zero to its measured height
        val valueAnimator = ValueAnimator.ofInt(0, targetHeight)
        valueAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            val layoutParams = binding.keyboard.root.layoutParams as androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams
            layoutParams.height = animatedValue
            binding.keyboard.root.requestLayout()
        }
        valueAnimator.duration = 300
        valueAnimator.start()
    }

    private fun hideSoftKeyboard(etv: EditText) {
        keyboard.inputMethodManager.hideSoftInputFromWindow(etv.windowToken, 0)
    }

    private fun showSoftKeyboard(etv: EditText) {
        // When the custom keyboard is visible, this call only hides it and does not show the
        // system keyboard. A later focus change or the delayed call in edit mode then shows it.
        if (binding.keyboard.root.visibility == android.view.View.GONE) keyboard.inputMethodManager.showSoftInput(etv, 0)
        else binding.keyboard.root.visibility = android.view.View.GONE
    }

    /**
     * Like `addDocument`, this runs only after `checkValid` passes. It updates the stored row by
     * `args.documentId`, including the car name, and sends the backend the plate as number and
     * region joined together.
     */
    private fun saveEdit() {
        if (checkValid()) {
            val sts = FieldTextReader.getText(binding.vehicle.certificateID)
            val number = FieldTextReader.getText(binding.vehicle.carID)
            val reg = FieldTextReader.getText(binding.vehicle.regionID)
            val name = binding.etCarName.text.toString()
            AppContainer.instance.pointStorage.finesDao.updateVehicle(args.documentId, number, reg, sts, name)
            val c = requireContext()
            supermodel.viewModelScope.launch(Dispatchers.IO) {
                val appInfo = AccountIdProvider.getAccountId(c, AppContainer.instance.account)
                User.setDocument(c, appInfo, User.getDeviceId(c), sts, name, number + reg)
            }
            AnalyticsHelper.trackDocumentEdited(DocumentType.Vehicle)
            findNavController().popBackStack()
        }
    }

    companion object
}
