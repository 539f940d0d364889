/*
 * Collects an email address in a bottom sheet and passes the trimmed text to a callback. The
 * companion show() skips the sheet when a local account exists and passes the given email straight
 * to the callback. Otherwise the sheet checks the input as it is typed and calls back only on
 * confirm.
 */
package app.ray.smartdriver.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.core.AppContainer
import app.core.DialogAskEmailBinding
import androidx.core.widget.doAfterTextChanged
import app.ray.smartdriver.account.AccountManagerImpl
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ray.radardetector.R

class AskEmailDialog(
    private val email: String,
    private val isPurchase: Boolean,
    private val onSuccess: (String) -> Unit,
) : BottomSheetDialogFragment() {

    /**
     * The framework re-creates fragments through a no-arg constructor. In that case the email is
     * empty, the account texts are shown, and confirming only dismisses the sheet.
     */
    constructor() : this("", false, {})

    private var binding: DialogAskEmailBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws a NullPointerException.
     */
    private val requireBinding: DialogAskEmailBinding
        get() = binding!!

    /**
     * The button is enabled only for text that isValidEmail accepts, and it is dimmed to 20%
     * opacity otherwise.
     */
    private fun updateConfirmButton(binding: DialogAskEmailBinding, text: String) {
        val isValid = AccountManagerImpl.isValidEmail(text)
        binding.confirmButton.isEnabled = isValid
        binding.confirmButton.alpha = if (isValid) 1f else 0.2f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogAskEmailStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAskEmailBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val vb = requireBinding

        vb.title.setText(getString(if (isPurchase) R.string.askEmailPurchaseTitle else R.string.askEmailAccountTitle))

        vb.emailEditText.requestFocus()
        // The listener is attached before setText so the prefilled email goes through the same
        // check. Input is trimmed, so leading or trailing spaces do not disable a valid address.
        vb.emailEditText.doAfterTextChanged {
            val text = it.toString().trim()
            updateConfirmButton(vb, text)
        }
        vb.emailEditText.setText(email)

        updateConfirmButton(vb, email.trim())

        vb.confirmButton.setText(getString(if(isPurchase) R.string.CommonConfirm else R.string.askEmailButtonContinue))
        vb.confirmButton.setOnClickListener {
            val email = vb.emailEditText.text.toString().trim()
            // The sheet is dismissed before the callback runs, and the callback gets the trimmed
            // text, not the raw field.
            dismiss()
            onSuccess(email)

        }
    }

    companion object {
        fun show(activity: FragmentActivity, email: String, isPurchase: Boolean, onSuccess: (String) -> Unit) {
            if (AppContainer.account.hasLocalAccount)
                onSuccess(email)
            else
                AskEmailDialog(email, isPurchase, onSuccess).show(activity.supportFragmentManager, "AskEmailDialog")
        }
    }
}
