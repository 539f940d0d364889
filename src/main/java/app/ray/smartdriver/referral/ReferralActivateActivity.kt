/*
 * Lets the user enter a referral promo code, checks it as it is typed and sends it to the backend
 * for activation. onCreate wires the text watcher and buttons and restores any saved text, then
 * calls refreshUi. refreshUi only reapplies state when pendingUpdate is set, which happens in
 * onCreate, in onPause and after a successful activation. validatePromoCode enables the activate
 * button once the trimmed text is exactly eight uppercase Latin letters or digits and is not the
 * user's own promo code. activateClicked runs the request on the app-wide scope behind a progress
 * dialog, then returns to the activity's lifecycleScope to refresh or show an error dialog.
 */
package app.ray.smartdriver.referral

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.Logger2
import app.core.ReferralUpdateDialog
import app.core.SupportDialogs
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.settings.gui.BaseSettingsActivity
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import app.ray.smartdriver.user.backend.User
import app.ray.smartdriver.user.backend.models.ReferralActivateRequest
import app.ray.smartdriver.user.backend.models.ReferralStatusResponse
import kotlinx.coroutines.launch
import ray.radardetector.R
import ray.radardetector.databinding.ReferralActivateBinding
import java.util.regex.Pattern

class ReferralActivateActivity : BaseSettingsActivity() {
    /**
     * Reported as this screen's analytics name and passed as the "from" extra when opening the
     * status screen.
     */
    private val screenName = "Ввод промокода"
    override fun getAnalyticsScreenName(): String = screenName

    lateinit var binding: ReferralActivateBinding
    /**
     * Required intent extra: the !! throws if it is missing. It is used for screen tracking and is
     * sent with the activation request.
     */
    lateinit var from: String

    // Set when the UI has to be refreshed from the current referral state
    private var pendingUpdate = false
    /**
     * Once the text has reached eight characters, any later shorter text is also treated as a
     * length error.
     */
    private var promoLengthReached = false
    /**
     * Set by the first valid eight-character code. The activate button stays disabled until this
     * is true.
     */
    private var codeValid = false
    /**
     * True only if no invite code existed when the screen was created, so the update dialog
     * follows an activation made here and is shown at most once.
     */
    private var showUpdateDialog = false

    private var savedPromoCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ReferralActivateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()

        from = intent.getStringExtra("from")!!
        // The watcher is not attached yet, so this prefill is first validated when applyUiState
        // runs.
        intent.getStringExtra("code")?.let {
            binding.promoCode.setText(it)
        }
        // Restored text is applied later and replaces any code from the intent.
        if (savedInstanceState != null) {
            savedPromoCode = savedInstanceState.getString("promoCode")
        }

        binding.activateButton.setOnClickListener { activateClicked() }
        binding.statusButton.setOnClickListener { openStatusScreen() }

