/*
 * Shows a form for adding a driver's license document, or editing one, for fines lookup, with an
 * in-app letter and digit keyboard in place of the system one. onCreateView inflates the binding,
 * and onActivityCreated builds the keyboard popup from the key views. It then installs an input
 * mask on the license field, fills the fields from the stored driver in edit mode, and wires the
 * buttons. checkValid is re-run on every text change and drives both the field error and the
 * button style. Saving writes to finesDao first, then starts a background upload in the activity
 * model's scope, records analytics and navigates.
 */
package app.ray.smartdriver.fines.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.AppRater
import app.core.ButtonStyler
import app.core.CoroutineDispatchers
import app.core.FieldTextReader
import app.core.FinesAddDriverFragmentArgs
import app.core.FinesAddDriverViewModel
import app.core.FragmentFinesAddDriverBinding
import app.core.KeyboardFragment
import app.core.KeyboardPopup
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fines.FinesActivity
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.user.backend.User
import com.redmadrobot.inputmask.MaskedTextChangedListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import ray.radardetector.R

class FinesAddDriverFragment : KeyboardFragment() {
    private var _binding: FragmentFinesAddDriverBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every use must fall inside the
     * view's lifetime.
     */
    private val binding get() = _binding!!
    /**
     * The edit, documentId and welcome arguments choose between the add and edit modes and set
     * where the screen navigates next.
     */
    val args: FinesAddDriverFragmentArgs by navArgs()
    /**
     * A fragment-scoped ViewModel outlives configuration changes, so the driver loaded in edit
     * mode is not fetched again after a rotation.
     */
    private val model: FinesAddDriverViewModel by viewModels()

    /**
     * Casts the host activity, so the fragment only works inside FinesActivity. Its scope outlives
     * this fragment, which lets the upload keep running after navigateUp.
     */
    private val supermodel get() = (requireActivity() as FinesActivity).model

    /**
     * Counts a found driver as a duplicate, except in edit mode when it is the document being
     * edited. For example, when editing uid 5 with an unchanged license the lookup returns uid 5
     * and gives false.
     */
    private fun alreadyHave(driver: Driver?): Boolean {
        if (driver == null) return false
        return if (args.edit) {
            driver.uid != args.documentId
        } else true
    }

    /**
     * Besides returning validity, this sets or replaces the license field's error text, so calling
     * it also changes the UI.
     */
    fun checkValid(): Boolean {
        val license = FieldTextReader.getText(binding.driverLicense)
        //check license
        var errorT: String
        var mainCheck = true
        // Anything longer than 10 characters is rejected before the database is queried.
        if (license.length > 10) {
            errorT = getString(R.string.fines_error_sts_to_long)
            mainCheck = false
        } else if (alreadyHave(AppContainer.instance.pointStorage.finesDao.getDriver(license))) {
            errorT = getString(R.string.ChangeDocExistDriver)
            mainCheck = false
        } else {
            errorT = ""
        }
        binding.tilLicense.error = errorT
        return mainCheck
    }

    private fun changeCheckButtonBackgroundTint(){
        val context = requireContext()
        // Runs checkValid again, so each restyle also repeats the duplicate lookup and refreshes
        // the error text.
        ButtonStyler.setMaterialButtonStyle(context, binding.btnCheck, checkValid())
    }

    private fun checkShowKeyboard() {
        // Returns at once unless the in-app keyboard is GONE, so repeated taps do not restart the
        // grow animation.
        if (binding.keyboard.keyboardLayout.visibility != View.GONE)
            return

        // Показываем клавиатуру с анимацией
        binding.keyboard.keyboardLayout.visibility = View.VISIBLE
        // Measures the layout first so its natural height is known before the height is animated
        // up from 0.
        binding.keyboard.keyboardLayout.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val keyboardHeight = binding.keyboard.keyboardLayout.measuredHeight

        // Анимация увеличения высоты
        val animator = ValueAnimator.ofInt(0, keyboardHeight)
        // On each frame this writes the animated value into the layout height and requests a
        // layout, growing the keyboard over 300 ms.
        animator.addUpdateListener { animator ->
            val animatedHeight = animator.animatedValue as Int
            val params = binding.keyboard.keyboardLayout.layoutParams as CoordinatorLayout.LayoutParams
            params.height = animatedHeight
            binding.keyboard.keyboardLayout.requestLayout()
        }
        animator.duration = 300
        animator.start()
    }

