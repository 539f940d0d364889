/*
 * Runs the email confirmation step and can then show a premium-activated screen with referral
 * sharing. ConfirmEmailViewModel holds the state. The activity watches that view model's error and
 * event streams, product loading, billing premium status and account loading, and each of these
 * may call updateScreen. updateScreen picks the Loading, ConfirmEmail or ActivatePremium screen,
 * and Compose crossfades between them. Launch extras reach the view model before any observer is
 * attached, so the first screen choice already knows whether premium activation was requested.
 */
package app.ray.smartdriver.account.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.viewModels
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ray.billing.play.model.isEntitlementActive
import app.ray.smartdriver.account.ui.ConfirmEmailViewModel.Screen
import app.ray.smartdriver.general.ShareHelper
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.licensing.ui.PremiumActivatedScreen
import app.ray.smartdriver.main.MainActivity
import app.ray.smartdriver.onboarding.OnboardingNavigator
import app.ray.smartdriver.ui.theme.AppTheme
import app.core.Settings2
import app.core.AppContainer
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.core.SupportDialogs.reportCodeNotAccepted
import app.core.SupportDialogs.reportCodeNotSent
import app.core.SupportDialogs.reportCodeResentFailure
import app.core.showError
import app.core.showErrorWithButton
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ray.radardetector.R