        binding.promoCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                validatePromoCode(binding.promoCode)
            }
        })

        // Forces the first refreshUi call to apply the state; without it applyUiState would return
        // at once.
        pendingUpdate = true
        binding.promoCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        // The watcher and AllCaps filter are attached by now, so this setText triggers validation.
        if (savedPromoCode?.isNotBlank() == true) {
            binding.promoCode.setText(savedPromoCode)
        }

        showUpdateDialog = AppContainer.instance.referral.getInviteCode().isBlank()

        refreshUi()

        AnalyticsHelper.trackScreen(from)
    }

    override fun onPause() {
        super.onPause()
        // Makes the next onResume refresh, for example after returning from the status screen with
        // a newly activated code.
        pendingUpdate = true
    }

    override fun onResume() {
        super.onResume()
        refreshUi()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("promoCode", trimmedText(binding.promoCode))
        super.onSaveInstanceState(outState)
    }

    private fun openStatusScreen() {
        startActivity(
            Intent(
                this,
                ReferralStatusActivity::class.java
            ).apply { putExtra("from", this@ReferralActivateActivity.getAnalyticsScreenName()) })
    }

    private fun refreshUi() {
        // Posts to the UI thread, or runs immediately when already on it.
        runOnUiThread { applyUiState() }
    }

    private fun applyUiState() {
        if (!pendingUpdate) return
        pendingUpdate = false
        val ctx = baseContext
        val referralCode = AppContainer.instance.referral.getInviteCode()

        // No invite code yet: the input stays editable and the current text is validated to set
        // the button state.
        if (referralCode.isBlank()) {
            binding.hintText.visibility = View.VISIBLE
            binding.promoCode.isEnabled = true
            binding.activateButton.visibility = View.VISIBLE
            validatePromoCode(binding.promoCode)
        } else {
            // A code is already activated, so the result text is shown and the activate button is
            // removed.
            binding.resultText.text = ctx.getString(R.string.referralPromoCodeActivated, referralCode)
            binding.hintText.visibility = View.INVISIBLE
            binding.activateButton.visibility = View.GONE

            val statCollector = StatisticsPrefs.accessor.forContext(ctx)
            val duration = statCollector.duration

            // Shown only when no driving duration is recorded. The flag is cleared before showing
            // so a later refresh cannot show the dialog again.
            if (showUpdateDialog && duration <= 0) {
                showUpdateDialog = false
                try {
                    val updateDialog = ReferralUpdateDialog()
                    updateDialog.arguments = Bundle().apply { putBoolean("needRide", true) }
                    updateDialog.show(supportFragmentManager, "ReferralUpdateDialog")
                } catch (e: IllegalStateException) {
                    Logger2.error("ReferralActivate", "ReferralUpdateDialog show", e)
                }
            }
        }
    }

    fun activateClicked() {
        val ctx = baseContext
        val promoCode = trimmedText(binding.promoCode)

        val progressDialog = ProgressDialog.show(this, "", ctx.getString(R.string.referralActivateRequest), true)
        // The request runs on the app-wide scope, so it is not cancelled with the activity. The
        // finally block closes the progress dialog whether the request succeeds or throws.
        AppContainer.instance.scope.launch {
            try {
                val statCollector = StatisticsPrefs.accessor.forContext(ctx)
                val duration = statCollector.duration

                val appInfo = AccountIdProvider.getAccountId(ctx, AppContainer.instance.account)
                val id = User.getDeviceId(ctx)
                // A null response becomes a synthetic error 500 with the generic server message,
                // which then takes the error-dialog branch.
                val response = User.activate(
                    ctx, appInfo, id, promoCode,
                    ReferralActivateRequest.Status.PromoCode, duration > 0,
                    "На экране активации", from
                ) ?: ReferralStatusResponse(
                    errorCode = 500L,
                    errorMessage = ctx.getString(R.string.server_error_message)
                )

                // UI work moves to the activity's lifecycleScope, which runs on the main thread
                // and is cancelled once the activity is destroyed.
                lifecycleScope.launch {
                    val errorCode = response.errorCode
                    // A null or 0 code means success. Codes 100 and above show a dialog. Codes
                    // 1–99 produce no UI, so for example 42 does nothing and 155 shows a dialog.
                    if (errorCode == null || errorCode == 0L) {
                        pendingUpdate = true
                        refreshUi()
                    } else if (errorCode >= 100L) {
                        runOnUiThread {
                            showErrorDialog(
                                ctx, response,
                                this@ReferralActivateActivity
                            )
                        }
                    }
                }
            } finally {
                progressDialog.dismiss()
            }
        }.start()
    }

    private fun showErrorDialog(
        ctx: Context,
        response: ReferralStatusResponse,
        activity: ReferralActivateActivity
    ) {
        val title = ctx.getString(R.string.referralErrorTitle, response.errorCode)
        // Codes 150, 151, 152 and 155 use local strings. Any other code shows the server's
        // message, which may be null.
        val message = when (response.errorCode) {
            150L -> ctx.getString(R.string.referralError150)
            151L -> ctx.getString(R.string.referralError151)
            152L -> ctx.getString(R.string.referralError152)
            155L -> ctx.getString(R.string.referralActivateInputErrorYour)
            else -> response.errorMessage
        }

        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.dialog_support) { dialog, which ->
                openSupport(activity, response, message, dialog, which)
            }
            .setPositiveButton(R.string.dialog_ok) { dialog, which ->
                dismissDialog(
                    dialog,
                    which
                )
            }
            .create()
            .show()

        // Analytics records the server's raw message, not the localized text shown in the dialog.
        AnalyticsHelper.trackError(
            response.errorCode,
            response.errorMessage ?: "",
            "activate",
            "Активация",
            "Ввод промокода"
        )
    }

    private fun openSupport(
        activity: ReferralActivateActivity,
        response: ReferralStatusResponse,
        message: String?,
        dialog: DialogInterface,
        i: Int
    ) {
        // The support report receives the message that was actually shown, including localized
        // ones.
        SupportDialogs.reportReferralInput(activity, response, message)
    }

    private fun dismissDialog(
        dialog: DialogInterface,
        which: Int,
    ) {
        dialog.dismiss()
    }

    // Strips characters up to and including the space from both ends
    fun trimmedText(promoCode: TextView): String {
        // Works like Java's trim: every char at or below ' ' counts as blank. For example "  AB12
        // \n" moves startIndex to 2 and endIndex back to 5, giving "AB12".
        val text = promoCode.text.toString()
        var startIndex = 0
        var endIndex = text.length - 1
        var extractingStartIndex = false
        // For empty or all-blank text the indices cross and the result is "", because subSequence
        // gets an empty range.
        while (startIndex <= endIndex) {
            val index = if (extractingStartIndex) endIndex else startIndex
            val spaceFound = text[index] <= ' '
            if (!extractingStartIndex) {
                if (!spaceFound) extractingStartIndex = true else startIndex++
            } else {
                if (!spaceFound) break else endIndex--
            }
        }
        return text.subSequence(startIndex, endIndex + 1).toString()
    }

    fun validatePromoCode(promoCode: TextView) {
        val promo = trimmedText(promoCode)
        // Only Latin A–Z and digits match. AllCaps uppercases typed letters, but non-Latin letters
        // still fail.
        val p = Pattern.compile("([A-Z0-9]+)")
        val m = p.matcher(promo)

        // Empty text is not a character error, so a cleared field shows no message.
        val hasError = promo.isNotEmpty() && !m.matches()
        if (hasError) {
            promoCode.error = baseContext.getString(R.string.referralActivateInputErrorChars)
        }

        var error = hasError
        // Example: typing up to 7 chars shows no error, but after reaching 8, deleting down to 7
        // shows the length error.
        if (promo.length > PROMO_CODE_LENGTH || (promoLengthReached && promo.length < PROMO_CODE_LENGTH)) {
            promoCode.error = baseContext.getString(R.string.referralActivateInputErrorLength)
            error = true
        }

        if (promo.length >= PROMO_CODE_LENGTH) {
            promoLengthReached = true
            // The user's own code is rejected case-insensitively, and only checked once the length
            // reaches eight.
            if (promo.equals(AppContainer.instance.referral.getPromoCode(), ignoreCase = true)) {
                promoCode.error = baseContext.getString(R.string.referralActivateInputErrorYour)
                error = true
            }
        }

        // Each validation of a clean eight-character code tracks it in analytics again, so
        // repeated edits report it more than once.
        if (!error && promo.length == PROMO_CODE_LENGTH) {
            codeValid = true
            AnalyticsHelper.trackPromoCode(promo)
        }

        // Enabled state, activated state and alpha all depend on the same condition, so the button
        // looks dimmed whenever it cannot be pressed.
        binding.activateButton.isEnabled = !error && codeValid
        binding.activateButton.isActivated = !error && codeValid
        binding.activateButton.alpha = if (!error && codeValid) 1f else 0.5f
    }

    companion object {
        /**
         * The exact length a valid promo code must have. It is also the threshold for the length
         * and own-code checks.
         */
        const val PROMO_CODE_LENGTH: Int = 8
    }
}