    private fun hideSoftKeyboard(editText: EditText) {
        // Uses the manager assigned at the end of onActivityCreated, so this only works once setup
        // has finished.
        val inputMethodManager = keyboard.inputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * Counts the field's displayed text, including any characters the mask inserts. Letter keys
     * are enabled only for lengths 2 to 4, and digit keys are always enabled.
     */
    private fun workWithVUKeyboard() {
        val context = requireContext()
        val driverLicense = binding.driverLicense.text!!
        val countLicenseSym = driverLicense.length
        if (countLicenseSym in 2..4) {
            keyboard.enableLetterKeys(context)
            keyboard.enableDigitKeys(context)
        } else {
            keyboard.disableLetterKeys(context)
            keyboard.enableDigitKeys(context)
        }
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("ClickableViewAccessibility")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // letter and digit keys of the in-app keyboard
        val keyboardBinding = binding.keyboard
        // A weak reference does not keep the activity from being garbage-collected while the popup
        // holds it.
        val activityReference = WeakReference<Activity>(requireActivity())
        val letterKeys = arrayListOf<View>(
            keyboardBinding.tvC, keyboardBinding.tvU, keyboardBinding.tvK, keyboardBinding.tvE,
            keyboardBinding.tvN, keyboardBinding.tvG, keyboardBinding.tvSh, keyboardBinding.tvZ,
            keyboardBinding.tvH, keyboardBinding.tvF, keyboardBinding.tvUy, keyboardBinding.tvV,
            keyboardBinding.tvA, keyboardBinding.tvP, keyboardBinding.tvR, keyboardBinding.tvO,
            keyboardBinding.tvL, keyboardBinding.tvD, keyboardBinding.tvYa, keyboardBinding.tvCh,
            keyboardBinding.tvS, keyboardBinding.tvM, keyboardBinding.tvI, keyboardBinding.tvT,
            keyboardBinding.tvB, keyboardBinding.tvJu
        )
        val digitKeys = arrayListOf<View>(
            keyboardBinding.tv1, keyboardBinding.tv2, keyboardBinding.tv3, keyboardBinding.tv4,
            keyboardBinding.tv5, keyboardBinding.tv6, keyboardBinding.tv7, keyboardBinding.tv8,
            keyboardBinding.tv9, keyboardBinding.tv0
        )
        // Assigned before super.onActivityCreated, so the popup already exists when the superclass
        // method runs.
        keyboard = KeyboardPopup(activityReference, letterKeys, digitKeys)
        super.onActivityCreated(savedInstanceState)
        //handling BackPressed on the device.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The toolbar calls this callback directly as well, and isAdded keeps it from
                // navigating once the fragment is detached.
                if (isAdded) {
                    val navController = findNavController()
                    navController.navigateUp()
                }
            }
        }
        binding.apply {
            //handling BackPressed on the toolbar.
            toolbar.setNavigationOnClickListener { callback.handleOnBackPressed() }
            // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

            MaskedTextChangedListener.installOn(
                driverLicense, "[__] [__] [______]",
                object : MaskedTextChangedListener.ValueListener {
                    override fun onTextChanged(
                        completed: Boolean,
                        extractedValue: String,
                        formattedValue: String
                    ) {
                        // Field checks and key enabling run only while the license field has
                        // focus. The tint call below still runs checkValid, so the error text is
                        // refreshed even when text is set from code.
                        if (driverLicense.hasFocus()) {
                            checkValid()
                            workWithVUKeyboard()
                        }
                        changeCheckButtonBackgroundTint()
                    }
                }
            )
            if (args.edit){
                etDriverName.requestFocus()
                tvHeaderDriver.visibility = View.GONE
                tilDriverName.visibility = View.VISIBLE
                tilLicense.isHintAnimationEnabled = false
                ivDriverHint.visibility = View.GONE
                // Loads the driver only when the ViewModel has none yet, so a driver kept across a
                // rotation is reused.
                if (args.edit && model.driver == null) {
                    model.driver = AppContainer.instance.pointStorage.finesDao.getDriver(args.documentId)
                }
                var license: String
                val drivervl = model.driver?.license
                // A missing or blank license shows a toast and leaves the screen, but the setup
                // below still runs on the views.
                if (drivervl == null || drivervl.isBlank()) {
                    Toast.makeText(context, R.string.ChangeDocNotFound, Toast.LENGTH_SHORT).show()
                    findNavController().navigateUp()
                } else {
                    // Hidden because focus starts on the name field in edit mode.
                    keyboard.keyboardLayout.visibility = View.GONE
                    val driver = model.driver!!
                    val name = driver.name
                    if (!name.isNullOrEmpty()) {
                        etDriverName.setText(name)
                        etDriverName.setSelection(etDriverName.text!!.length)
                    }

                    license = model.driver!!.license
                    if (license.isNotEmpty()){
                        // setText fires the mask listener, which validates the loaded license and
                        // styles the button.
                        driverLicense.setText(license)
                        driverLicense.setSelection(driverLicense.text!!.length)
                    }
                }
            } else {
                driverLicense.requestFocus()
                // keeps the system keyboard from showing up; the in-app keyboard is used instead
                requireActivity().window
                    .setFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    )
                // Only add mode adds this 24dp top margin to the content layout.
                val layoutParams = root.findViewById<LinearLayout>(R.id.contentLayout)!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin =
                    resources.getDimensionPixelOffset(R.dimen.Common_Padding_24dp)
            }
            // Inside apply, plain keyboard means the keyboard view binding, so the qualifier is
            // needed to reach the popup field.
            this@FinesAddDriverFragment.keyboard.setBackspaceListener(keyboard.ivBackspace)
            // Focusing the name field hides the in-app keyboard, since that field is typed through
            // the system keyboard.
            etDriverName.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) keyboard.keyboardLayout.visibility = View.GONE
                }
            // Returning true consumes the touch, so focus is requested by hand. The system
            // keyboard is hidden, and the in-app one is shown after a 250 ms delay.
            driverLicense.setOnTouchListener { _view: View, _ ->
                _view.requestFocus()
                hideSoftKeyboard(driverLicense)
                binding.driverLicense.postDelayed({ checkShowKeyboard() }, 250)
                true
            }
            // Outside the welcome flow the button text depends on the mode, and the skip button
            // and its divider are hidden.
            if (!args.welcome) {
                btnCheck.setText(if (args.edit) R.string.save_to_device else R.string.my_fines_form_check_fines)
                btnSkip.visibility = View.GONE
                dividerBtnView.visibility = View.GONE
            }
        }
        val context = requireContext()
        keyboard.showErrorStyle(context, binding.tilLicense)
        changeCheckButtonBackgroundTint()
        binding.btnCheck.setOnClickListener {
            val license = FieldTextReader.getText(binding.driverLicense)
            // Validates again at click time, so a duplicate added since the last edit still blocks
            // saving.
            if (checkValid()) {
                if (args.edit) {
                    val name = binding.etDriverName.text.toString()
                    // The local update finishes before the upload starts, so the stored copy is
                    // current even if the upload fails.
                    AppContainer.instance.pointStorage.finesDao.updateDriver(args.documentId, license, name)
                        supermodel.viewModelScope.launch (
                            CoroutineDispatchers.ioDispatcher
                        ) {
                            // Runs on the IO dispatcher in the activity model's scope, so the
                            // account lookup and upload happen off the main thread and survive
                            // this fragment.
                            val appId = AccountIdProvider.getAccountId(context, AppContainer.instance.account)
                            val deviceId = User.getDeviceId(context)
                            User.setDocument(context, appId, deviceId, license, name, "")
                    }
                    val currentDocumentType = DocumentType.Driver

                    AnalyticsHelper.trackDocumentUpdate(currentDocumentType)
                    val navController = findNavController()
                    navController.navigateUp()

                } else {
                    // Only the license is stored for a new driver, and the upload below sends no
                    // name.
                    val driver = Driver(license = license)
                    // The uid returned here is passed to the fines list screen as the document to
                    // show.
                    val uid = AppContainer.instance.pointStorage.finesDao.insertDriver(driver)
                    supermodel.viewModelScope.launch (
                        CoroutineDispatchers.ioDispatcher
                    ) {
                        val appId = AccountIdProvider.getAccountId(context, AppContainer.instance.account)
                        val deviceId = User.getDeviceId(context)
                        User.setDocument(context, appId, deviceId, driver.license, "", "")
                    }
                    val currentDocumentType = DocumentType.Driver

                    AnalyticsHelper.trackDocumentCreated(currentDocumentType)
                    // In the welcome flow the screen goes to the documents list. Otherwise it
                    // opens the fines list for the new document, with the flag set to true.
                    if (args.welcome) {
                        val directions = FinesAddDriverFragmentDirections.actionFinesAddDriverFragmentToFinesDocumentsFragment(
                            "Велком"
                        )
                        findNavController().navigate(directions)
                    } else {
                        val directions =
                            FinesAddDriverFragmentDirections.actionFinesAddDriverFragmentToFinesListFragment(
                                uid,
                                currentDocumentType,
                                "Добавление водителя",
                                true
                            )
                        findNavController().navigate(directions)
                    }
                }
            }
        }
        binding.btnSkip.setOnClickListener {
            // Skip discards any input and simply goes back.
            val navController = findNavController()
            navController.navigateUp()
        }
        binding.ivDriverHint.setOnClickListener {
            AppRater.show(requireActivity(), 2)
        }
        // Must be assigned before any touch reaches the license field, since hideSoftKeyboard
        // reads it.
        keyboard.inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The analytics screen title reflects the entry point, and the event type reflects the
        // mode.
        val title = if (args.welcome) "Велком" else "Список документов"
        if (args.edit)
            AnalyticsHelper.trackEditScreen(DocumentType.Driver, title)
        else
            AnalyticsHelper.trackCreateScreen(DocumentType.Driver, title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // view itself.
        _binding = FragmentFinesAddDriverBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding on to destroyed views while it
        // stays on the back stack.
        _binding = null
    }

    companion object
}