class ConfirmEmailActivity : ComponentActivity() {
    private val viewModel: ConfirmEmailViewModel by viewModels()
    /**
     * Registered as a property initializer, so it exists before the activity is started, as the
     * result API requires. A RESULT_OK from ChangeEmailActivity makes the view model react to the
     * new address through onEmailChanged.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult(), ::handleActivityResult)

    private fun handleActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            viewModel.onEmailChanged()
        }
    }

    /**
     * The leaving flag is set before finishing so that updateScreen calls from collectors still
     * running return early. The caller receives RESULT_OK.
     */
    private fun leaveActivity() {
        Logger2.error(TAG, "leave activity")
        viewModel.setLeaving(true)
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The checks run in priority order: any loading condition wins, then an unconfirmed email,
     * then a confirmed email with activatePremium equal to true. A confirmed email without premium
     * activation matches no branch, so the current screen stays. In that case the exit comes from
     * the products collector through leaveActivity. activatePremium is compared with true, so null
     * counts as false.
     */
    private fun updateScreen() {
        if (viewModel.isLeaving()) return
        if (viewModel.accountLoading().value == true || viewModel.isWaitingProducts() || viewModel.isArriving()) {
            viewModel.setScreen(Screen.Loading)
            Logger2.error(TAG, "screen loading: account loading = ${viewModel.accountLoading().value}, wait products loading = ${viewModel.isWaitingProducts()}, arriving = ${viewModel.isArriving()}")
        } else if (!viewModel.isEmailConfirmed()) {
            viewModel.setScreen(Screen.ConfirmEmail)
            Logger2.error(TAG, "screen confirm")
        } else if (viewModel.isEmailConfirmed() && viewModel.activatePremium() == true) {
            viewModel.setScreen(Screen.ActivatePremium)
            Logger2.error(TAG, "screen activate premium")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The callback is created with enabled set to false, so it does not intercept back presses
        // while it stays disabled.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        
        with(viewModel) {
            // With no extras both setters receive null. Later checks compare activatePremium with
            // true, so a missing extra behaves like false.
            setActivatePremium(intent.extras?.getBoolean("activatePremium", false))
            setFrom(intent.extras?.getString("from", ""))
        }

        with(viewModel) {
            // The "email not valid" message gets its own button, which opens ChangeEmailActivity
            // through the launcher. Every other confirm error hands a support report for an unsent
            // code to handleConfirmError.
            confirmError().observe(this@ConfirmEmailActivity) { error ->
                showErrorWithButton(
                    this@ConfirmEmailActivity,
                    error,
                    if (error.message == "email not valid") R.string.confirm_email_error_email_not_valid_button else null
                ) { _, _ ->
                    if (error.message == "email not valid") {
                        resultLauncher.launch(Intent(this@ConfirmEmailActivity, ChangeEmailActivity::class.java))
                    } else {
                        handleConfirmError {
                            reportCodeNotSent(this@ConfirmEmailActivity, error.message)
                        }
                    }
                }
            }
            resendError().observe(this@ConfirmEmailActivity) { error ->
                showError(
                    this@ConfirmEmailActivity,
                    error
                ) { _, _ ->
                    handleResendError {
                        reportCodeResentFailure(this@ConfirmEmailActivity, error.message)
                    }
                }
            }
            codeError().observe(this@ConfirmEmailActivity) { error ->
                showError(
                    this@ConfirmEmailActivity,
                    error
                ) { _, _ ->
                    handleCodeError {
                        reportCodeNotAccepted(this@ConfirmEmailActivity, error.message)
                    }
                }
            }
            // Confirmation does not leave at once. Setting waitingProducts makes updateScreen show
            // Loading until products or premium status arrive.
            emailConfirmedEvent().observe(this@ConfirmEmailActivity) {
                Logger2.error(TAG, "Email confirmed")
                setEmailConfirmed(true)
                setWaitingProducts(true)
                updateScreen()
            }
            productsLoading()
                .onEach { loading ->
                    Logger2.error(TAG, "products loading = $loading")
                    // Without premium activation, the first emission that finds products no longer
                    // loading while still waiting ends the activity. Example: activatePremium
                    // null, waiting true, loading false clears waiting and calls leaveActivity.
                    // Any other combination only refreshes the screen.
                    if (activatePremium() != true && isWaitingProducts() && !loading) {
                        setWaitingProducts(false)
                        leaveActivity()
                    } else {
                        updateScreen()
                    }
                }
                .launchIn(lifecycleScope)
        }

        AppContainer.billing
                .premiumStatus
                .onEach { productStatus ->
                    Logger2.error(TAG, "premium active = ${productStatus?.isEntitlementActive() == true}")
                    // With premium activation requested, the first status emitted while waiting
                    // fixes the purchase type as Lifetime and clears waiting. updateScreen then
                    // moves to ActivatePremium. The branch depends on the flags only, not on the
                    // emitted status, which is just logged.
                    if (viewModel.activatePremium() == true && viewModel.isWaitingProducts()) {
                        viewModel.setWaitingProducts(false)
                        viewModel.setPurchaseType(PremiumPurchaseType.Lifetime)
                        updateScreen()
                    }
                }
                .launchIn(lifecycleScope)
        
        // Takes the code from a deep-link query. Example: "code=1234&x=y" splits on '=' into
        // "code", "1234&x" and "y". Element 1 cut before '&' gives "1234". A query without '='
        // yields null and nothing is entered.
        intent.data?.query?.let { query ->
            val code = query.split('=').getOrNull(1)?.substringBefore('&')
            if (code != null) viewModel.onCodeInput(code)
        }
        // The login-state listener is attached before loadAccount, so a state change caused by the
        // load reaches the view model.
        AppContainer.account.loginState.observe(this, viewModel.accountListener())
        viewModel.loadAccount()
        // updateScreen runs before arriving is cleared, so this first call still shows Loading.
        // Clearing the flag does not redraw anything; the next trigger re-evaluates the screen
        // without it.
        viewModel.accountLoading().observe(this, Observer {
            Logger2.error(TAG, "account loading = $it")
            updateScreen()
            if (viewModel.isArriving()) {
                viewModel.setArriving(false)
            }
        })

        setContent {
            AppTheme {
                // The screen is re-read from the view model on each composition and crossfaded
                // over 300 ms. Screen values not listed render nothing.
                Crossfade(
                    targetState = viewModel.currentScreen(),
                    animationSpec = tween(300),
                    label = ""
                ) { screen ->
                    when (screen) {
                        Screen.Loading -> {
                            LoadingScreen(viewModel.loadingText())
                        }
                        Screen.ConfirmEmail -> {
                            ConfirmEmailScreen(
                                email = viewModel.email(),
                                codeInput = viewModel.code(),
                                codeInputError = viewModel.codeInputError(),
                                onCodeInput = viewModel::onCodeInput,
                                codeTimer = viewModel.timeLabel,
                                minutesToResendCode = viewModel.waitText,
                                codeExpired = viewModel.codeExpired,
                                onCodeNotDelivered = viewModel::codeNotDelivered,
                                onChangeEmail = { resultLauncher.launch(Intent(this, ChangeEmailActivity::class.java)) },
                                onClose = {
                                    if (Settings2.get(applicationContext).isOnboardingCompleted) {
                                        // Closing after onboarding is finished opens MainActivity
                                        // and finishes this activity. Otherwise the onboarding
                                        // navigator completes onboarding, passing this step's
                                        // source label.
                                        startActivity(
                                            Intent(
                                                this,
                                                MainActivity::class.java
                                            )
                                        )
                                        finish()
                                    } else {
                                        OnboardingNavigator.companion.completeOnboarding(
                                            this,
                                            "Подтверждение емейла",
                                            null
                                        )
                                    }
                                },
                                onApply = viewModel::confirmEmail,
                                onFoundCode = viewModel::foundCode,
                                onResendCode = viewModel::resendCode
                            )
                        }
                        Screen.ActivatePremium -> {
                            // The non-null assertion relies on a purchase type already being set;
                            // the premium status collector sets it just before asking for this
                            // screen. Copy builds share text from the last ride's economy value
                            // and the referral promo code. It puts that text on the clipboard,
                            // shows a toast and tracks the event. Share starts the share intent
                            // and tracks it. Close leaves through leaveActivity, so the caller
                            // still gets RESULT_OK.
                            PremiumActivatedScreen(
                                purchaseType = viewModel.purchaseType()!!,
                                showReferral = true,
                                promoCode = AppContainer.referral.getPromoCode(),
                                copy = {
                                    val pointsBalance = AppContainer.storage.getLastRide(applicationContext)?.economy
                                    val shareText = ShareHelper.instance.buildShareText(applicationContext, pointsBalance, false, false, AppContainer.referral.getPromoCode())
                                    val clipboard = applicationContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                    val clip = ClipData.newPlainText(shareText, shareText)
                                    clipboard.setPrimaryClip(clip)
                                    Toast.makeText(applicationContext, R.string.referralShareCopyToast, Toast.LENGTH_SHORT).show()
                                    AnalyticsHelper.trackEvent(applicationContext, "Referral link copied", "После входа в аккаунт", null)
                                },
                                share = {
                                    val shareText = ShareHelper.instance.createShareIntent(applicationContext, null, null, false, false)
                                    startActivity(shareText)
                                    AnalyticsHelper.trackEvent(applicationContext, "Referral link shared", "После входа в аккаунт", null)
                                },
                                onClose = { leaveActivity() }
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "ConfirmEmailActivity"
    }
}
