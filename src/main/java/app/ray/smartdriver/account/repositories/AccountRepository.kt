/*
 * Wraps the account backend calls for confirm, login, logout and code resend, and turns each
 * response into analytics events, local storage updates and one of the caller's outcome callbacks.
 * Each suspend call starts the shared progress tracker, awaits a Retrofit call from
 * UserApi.ACCOUNT and stops the tracker. It then branches first on HTTP success and then on the
 * body's errorCode, while an IOException goes to failure. emailData is a LiveData whose observer
 * writes every changed value to local storage, and login and resendCode read its current value as
 * a request field, so it must hold a non-null email before those calls. A successful confirm
 * stores the account id and creation date, and a successful logout clears local data.
 */
package app.ray.smartdriver.account.repositories

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.AccountAnalytics
import app.core.AccountLocalDataSource
import app.core.Logger2
import app.core.ProgressTracker
import app.core.SessionSaver
import app.ray.smartdriver.user.backend.User
import app.ray.smartdriver.user.backend.UserApi
import app.ray.smartdriver.user.backend.apis.AccountApi
import app.ray.smartdriver.user.backend.models.ConfirmRequest
import app.ray.smartdriver.user.backend.models.ConfirmResponse
import app.ray.smartdriver.user.backend.models.DeviceOs
import app.ray.smartdriver.user.backend.models.LoginRequest
import app.ray.smartdriver.user.backend.models.LoginResponse
import app.ray.smartdriver.user.backend.models.LogoutRequest
import app.ray.smartdriver.user.backend.models.ResendCodeRequest
import app.ray.smartdriver.user.backend.models.Response
import java.io.IOException
import org.joda.time.DateTime
import retrofit2.Call
import retrofit2.awaitResponse

