/*
 * Implements the app's account operations by forwarding each call to AccountRepository, supplying
 * the user id from AccountIdProvider and the device id from User, and mapping the repository's
 * outcome callbacks onto the caller's. Confirming a code also runs a session saver that stores
 * promo codes and documents, resets the login prompts and switches the products repository to the
 * new login. That switch is bracketed by true and false on eventsFlow. Logout switches the
 * products repository back to the AccountIdProvider id, and the login state, progress state and
 * enabled flag are taken from the repository once, at construction.
 */
package app.ray.smartdriver.account

import android.content.Context
import android.util.Patterns
import app.ray.billing.play.Result
import app.ray.billing.play.SyncPurchasesError
import app.ray.billing.play.sources.network.backend.models.Document
import app.ray.billing.play.interfaces.ProductsRepository
import app.ray.smartdriver.account.repositories.AccountRepository
import app.ray.smartdriver.fines.repository.FinesRepository
import app.ray.smartdriver.user.backend.User
import app.core.AccountIdProvider
import app.core.AccountManager
import app.core.Logger2
import app.core.ReferralRepository
import app.core.SessionSaver
import app.core.UserPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import org.joda.time.DateTime
import ray.radardetector.R

class AccountManagerImpl(
    private val accountRepository: AccountRepository,
    val context: Context,
    private val finesRepository: FinesRepository,
    private val productsRepository: ProductsRepository,
    private val referralRepository: ReferralRepository,
    private val scope: CoroutineScope,
) : AccountManager {

    override val creationDate: DateTime
        get() = accountRepository.creationDate

    companion object {
        fun validateEmail(context: Context, email: String): String {
            if (!isValidEmail(email)) {
                return context.getString(R.string.emailNotValid)
            } else if (email.endsWith("@gmail.ru", ignoreCase = true)) {
                return context.getString(R.string.emailErrorGmailRu)
            } else {
                return ""
            }
        }

        fun isValidEmail(email: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }
    }

    override val loginState get() = loginStateFlow
    private val loginStateFlow = accountRepository.getEmailData()

    override val accountState get() = accountFlow
    private val accountFlow = accountRepository.getProgressState()

    override val eventsFlow get() = eventFlow
    /**
     * A rendezvous channel: send suspends until a collector of eventsFlow takes the value, and
     * receiveAsFlow hands each value to only one collector.
     */
    private val eventChannel = Channel<Boolean>()
    private val eventFlow = eventChannel.receiveAsFlow()

    override suspend fun confirm(
        email: String,
        onSuccess: suspend () -> Unit,
        invalidCode: () -> Unit,
        codeExpired: () -> Unit,
        tooManyAttempts: () -> Unit,
        networkError: () -> Unit,
        onOwnedProductsSyncError: (SyncPurchasesError) -> Unit,
        blocked: () -> Unit,
        onUnexpectedError: (Int) -> Unit,
        retry: () -> Unit,
    ) {
        // The caller's email argument is sent as the repository's code, the AccountIdProvider id
        // as its email, and the stored promo code as its password. A null error code becomes -1.
        accountRepository.confirm(
            email = AccountIdProvider.getUserId(context),
            code = email,
            deviceId = User.getDeviceId(context),
            password = referralRepository.getPromoCode(),
            sessionSaver = object : SessionSaver {
                override suspend fun saveUser(login: String, promoCode: String, otherCode: String, documents: List<Document>) {
                    Logger2.debug("Account", "Login as user $login with promo code $promoCode")
                    referralRepository.setPromoCode(promoCode, true)
                    referralRepository.setPromoCode(otherCode, false)
                    finesRepository.setDocuments(documents)
                    UserPrefs.setLoginPromptShown(context, false)
                    UserPrefs.setLoginReminderShown(context, false)
                    // Suspends here until something collects eventsFlow, so the products switch
                    // and the success or sync-error callback wait for a collector. The true and
                    // false values mark the start and end of changeUser.
                    eventChannel.send(true)
                    val result = productsRepository.changeUser(login)
                    eventChannel.send(false)
                    when (result) {
                        is Result.Success -> onSuccess()
                        is Result.Failure -> onOwnedProductsSyncError(result.error)
                    }
                }
            },
            codeExpired = codeExpired,
            codeNotMatch = invalidCode,
            manyUsers = tooManyAttempts,
            manyDevices = networkError,
            suspiciousActivity = blocked,
            error = { onUnexpectedError(it ?: -1) },
            failure = retry,
        )
    }

    override suspend fun login(
        success: () -> Unit,
        verificationRequired: () -> Unit,
        invalidCredentials: () -> Unit,
        accountLocked: () -> Unit,
        onUnexpectedError: (Int) -> Unit,
        offline: () -> Unit,
    ) {
        // The device id serves as the password, and a repository userNotFound outcome reaches the
        // caller as verificationRequired.
        accountRepository.login(
            email = AccountIdProvider.getUserId(context),
            password = User.getDeviceId(context),
            success = success,
            userNotFound = verificationRequired,
            emailNotValid = invalidCredentials,
            suspiciousActivity = accountLocked,
            error = { onUnexpectedError(it ?: -1) },
            failure = offline,
        )
    }

    override val hasLocalAccount get() = accountRepository.hasLocalAccount

    override fun resetAnalytics() {
        accountRepository.resetAnalytics()
    }

    override fun flushAnalytics() {
        accountRepository.flushAnalytics()
    }

    override fun reportAnalyticsUser(email: String) {
        accountRepository.reportAnalyticsUser(email)
    }

    override val isEnabled: Boolean get() = enabled
    /**
     * isLoggedIn is read once here, when the manager is built, and isEnabled returns that same
     * result instead of asking the repository again.
     */
    private val enabled = accountRepository.isLoggedIn

    override val id: String? get() = accountRepository.email

    override suspend fun logout(
        onSuccess: () -> Unit,
        onUnexpectedError: (Int) -> Unit,
        failure: () -> Unit,
    ) {
        // Read once into a local so the null check and the logout request see the same id. With no
        // stored email, logout reports success without contacting the repository.
        val id = id
        if (id == null) {
            onSuccess()
            return
        }
        accountRepository.logout(
            email = id,
            password = User.getDeviceId(context),
            success = {
                val userId = AccountIdProvider.getUserId(context)
                productsRepository.changeUser(userId)
                onSuccess()
            },
            failure = failure,
            error = { onUnexpectedError(it ?: -1) },
        )
    }

    override suspend fun resendCode(
        success: () -> Unit,
        failure: () -> Unit,
        onUnexpectedError: (Int) -> Unit,
        cancel: () -> Unit,
    ) {
        // As in the other calls, the account is identified by the AccountIdProvider id and the
        // device id, and suspiciousActivity maps to cancel.
        accountRepository.resendCode(
            email = AccountIdProvider.getUserId(context),
            password = User.getDeviceId(context),
            success = success,
            suspiciousActivity = cancel,
            error = { onUnexpectedError(it ?: -1) },
            failure = failure,
        )
    }
}
