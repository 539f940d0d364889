/*
 * Supplies the account settings screen with its data and actions. The screen's Loading or
 * SettingsAccount state lives in Compose state, and errors and the close request go out through
 * observable channels. Account data comes straight from AppContainer.account. Purchase details are
 * worked out on each call from billing's current premium status, and an active subscription is
 * preferred over an active in-app purchase. logout runs the account logout in viewModelScope, and
 * when it succeeds it first runs the completed action and then signals the screen to close.
 */
package app.ray.smartdriver.settings.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.AccountLocalDataSource
import app.core.AppContainer
import app.core.ErrorDialogData
import app.ray.billing.play.interfaces.PurchaseStatus
import app.ray.billing.play.model.SubscriptionStatus
import app.ray.smartdriver.account.ui.ConfirmEmailViewModel
import app.ray.smartdriver.user.backend.models.Store
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import ray.radardetector.R

/** The account settings screen: the e-mail, the active purchase from billing, and logout. */
class SettingsAccountViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Which content the screen shows: a loading state or the account details.
     */
    enum class Screen { Loading, SettingsAccount }

    /**
     * Compose state, so UI that reads screen() recomposes after setScreen; closed below is a plain
     * field and is not observed.
     */
    private var screenState by mutableStateOf(Screen.SettingsAccount)
    private var closed = false
    /**
     * errorEvent and eventChannel expose this same channel, one as its LiveData and one as the
     * channel itself.
     */
    private val errors = ConfirmEmailViewModel.ErrorChannel()
    private val closeEvent = MutableLiveData<Unit>()

    fun screen(): Screen = screenState
    fun setScreen(value: Screen) { screenState = value }
    fun isClosed() = closed
    fun setClosed(value: Boolean) { closed = value }
    fun errorEvent(): LiveData<ErrorDialogData> = errors.data
    fun eventChannel(): ConfirmEmailViewModel.ErrorChannel = errors
    fun closeEvent(): LiveData<Unit> = closeEvent
    fun accountLoading(): LiveData<Boolean> = AppContainer.account.accountState
    fun loadingMessage(): String = getApplication<Application>().getString(R.string.settings_account_loading)
    fun email(): LiveData<String?> = AppContainer.account.loginState
    fun createDate(): DateTime = AppContainer.account.creationDate
    fun accountStore(): AccountLocalDataSource = AccountLocalDataSource(getApplication())

    /**
     * Reads the current billing value without waiting; while premium status is still null the
     * result is null, and so are all the purchase getters below.
     */
    private fun activeSubscription(): SubscriptionStatus? =
        AppContainer.billing.premiumStatus.value?.subscriptions?.firstOrNull { it.isEntitlementActive }

    /**
     * A subscription wins; an in-app purchase counts only when no subscription is active.
     */
    private fun activePurchase(): PurchaseStatus? =
        activeSubscription() ?: AppContainer.billing.premiumStatus.value?.inApps?.firstOrNull { it.isEntitlementActive }

    /**
     * True for an active subscription or an active one-time purchase alike.
     */
    fun hasSubscription(): Boolean = activePurchase() != null

    /** An active purchase that is no subscription (a one-time purchase). */
    fun isLifetime(): Boolean = activeSubscription() == null && activePurchase() != null

    /**
     * With price "199" and currency "RUB" this gives "199 RUB"; with an empty currency the
     * trailing space is trimmed, giving "199".
     */
    fun price(): String? = activePurchase()?.let { "${it.price} ${it.currency}".trim() }

    /**
     * An active purchase with no store set is reported as Google.
     */
    fun store(): Store? = activePurchase()?.let { it.store ?: Store.Google }

    /**
     * Only a renewing subscription has a next payment. A one-time purchase gives null here and
     * from endDate.
     */
    fun nextPaymentDate(): DateTime? =
        activeSubscription()?.takeIf { it.willRenew }?.let { DateTime(it.activeUntilMillisec) }

    /**
     * The opposite case to nextPaymentDate, so at most one of the two dates is non-null.
     */
    fun endDate(): DateTime? =
        activeSubscription()?.takeIf { !it.willRenew }?.let { DateTime(it.activeUntilMillisec) }

    /** Logs out; on success the stored session is dropped and the screen closes. */
    fun logout(context: Context) {
        // The label handed to the error and failure actions.
        val event = "Logout"
        viewModelScope.launch {
            // The three arguments are callbacks for success, error and failure, in that order.
            AppContainer.account.logout(
                {
                    LogoutCompletedAction(this@SettingsAccountViewModel).invoke()
                    // postValue can be called from any thread, so the close request arrives even
                    // if the callback is not on the main thread. It comes after the completed
                    // action has run.
                    closeEvent.postValue(Unit)
                },
                LogoutErrorAction(this@SettingsAccountViewModel, event, context),
                LogoutFailureAction(this@SettingsAccountViewModel, context, event)
            )
        }
    }
}
