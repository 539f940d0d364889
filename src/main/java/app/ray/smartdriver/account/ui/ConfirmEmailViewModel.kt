/*
 * Holds the e-mail confirmation screen's state in Compose state and LiveData, and starts the
 * account's login, confirm and resend calls in viewModelScope. Each call is handed a set of
 * callback objects built with this view model. Error dialogs travel through three ErrorChannel
 * instances, and the handle*Error methods use per-operation counters to decide whether a dialog
 * button calls its report action. A ResendCountdownTimer is created with fifteen minutes and a
 * one-second step: startCountdown restarts it, onResendTimerFinished clears the labels and sets
 * codeExpired, and onCleared cancels it. Navigator.finish fires emailConfirmedEvent and flips
 * confirmedState, which makes productsLoading emit again.
 */
package app.ray.smartdriver.account.ui

import android.app.Application
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.core.AppContainer
import app.core.ErrorDialogData
import app.core.Logger2
import app.ray.smartdriver.licensing.PremiumPurchaseType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ray.radardetector.R

/**
 * State of ConfirmEmailActivity: sends the login code to the account's e-mail, checks the code the
 * user enters, resends it, and counts down the code's validity. The outcomes of the account calls
 * arrive through the ConfirmEmail*Action and *Reporter callbacks.
 */
class ConfirmEmailViewModel(application: Application) : AndroidViewModel(application) {

    enum class Screen { Loading, ConfirmEmail, ActivatePremium }

    /** One kind of error dialog; the activity observes [data]. */
    class ErrorChannel {
        /**
         * Values are posted rather than set, so show works from any thread. If several errors are
         * posted before the main thread runs, observers get only the last one.
         */
        val data = MutableLiveData<ErrorDialogData>()

        fun show(error: ErrorDialogData) = data.postValue(error)
    }

    /** Errors of the code check (codeError), of sending the code (confirmError) and of resending. */
    val confirmErrors = ErrorChannel()
    val sendCodeErrors = ErrorChannel()
    val resendErrors = ErrorChannel()

    /**
     * These are failure counters for the dialog handlers: handleCodeError advances
     * confirmFailureCount and handleConfirmError advances loginFailureCount.
     */
    var confirmFailureCount = 0
    var loginFailureCount = 0
    var resendFailureCount = 0
    /**
     * loadAccount and resendCode advance these before their calls are launched, and
     * resendRetryLabel mirrors resendRetryCount as text.
     */
    var sendRetryCount = 0
    var resendRetryCount = 0
    var resendRetryLabel = ""

    /** The code is valid this long; a new one may be asked for after the first [timerOffsetMillis]. */
    val resendTotalMinutes = 15L
    val timerOffsetMillis = 2 * 60 * 1000L
    val timerStopThreshold = 1000L
    /**
     * The total is 15 * 60 * 1000 = 900000 ms with a 1000 ms step. The timer is created once with
     * the view model and reused by every startCountdown.
     */
    val countdownTimer = ResendCountdownTimer(this, resendTotalMinutes * 60 * 1000, 1000L)

    /** Time left before a new code may be asked for ("" when it may), and the code's time left. */
    var waitText by mutableStateOf("")
    var timeLabel by mutableStateOf("")
    /**
     * startCountdown clears this flag and onResendTimerFinished sets it.
     */
    var codeExpired by mutableStateOf(false)

    /**
     * This is a getter, so every use reads AppContainer.account again instead of keeping the first
     * value.
     */
    private val account get() = AppContainer.account
    /**
     * Seeded once from loginState, with null shown as empty. After that, only the observer from
     * accountListener changes it.
     */
    private var email by mutableStateOf(account.loginState.value ?: "")
    private var code by mutableStateOf("")
    private var codeInputError by mutableStateOf("")
    private var screenState by mutableStateOf(Screen.Loading)
    private var activatePremium: Boolean? = null
    private var from: String? = null
    private var leaving = false
    private var waitingProducts = false
    private var arriving = true
    private var emailConfirmed = false
    private var purchaseType: PremiumPurchaseType? = null
    private val emailConfirmedEvent = MutableLiveData<Unit>()
    private val confirmedState = MutableStateFlow(false)
    private val productsLoadingState = MutableStateFlow(false)

