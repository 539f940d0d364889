/*
 * Contract for the e-mail account: suspend operations that report each outcome through its own
 * callback instead of a return value, plus state that other code reads, such as AccountFlags and
 * AccountIdProvider.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import app.ray.billing.play.SyncPurchasesError
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime

/** The e-mail account: login with a code sent by mail, confirm, logout (AccountManagerImpl). */
interface AccountManager {
    val creationDate: DateTime
    /**
     * AccountFlags reads a non-blank value here, while no local account exists, as an e-mail still
     * waiting for confirmation.
     */
    val loginState: MutableLiveData<String?>
    val accountState: MutableLiveData<Boolean>
    val eventsFlow: Flow<Boolean>
    /**
     * The default isLoggedIn below returns this value, and AccountFlags checks it before asking
     * for login.
     */
    val hasLocalAccount: Boolean
    val isEnabled: Boolean
    /**
     * Null when no account id is known; AccountIdProvider then falls back to the device id.
     */
    val id: String?

    suspend fun confirm(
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
    )

    suspend fun login(
        success: () -> Unit,
        verificationRequired: () -> Unit,
        invalidCredentials: () -> Unit,
        accountLocked: () -> Unit,
        onUnexpectedError: (Int) -> Unit,
        offline: () -> Unit,
    )

    fun resetAnalytics()
    fun flushAnalytics()
    fun reportAnalyticsUser(email: String)

    suspend fun logout(onSuccess: () -> Unit, onUnexpectedError: (Int) -> Unit, failure: () -> Unit)

    suspend fun resendCode(success: () -> Unit, failure: () -> Unit, onUnexpectedError: (Int) -> Unit, cancel: () -> Unit)

    /** True while an account is stored on this device (logged in). */
    fun isLoggedIn(): Boolean = hasLocalAccount
}
