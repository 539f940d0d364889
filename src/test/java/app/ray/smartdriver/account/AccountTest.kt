/*
 * Wires AccountManagerImpl with fresh analytics, referral, billing and account objects, also
 * stored in AppContainer, against StubBackends, and drives e-mail login. A valid e-mail gets a
 * code. A wrong code leaves no stored account. The right code logs in even though purchases can't
 * sync, and logout clears the id again. The login and confirm helpers turn the manager's callbacks
 * into one label string, so each test step asserts a single value. Invalid addresses are refused
 * before any code is mailed.
 */
package app.ray.smartdriver.account

import app.core.AccountAnalytics
import app.core.AccountIdProvider
import app.core.AccountLocalDataSource
import app.core.AppContainer
import app.core.Logger2
import app.core.ProductsRepositoryFactory
import app.core.ReferralManager
import app.ray.smartdriver.account.repositories.AccountRepository
import app.ray.smartdriver.fines.repository.FinesRepository
import app.ray.smartdriver.licensing.BillingManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ray.radardetector.R

/** E-mail login against the stub server, through AccountManagerImpl as AppContainer builds it. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob keeps one failed child from cancelling the rest. The scope is cancelled in
     * tearDown, which also stops the event collector.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private lateinit var backends: StubBackends
    private lateinit var local: AccountLocalDataSource
    private lateinit var repository: AccountRepository
    private lateinit var manager: AccountManagerImpl

    @Before
    fun setUp() {
        backends = StubBackends(context)
        val analytics = RecordingAnalytics()
        // Storing this test's instances in AppContainer makes code that reads the container's
        // fields get the same objects the manager uses.
        AppContainer.analytics = analytics
        val referral = ReferralManager(context)
        AppContainer.referral = referral
        local = AccountLocalDataSource(context)
        // The products repository gets the account id that AccountIdProvider resolves from the
        // local data source before any login.
        val products = ProductsRepositoryFactory.createProductsRepository(
            analytics, context, Logger2, scope, AccountIdProvider.getAccountId(context, local)
        )
        AppContainer.billing = BillingManagerImpl(context, Logger2, products, referral, scope)
        repository = AccountRepository(AccountAnalytics(analytics, Logger2), context, local)
        manager = AccountManagerImpl(repository, context, FinesRepository(context), products, referral, scope)
        AppContainer.account = manager
        // confirm hands its events to whoever collects them, as the screen does
        scope.launch { manager.eventsFlow.collect {} }
    }

    @After
    fun tearDown() {
        scope.cancel()
        backends.close()
    }

    /**
     * Sets the e-mail into the repository's state, runs manager.login to completion, and returns
     * the label of whichever callback fired. It returns "none" if no callback fired.
     */
    private fun login(email: String): String {
        repository.getEmailData().value = email
        var outcome = "none"
        runBlocking {
            manager.login(
                success = { outcome = "code sent" },
                verificationRequired = { outcome = "user not found" },
                invalidCredentials = { outcome = "email not valid" },
                accountLocked = { outcome = "suspicious" },
                onUnexpectedError = { outcome = "error $it" },
                offline = { outcome = "offline" },
            )
        }
        return outcome
    }

    /**
     * Runs confirm with the given code and maps each callback to a label. It returns "none" if no
     * callback fired.
     */
    private fun confirm(code: String): String {
        var outcome = "none"
        runBlocking {
            manager.confirm(
                code,
                onSuccess = { outcome = "logged in" },
                invalidCode = { outcome = "code mismatch" },
                codeExpired = { outcome = "code expired" },
                tooManyAttempts = { outcome = "many users" },
                networkError = { outcome = "many devices" },
                onOwnedProductsSyncError = { outcome = "logged in, purchases not synced: $it" },
                blocked = { outcome = "suspicious" },
                onUnexpectedError = { outcome = "error $it" },
                retry = { outcome = "failure" },
            )
        }
        return outcome
    }

    @Test
    fun loginWithTheMailedCodeThenLogout() {
        val email = "driver@example.com"
        assertEquals("code sent", login(email))
        val code = backends.lastCode(email)

        assertEquals("code mismatch", confirm(if (code == "000000") "111111" else "000000"))
        // A rejected code must not store an account id.
        assertNull(local.getAccountId())

        // Play billing is unavailable here, so the owned products of the account can't be synced
        assertTrue(confirm(code).startsWith("logged in, purchases not synced"))
        assertEquals(email, local.getAccountId())
        assertTrue(manager.hasLocalAccount)
        assertEquals(email, manager.id)
        // After login, the user id that AccountIdProvider reports is the account's e-mail.
        assertEquals(email, AccountIdProvider.getUserId(context))

        var loggedOut = false
        // Only onSuccess sets the flag, so if either error callback fires, the next assertion
        // fails.
        runBlocking { manager.logout(onSuccess = { loggedOut = true }, onUnexpectedError = {}, failure = {}) }
        assertTrue(loggedOut)
        assertNull(local.getAccountId())
        assertFalse(manager.hasLocalAccount)
        assertNull(manager.id)
    }

    @Test
    fun anInvalidEmailIsRefused() {
        // validateEmail returns an error message, with a separate message for gmail.ru addresses,
        // or an empty string for a valid address.
        assertEquals(context.getString(R.string.emailNotValid), AccountManagerImpl.validateEmail(context, "driver@"))
        assertEquals(context.getString(R.string.emailErrorGmailRu), AccountManagerImpl.validateEmail(context, "driver@gmail.ru"))
        assertEquals("", AccountManagerImpl.validateEmail(context, "driver@example.com"))

        assertEquals("email not valid", login("driver@@example"))
        // No mail line means the malformed address was refused before any code was sent.
        assertFalse(backends.printed().contains("confirmation code"))
    }
}