    /** Ends a confirmed login: the activity then waits for the products and leaves. */
    inner class Navigator {
        fun finish() {
            // setValue, unlike the channels' postValue, must run on the main thread, so finish has
            // to be called there.
            emailConfirmedEvent.value = Unit
            // A StateFlow skips equal values, so only the first finish makes productsLoading emit
            // again; later calls change nothing.
            confirmedState.value = true
        }
    }

    val navigator = Navigator()

    init {
        // True while the account's purchases are loaded after the code was accepted.
        viewModelScope.launch {
            // Copies each eventsFlow value into a StateFlow, so a collector that starts late still
            // gets the latest flag at once. The collection ends when viewModelScope is cancelled
            // on clear.
            account.eventsFlow.collect { productsLoadingState.value = it }
        }
    }

    fun stringOf(@StringRes id: Int): String = getApplication<Application>().getString(id)

    fun formatTime(minutes: Long, seconds: Long): String =
        getApplication<Application>().getString(R.string.confirm_code_timer, minutes, seconds)

    fun showConfirmError(text: String) {
        codeInputError = text
    }

    /**
     * The third ErrorDialogData argument is count == 0, for example true for count 0 and false for
     * count 2. The title and message are resolved from string resources.
     */
    fun reportFailure(event: String, channel: ErrorChannel, count: Int, @StringRes message: Int) {
        channel.show(
            ErrorDialogData(
                event,
                "request failed",
                count == 0,
                stringOf(R.string.dialog_title_unexpected_issue),
                stringOf(message)
            )
        )
    }

    fun startCountdown() {
        countdownTimer.cancel()
        // The flag is reset before start, so it is already false while the new countdown runs.
        codeExpired = false
        countdownTimer.start()
    }

    fun onResendTimerFinished() {
        waitText = ""
        timeLabel = ""
        codeExpired = true
    }

    // Dialog buttons: after the first failure of an operation the button opens support.
    fun handleConfirmError(report: () -> Unit) {
        // This is a post-increment, so the test sees the old value: the first call (0) skips
        // report and leaves 1, and the second call (1) runs report.
        if (loginFailureCount++ > 0) report()
    }

    fun handleResendError(report: () -> Unit) {
        // Same first-failure rule, counted in resendFailureCount.
        if (resendFailureCount++ > 0) report()
    }

    fun handleCodeError(report: () -> Unit) {
        // Same rule again, counted in confirmFailureCount.
        if (confirmFailureCount++ > 0) report()
    }

    /**
     * The names are crossed here: confirmError returns the send-code errors and codeError returns
     * the code-check errors.
     */
    fun confirmError(): LiveData<ErrorDialogData> = sendCodeErrors.data
    fun resendError(): LiveData<ErrorDialogData> = resendErrors.data
    fun codeError(): LiveData<ErrorDialogData> = confirmErrors.data
    fun emailConfirmedEvent(): LiveData<Unit> = emailConfirmedEvent
    fun accountLoading(): LiveData<Boolean> = account.accountState

    /** Emits again when the login is confirmed, so a wait begun then sees the current value. */
    fun productsLoading(): Flow<Boolean> = productsLoadingState.combine(confirmedState) { loading, _ -> loading }

    /** Keeps the shown e-mail in step with the account's. */
    fun accountListener(): Observer<String?> = Observer { email = it ?: "" }

    fun setActivatePremium(value: Boolean?) { activatePremium = value }
    fun activatePremium(): Boolean? = activatePremium
    fun setFrom(value: String?) { from = value }
    fun setLeaving(value: Boolean) { leaving = value }
    fun isLeaving() = leaving
    fun setWaitingProducts(value: Boolean) { waitingProducts = value }
    fun isWaitingProducts() = waitingProducts
    fun setArriving(value: Boolean) { arriving = value }
    fun isArriving() = arriving
    fun setEmailConfirmed(value: Boolean) { emailConfirmed = value }
    fun isEmailConfirmed() = emailConfirmed
    fun setPurchaseType(value: PremiumPurchaseType?) { purchaseType = value }
    fun purchaseType(): PremiumPurchaseType? = purchaseType
    fun setScreen(value: Screen) { screenState = value }
    fun currentScreen(): Screen = screenState
    fun loadingText(): String = stringOf(R.string.confirm_email_loading)
    fun email(): String = email
    fun code(): String = code
    fun codeInputError(): String = codeInputError