class AccountRepository(
    private val analyticsSource: AccountAnalytics,
    private val context: Context,
    private val localDataSource: AccountLocalDataSource
) {
    /**
     * Tagged with LOG_TAG; every network method calls start before its request and stop once
     * either a response or an IOException arrives.
     */
    private val progressTracker: ProgressTracker = ProgressTracker(LOG_TAG)

    /**
     * Exposed through getProgressState so the UI can observe whether a request is running.
     */
    private val progressState: MutableLiveData<Boolean> = progressTracker.state()

    // Whether an account was stored locally when the repository was created
    private val loggedIn: Boolean = hasLocalAccount

    /**
     * Holds the email the UI edits; values written here reach the observer in init, which persists
     * changes.
     */
    private val emailData = MutableLiveData<String?>()

    // Вернуть актуальное значение email, не обращая внимания на LiveData
    val email get() = localDataSource.getAccountId()

    init {
        // подписаться на изменение адреса
        emailData.observe(ProcessLifecycleOwner.get()) { newEmail: String? ->
            val oldEmail: String? = localDataSource.getEmail()
            // Equal values, including both null, are neither tracked nor written.
            if (oldEmail == newEmail) return@observe

            Logger2.debug(LOG_TAG, "update email from $oldEmail to $newEmail")
            analyticsSource.trackEmailUpdate(oldEmail, newEmail!!)
            localDataSource.setEmail(newEmail)
        }

        // Seeding with the stored email makes the first dispatch equal to storage, so startup
        // sends no update event.
        emailData.value = localDataSource.getEmail()
    }

    /**
     * Callers that write to the returned LiveData trigger the persisting observer in init.
     */
    fun getEmailData(): MutableLiveData<String?> {
        return emailData
    }

    fun getProgressState(): MutableLiveData<Boolean> {
        return progressState
    }

    /**
     * Fixed at construction; unlike hasLocalAccount it does not change after a confirm or logout
     * in this instance.
     */
    val isLoggedIn: Boolean
        get() {
            return loggedIn
        }

    /**
     * Live check that becomes true once confirm stores an account id and false after logout clears
     * local data.
     */
    val hasLocalAccount get() = localDataSource.getAccountId() != null

    /**
     * Wraps the stored milliseconds; after logout it reads as epoch 0.
     */
    val creationDate: DateTime
        get() = DateTime(localDataSource.getCreationTime())

    fun resetAnalytics() {
        analyticsSource.reset()
    }

    fun flushAnalytics() {
        analyticsSource.flush()
    }

    fun reportAnalyticsUser(mcc: String) {
        // Uses the live account check, not the value captured at construction.
        analyticsSource.setUser(hasLocalAccount, mcc)
    }

    fun setCreationDate(value: DateTime) {
        // The formatted string is used only in the log; the raw millis are what gets stored.
        val formatted = DateTime(value.millis).toString("dd.MM.yyyy HH.mm.ss")
        Logger2.debug(LOG_TAG, "set creation date to $formatted")
        localDataSource.setCreationTime(value.millis)
    }

    suspend fun confirm(
        email: String,
        code: String,
        deviceId: String,
        password: String,
        sessionSaver: SessionSaver,
        codeExpired: () -> Unit,
        codeNotMatch: () -> Unit,
        manyUsers: () -> Unit,
        manyDevices: () -> Unit,
        suspiciousActivity: () -> Unit,
        error: (Int?) -> Unit,
        failure: () -> Unit
    ) {
        // Progress is stopped below on both the response path and the IOException path.
        progressTracker.start()
        Logger2.debug(LOG_TAG, "confirm")
        try {
            val repository = UserApi.ACCOUNT
            val request = ConfirmRequest(code = code, userId = email, deviceId = deviceId)
            val call: Call<ConfirmResponse> = repository.confirm(request)
            val response = call.awaitResponse()
            progressTracker.stop()
            if (response.isSuccessful) {
                val responseBody: ConfirmResponse = response.body()!!
                // Shadows the code parameter; from here on code means the backend error code, and
                // 0 is the only success case.
                val code = responseBody.errorCode
                Logger2.debug(LOG_TAG, "confirm return error code $code")
                when (code) {
                    150 -> {
                        analyticsSource.reportConfirmError("code expired", false)
                        codeExpired()
                    }
                    151 -> {
                        analyticsSource.reportConfirmError("code not match", false)
                        codeNotMatch()
                    }
                    152 -> {
                        analyticsSource.reportConfirmError("many users with this email", true)
                        manyUsers()
                    }
                    153 -> {
                        analyticsSource.reportConfirmError("many devices", true)
                        manyDevices()
                    }
                    155 -> {
                        analyticsSource.reportConfirmError("suspicious account activity", true)
                        suspiciousActivity()
                    }
                    0 -> {
                        Logger2.info(LOG_TAG, "success login")

                        // The server value is scaled by 1000 before storage, e.g. 1_600_000_000
                        // becomes 1_600_000_000_000 millis. Storing it and the account id first
                        // lets creationDate below read back the stored value and makes
                        // hasLocalAccount true.
                        setCreationDate(DateTime(responseBody.firstUserCreated!! * 1000))
                        localDataSource.setAccountId(responseBody.accountId!!)
                        val accountCreationDate: DateTime = creationDate

                        // The email held in emailData is reported alongside the email parameter,
                        // and the two values can differ.
                        val accountEmail: String? = emailData.value
                        analyticsSource.recordLogin(
                            context,
                            accountCreationDate,
                            responseBody.accountId,
                            email,
                            responseBody.accountPromoCode!!,
                            password,
                            accountEmail!!
                        )

                        // A missing documents list is passed on as an empty list.
                        sessionSaver.saveUser(
                            responseBody.accountId,
                            responseBody.accountPromoCode,
                            responseBody.userPromoCode!!,
                            if (responseBody.documents != null) responseBody.documents else emptyList()
                        )
                    }
                    else -> {
                        // Any other backend code, such as 154, is reported by its number and
                        // handed to error.
                        analyticsSource.reportConfirmError(code.toString(), false)
                        error(code)
                    }
                }
            } else {
                // error receives the HTTP status here, so callers get either a backend code or an
                // HTTP status through the same callback.
                val code = response.code()
                Logger2.debug(LOG_TAG, "confirm return HTTP code $code")
                analyticsSource.reportHttpError(code.toString(), false)
                error(code)
            }
        } catch (e: IOException) {
            progressTracker.stop()
            Logger2.debug(LOG_TAG, "confirm failed: ${e.message}")
            failure()
        }
    }

    /**
     * success is a suspend callback and receives the backend code, which is 0 or 1.
     */
    suspend fun logout(email: String, password: String, success: suspend (Int) -> Unit, failure: () -> Unit, error: (Int?) -> Unit) {
        progressTracker.start()
        Logger2.debug(LOG_TAG, "logout")
        try {
            val repository = UserApi.ACCOUNT
            val request = LogoutRequest(email, password)
            val call: Call<Response> = repository.logout(request)
            val response = call.awaitResponse()
            progressTracker.stop()
            if (response.isSuccessful) {
                val responseBody = response.body()
                // The body's errorCode is converted with toInt before comparison; a null code
                // falls through to error with null.
                val errorCode: Int? = responseBody!!.errorCode?.toInt()
                Logger2.debug(LOG_TAG, "logout return error code $errorCode")

                // Both 0 and 1 count as a completed logout.
                if (errorCode == 0 || errorCode == 1) {
                    Logger2.info(LOG_TAG, "success logout")
                    // Resetting the creation date to epoch 0 and clearing storage makes
                    // hasLocalAccount false; the device id for analytics is read after clearing.
                    setCreationDate(DateTime(0L))
                    localDataSource.clear()
                    analyticsSource.recordLogout(email, User.getDeviceId(context), errorCode)
                    success(errorCode)
                } else {
                    analyticsSource.reportHttpError(errorCode.toString(), false)
                    error(errorCode)
                }
            } else {
                val code = response.code()
                Logger2.debug(LOG_TAG, "logout return HTTP code $code")
                analyticsSource.reportHttpError(code.toString(), false)
                error(code)
            }
        } catch (e: IOException) {
            progressTracker.stop()
            Logger2.debug(LOG_TAG, "logout failed: ${e.message}")
            failure()
        }
    }

    suspend fun login(
        email: String,
        password: String,
        success: () -> Unit,
        userNotFound: () -> Unit,
        emailNotValid: () -> Unit,
        suspiciousActivity: () -> Unit,
        error: (Int?) -> Unit,
        failure: () -> Unit
    ) {
        // Starts the retry counter at 0; the private overload takes failure before error, so the
        // two arguments are swapped here to match it.
        login(email, password, success, userNotFound, emailNotValid, suspiciousActivity, failure, error, 0)
    }

    /**
     * counter limits the init-and-retry path to one extra attempt.
     */
    private suspend fun login(
        email: String,
        password: String,
        success: () -> Unit,
        userNotFound: () -> Unit,
        emailNotValid: () -> Unit,
        suspiciousActivity: () -> Unit,
        failure: () -> Unit,
        error: (Int?) -> Unit,
        counter: Int
    ) {
        progressTracker.start()
        Logger2.debug(LOG_TAG, "login, loop counter = $counter")
        try {
            val repository: AccountApi = UserApi.ACCOUNT
            // Requires emailData to hold a value, which is sent as the first request field next to
            // the email parameter.
            val newEmail: String = emailData.value!!
            val request = LoginRequest(newEmail, email, password, DeviceOs.Android)

            val call: Call<LoginResponse> = repository.login(request)
            val response = call.awaitResponse()
            progressTracker.stop()
            if (response.isSuccessful) {
                val responseBody: LoginResponse = response.body()!!
                val errorCode: Int? = responseBody.errorCode
                Logger2.debug(LOG_TAG, "login return error code $errorCode")
                if (errorCode != null && errorCode == 0) {
                    analyticsSource.trackLoginSuccess(emailData.value)
                    success()
                } else if (errorCode != null && errorCode == 1) {
                    // Пользователя надо сначала инициализировать.
                    val response = User.init(context, email, password)
                    // Retries only once: with counter 0 a successful init leads to a second login
                    // with counter 1, and if that also returns 1, this check fails and
                    // userNotFound runs.
                    if (response != null && response.errorCode != null &&
                        response.errorCode == 0L && counter == 0
                    ) {
                        // The nested call starts the progress tracker again after the stop above,
                        // so start and stop stay paired.
                        login(email, password, success, userNotFound, emailNotValid, suspiciousActivity, failure, error, counter + 1)
                    } else {
                        analyticsSource.reportLoginError("user not found", true)
                        userNotFound()
                    }
                } else if (errorCode != null && errorCode == 150) {
                    analyticsSource.reportLoginError("email not valid", true)
                    emailNotValid()
                } else if (errorCode != null && errorCode == 151) {
                    analyticsSource.reportLoginError("suspicious account activity", true)
                    suspiciousActivity()
                } else {
                    // A null errorCode also lands here and is reported as the string null.
                    analyticsSource.reportLoginError(errorCode.toString(), false)
                    error(errorCode)
                }
            } else {
                val code = response.code()
                Logger2.debug(LOG_TAG, "login return HTTP code $code")
                analyticsSource.reportHttpError(code.toString(), false)
                error(code)
            }
        } catch (e: IOException) {
            progressTracker.stop()
            Logger2.debug(LOG_TAG, "login failed: ${e.message}")
            failure()
        }
    }

    suspend fun resendCode(
        email: String,
        password: String,
        success: () -> Unit,
        suspiciousActivity: () -> Unit,
        error: (Int?) -> Unit,
        failure: () -> Unit
    ) {
        progressTracker.start()
        Logger2.debug(LOG_TAG, "resendCode")
        // Recorded before the try, so an attempt is tracked even when the request fails.
        analyticsSource.trackResendStart()
        try {
            val repository: AccountApi = UserApi.ACCOUNT
            // Has the same non-null emailData requirement as login.
            val acccountEmail: String = emailData.value!!
            val request = ResendCodeRequest(email, password, acccountEmail, DeviceOs.Android)

            val call: Call<Response> = repository.resendCode(request)
            val response = call.awaitResponse()
            progressTracker.stop()
            if (response.isSuccessful) {
                val responseBody: Response = response.body()!!
                val errorCode: Int? = responseBody.errorCode?.toInt()
                Logger2.debug(LOG_TAG, "resendCode return error code $errorCode")
                when (errorCode) {
                    0 -> {
                        analyticsSource.trackResendSuccess()
                        success()
                    }
                    151 -> {
                        // Code 151 is reported through the login error reporter rather than
                        // reportResendError.
                        analyticsSource.reportLoginError("suspicious account activity", true)
                        suspiciousActivity()
                    }
                    else -> {
                        analyticsSource.reportResendError(errorCode.toString(), false)
                        error(errorCode)
                    }
                }
            } else {
                val code = response.code()
                Logger2.debug(LOG_TAG, "resendCode return HTTP code $code")
                analyticsSource.reportHttpError(code.toString(), false)
                error(code)
            }
        } catch (e: IOException) {
            progressTracker.stop()
            Logger2.debug(LOG_TAG, "resendCode failed: ${e.message}")
            failure()
        }
    }

    companion object {
        /**
         * Shared tag for Logger2 messages and the progress tracker.
         */
        private const val LOG_TAG = "AccountRepository"
    }
}
