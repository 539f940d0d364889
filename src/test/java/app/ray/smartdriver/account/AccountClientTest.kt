/*
 * Calls the init, login, confirm and logout endpoints through UserApi's clients against the
 * StubBackends server, using synchronous calls. A malformed e-mail gets error code 150, a wrong
 * confirmation code 151, and each successful call 0. The confirm response carries the e-mail as
 * the account id.
 */
package app.ray.smartdriver.account

import app.ray.smartdriver.user.backend.UserApi
import app.ray.smartdriver.user.backend.models.ConfirmRequest
import app.ray.smartdriver.user.backend.models.DeviceOs
import app.ray.smartdriver.user.backend.models.InitRequest
import app.ray.smartdriver.user.backend.models.LoginRequest
import app.ray.smartdriver.user.backend.models.LogoutRequest
import app.ray.smartdriver.user.backend.models.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The account endpoints through UserApi's clients, built from GoogleProxy's api_users_url (the stub server). */
@RunWith(RobolectricTestRunner::class)
class AccountClientTest {
    /**
     * A new StubBackends is made before each test and closed after it.
     */
    private lateinit var backends: StubBackends

    @Before
    fun setUp() {
        backends = StubBackends(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = backends.close()

    @Test
    fun loginConfirmLogout() {
        // The base URL must point to the stub server's port, or the calls below would go
        // elsewhere.
        assertEquals("http://127.0.0.1:${backends.server.port()}/", UserApi.baseUrl())
        val init = InitRequest(Purchase.Free, "", "ru", "rus", 35, false, "Pixel", "Google", "u1", "d1", DeviceOs.Android, 2136623, 0)
        assertEquals(0L, UserApi.USER.callInit(init).execute().body()!!.errorCode)

        val email = "driver@example.com"
        assertEquals(150, UserApi.ACCOUNT.login(LoginRequest("driver@", "u1", "d1", DeviceOs.Android)).execute().body()!!.errorCode)
        assertEquals(0, UserApi.ACCOUNT.login(LoginRequest(email, "u1", "d1", DeviceOs.Android)).execute().body()!!.errorCode)
        // lastCode returns the code the stub server last mailed to this address.
        val code = backends.lastCode(email)

        // Chooses a code that cannot match the real one: 111111 if the mailed code is 000000,
        // otherwise 000000.
        val wrong = UserApi.ACCOUNT.confirm(ConfirmRequest(if (code == "000000") "111111" else "000000", "u1", "d1")).execute().body()!!
        assertEquals(151, wrong.errorCode)
        val right = UserApi.ACCOUNT.confirm(ConfirmRequest(code, "u1", "d1")).execute().body()!!
        assertEquals(0, right.errorCode)
        assertEquals(email, right.accountId)

        assertEquals(0L, UserApi.ACCOUNT.logout(LogoutRequest("u1", "d1")).execute().body()!!.errorCode)
    }
}