    fun onCodeInput(value: String) {
        // Any edit clears the shown error, so a message about the old code never sits under new
        // input.
        code = value
        codeInputError = ""
    }

    /** Sends a login code to the account's e-mail. */
    fun loadAccount() {
        // from is logged as "null" when setFrom was never called or was given null.
        Logger2.debug(TAG, "send code, from $from")
        // The count goes up when the call starts, not when it succeeds, so failed attempts are
        // included.
        sendRetryCount++
        viewModelScope.launch {
            // Each possible outcome gets its own callback object, and all but the reset action
            // also get EVENT_LOGIN.
            account.login(
                ConfirmEmailLoginResetAction(this@ConfirmEmailViewModel),
                ConfirmEmailLoginUserNotFoundAction(this@ConfirmEmailViewModel, EVENT_LOGIN),
                ConfirmEmailLoginEmailNotValidAction(this@ConfirmEmailViewModel, EVENT_LOGIN),
                ConfirmEmailLoginSuspiciousAction(this@ConfirmEmailViewModel, EVENT_LOGIN),
                ConfirmEmailLoginSendFailureReporter(this@ConfirmEmailViewModel, EVENT_LOGIN),
                ConfirmEmailLoginSendFailureAction(this@ConfirmEmailViewModel, EVENT_LOGIN),
            )
        }
    }

    fun onEmailChanged() {
        // The old code and its error are cleared before a new code is requested, so nothing typed
        // earlier is submitted with it.
        code = ""
        codeInputError = ""
        loadAccount()
    }

    fun confirmEmail() {
        codeInputError = ""
        // Surrounding spaces are dropped only from what is sent: " 1234 " is sent as "1234" while
        // code keeps the typed text.
        val entered = code.trim()
        viewModelScope.launch {
            // Only the finish, mismatch and timer actions are built without EVENT_CONFIRM; the
            // other six take it.
            account.confirm(
                entered,
                ConfirmEmailFinishAction(this@ConfirmEmailViewModel),
                ConfirmEmailCodeMismatchAction(this@ConfirmEmailViewModel),
                ConfirmEmailTimerFinishAction(this@ConfirmEmailViewModel),
                ConfirmEmailManyUsersAction(this@ConfirmEmailViewModel, EVENT_CONFIRM),
                ConfirmEmailManyDevicesAction(this@ConfirmEmailViewModel, EVENT_CONFIRM),
                ConfirmEmailSyncErrorAction(this@ConfirmEmailViewModel, EVENT_CONFIRM),
                ConfirmEmailSuspiciousAction(this@ConfirmEmailViewModel, EVENT_CONFIRM),
                ConfirmEmailFailureReporter(this@ConfirmEmailViewModel, EVENT_CONFIRM),
                ConfirmEmailRetryFailureAction(this@ConfirmEmailViewModel, EVENT_CONFIRM),
            )
        }
    }

    fun resendCode() {
        resendRetryCount++
        resendRetryLabel = resendRetryCount.toString()
        code = ""
        codeInputError = ""
        viewModelScope.launch {
            account.resendCode(
                ConfirmEmailResendResetAction(this@ConfirmEmailViewModel),
                ConfirmEmailResendFailureAction(this@ConfirmEmailViewModel, EVENT_RESEND),
                ConfirmEmailResendFailureReporter(this@ConfirmEmailViewModel, EVENT_RESEND),
                ConfirmEmailResendSuspiciousAction(this@ConfirmEmailViewModel, EVENT_RESEND),
            )
        }
    }

    fun codeNotDelivered() {
        // waitText is empty once the wait is over, so the log then shows ''.
        Logger2.debug(TAG, "code not delivered, resend in '$waitText'")
    }

    fun foundCode() {
        Logger2.debug(TAG, "code found")
    }

    override fun onCleared() {
        // Cancelling here stops the countdown when the view model goes away. Apart from
        // startCountdown, this is the only place the countdown is cancelled.
        countdownTimer.cancel()
    }

    companion object {
        private const val TAG = "ConfirmEmailViewModel"
        private const val EVENT_LOGIN = "login"
        private const val EVENT_CONFIRM = "confirm"
        private const val EVENT_RESEND = "resend"
    }
}
