/*
 * Wraps the app's user, referral and fines backend calls. Each public suspend method checks its
 * ids, makes sure the user is initialized through checkInit, builds a request model with device,
 * app-version and time-zone data, and runs the Retrofit call on the IO dispatcher. Init state is
 * shared through the referral promo code in AppContainer: a blank code makes the next call send an
 * init request first, and a successful init stores the code. Referral activate and status
 * responses go through onStatusUpdate, which saves referral state, tracks events and may report an
 * analytics user profile. Callers must check for both null (network or HTTP failure) and a
 * non-zero errorCode.
 */
package app.ray.smartdriver.user.backend

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.user.backend.models.DeviceOs
import app.ray.smartdriver.user.backend.models.DisplayType
import app.ray.smartdriver.user.backend.models.FirstRideRequest
import app.ray.smartdriver.user.backend.models.InitRequest
import app.ray.smartdriver.user.backend.models.InitResponse
import app.ray.smartdriver.user.backend.models.Purchase
import app.ray.smartdriver.user.backend.models.ReferralActivateRequest
import app.ray.smartdriver.user.backend.models.ReferralStatusRequest
import app.ray.smartdriver.user.backend.models.ReferralStatusResponse
import app.ray.smartdriver.user.backend.models.RemoveDocumentRequest
import app.ray.smartdriver.user.backend.models.Response
import app.ray.smartdriver.user.backend.models.Sale
import app.ray.smartdriver.user.backend.models.SetDocumentRequest
import app.ray.smartdriver.user.backend.models.SetKnownFinesRequest
import app.ray.smartdriver.user.backend.models.UpdatePushTokenRequest
import app.core.AppContainer
import app.core.Settings2
import app.ray.smartdriver.push.PushPrefs
import app.core.CoroutineDispatchers
import app.core.EventParams
import app.core.EventTracker
import app.core.HashUtils
import app.core.Logger2
import app.core.PackageInfoProvider
import com.appsflyer.AppsFlyerLib
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.awaitResponse
import ray.radardetector.R

/**
 * Holds no state of its own; everything persistent lives in Settings2, PushPrefs and
 * AppContainer's referral and billing components. Two concurrent calls made while the promo code
 * is still blank will each run their own init request.
 */
object User {

    private const val TAG = "User"

    const val MEDIUM_SALE_FRIENDS = 3
    const val BIG_SALE_FRIENDS = 5

    /**
     * Activates an invite promo code for this user, initializing first if needed. Returns null on
     * network or HTTP failure. Returns a ReferralStatusResponse carrying an error code for init or
     * validation failures, and the server's response otherwise.
     */
    suspend fun activate(
        context: Context,
        userId: String,
        deviceId: String,
        promoCode: String,
        status: ReferralActivateRequest.Status,
        haveRide: Boolean,
        `when`: String,
        from: String
    ): ReferralStatusResponse? {

        // A null from checkInit means the init request itself failed at the network or HTTP level,
        // so that null is passed straight through.
        val initResponse = checkInit(context, userId, deviceId) ?: return null

        // A null errorCode counts as failure just like any non-zero value, so only an explicit 0
        // lets activation go on. The init error is copied into the referral response type.
        if (initResponse.errorCode == null || initResponse.errorCode != 0L) {
            return ReferralStatusResponse(
                errorCode = initResponse.errorCode,
                errorMessage = initResponse.errorMessage
            )
        }

        // A blank code is rejected locally with code 150, so a useless request is never sent.
        if (promoCode.isBlank()) {
            Logger2.instance.exception(TAG, Exception("Empty promo code id"))
            return ReferralStatusResponse(
                errorCode = 150, // missing promo code
                errorMessage = context.getString(R.string.userInitError)
            )
        }

        try {
            // The purchase type is read from the current billing entitlements at request time, so
            // the server sees the latest premium state.
            val request = ReferralActivateRequest(
                userPurchase = getPurchaseType(),
                invitePromoCode = promoCode,
                status = status,
                haveRide = haveRide,
                userId = userId,
                deviceId = deviceId,
                deviceOs = DeviceOs.Android,
                appVersion = 2136623L,
                timeZone = getTimeZone()
            )

            // awaitResponse suspends on the IO dispatcher until the HTTP exchange finishes, so the
            // caller's dispatcher is never blocked by the network.
            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.REFERRAL.referralActivate(request).awaitResponse()
            }

            // isSuccessful means a 2xx status, and in that case the body is asserted non-null. A
            // 2xx with an empty body would throw here, and that exception is not caught.
            if (responseTg.isSuccessful) {
                val response = responseTg.body()!!

                // Analytics is logged only when the server reports errorCode 0. Server-side errors
                // are logged, but the response is still returned to the caller.
                if (response.errorCode == null || response.errorCode != 0L) {
                    Logger2.instance.error(
                        TAG, "Activate error ${response.errorCode}: ${response.errorMessage}"
                    )
                } else {
                    AnalyticsHelper.logReferralActivate(
                        context, userId, deviceId, promoCode, status, haveRide, `when`, from
                    )
                }

                // Called for every 2xx response; onStatusUpdate itself ignores responses whose
                // errorCode is not 0.
                onStatusUpdate(response)
                return response
            } else {
                Logger2.instance.info(TAG, "response is failed: code ${responseTg.code()}")
                return null
            }

        } catch (e: IOException) {
            // Network failures from awaitResponse arrive as IOException and become null. Only
            // IOException is caught here, so other exceptions reach the caller.
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }

    /**
     * Returns the stored advertising id only while the AppsFlyer SDK is not stopped, so stopping
     * that SDK also keeps this id out of init and status requests.
     */
    fun advertisingId(c: Context): String? {
        return if (!AppsFlyerLib.getInstance().isStopped) {
            Settings2.get(c).advertisingId
        } else {
            null
        }
    }

    /**
     * Builds a device id by SHA-1 hashing the id from PackageInfoProvider joined with a fixed
     * suffix. The result is the same on every call for the same id.
     */
    fun getDeviceId(c: Context): String {
        var id = "undefined"
        try {
            // If hashing throws either checked exception, the literal "undefined" is returned
            // instead. Callers get a non-blank id even then.
            id = HashUtils.SHA1(PackageInfoProvider(c).getId(c) + "kbtf67")
        } catch (e: NoSuchAlgorithmException) {
            Logger2.instance.error(TAG, "UnsupportedEncodingException", e)
        } catch (e: UnsupportedEncodingException) {
            Logger2.instance.error(TAG, "UnsupportedEncodingException", e)
        }
        return id
    }

    /**
     * Registers the user with the backend and, on success, stores the returned promo code, which
     * marks the user as initialized for checkInit. Blank ids give local error codes 2 or 3.
     * Network or HTTP failures give null.
     */
    suspend fun init(context: Context, userId: String, deviceId: String): InitResponse? {

        try {

            val logger = Logger2.instance

            logger.error(TAG, "init")

            if (userId.isBlank()) {
                Logger2.instance.exception(TAG, Exception("Empty user id"))
                return InitResponse(errorCode = 2)
            }

            if (deviceId.isBlank()) {
                Logger2.instance.exception(TAG, Exception("Empty device id"))
                return InitResponse(errorCode = 3)
            }

            // Country is lower-cased with Locale.ENGLISH so that the result does not depend on the
            // device's own locale rules. Language is sent as the ISO 639-2 three-letter code.
            val locale = CommonUtils.instance.getLocale(context)

            // The FCM token is taken from PushPrefs, so a fresh init also delivers the current
            // push token. updatePushToken relies on this.
            val request = InitRequest(
                userPurchase = getPurchaseType(),
                pushToken = PushPrefs.fromContext(context).fcmToken,
                userCountry = locale.country.lowercase(Locale.ENGLISH),
                userLanguage = locale.isO3Language,
                deviceOsVersion = Build.VERSION.SDK_INT.toLong(),
                deviceTablet = context.resources.getBoolean(R.bool.isTablet),
                deviceModel = Build.MODEL,
                deviceManufacturer = Build.MANUFACTURER,
                userId = userId,
                deviceId = deviceId,
                deviceOs = DeviceOs.Android,
                appVersion = 2136623L,
                timeZone = getTimeZone(),
                applicationId = context.packageName,
                appsflyerId = if (!AppsFlyerLib.getInstance().isStopped) {
                    // The AppsFlyer UID is sent only while the SDK is not stopped, the same gate
                    // advertisingId uses.
                    AppsFlyerLib.getInstance().getAppsFlyerUID(context)
                } else {
                    null
                },
                advertisingId = advertisingId(context)
            )

            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.USER.callInit(request).awaitResponse()
            }

            if (responseTg.isSuccessful) {
                val response = responseTg.body()!!

                // A server-reported error still returns the body to the caller. Nothing is stored,
                // so the promo code stays blank and the next checkInit tries init again.
                if (response.errorCode == null || response.errorCode != 0L) {
                    Logger2.instance.error(
                        TAG, "Init error ${response.errorCode}: ${response.errorMessage}"
                    )
                } else {
                    // A success response must carry a promo code, or this assertion throws.
                    // Storing the code is what stops later calls from re-sending init.
                    val promoCode = response.promoCode!!

                    AppContainer.instance.referral.setPromoCode(promoCode, false)

                    logger.info(TAG, "Init user with promo code $promoCode")

                    // When displayType is absent the existing "oled" value is left untouched.
                    // Otherwise it is stored as 1 for OLED and 0 for any other type.
                    if (response.displayType != null) {
                        val oled = response.displayType == DisplayType.OLED
                        Settings2.get(context).edit().putInt(
                            "oled", if (oled) 1 else 0
                        ).apply()
                        logger.info(TAG, "oled = $oled")
                    }

                    // Once the backend knows the user, owned purchases are synced asynchronously;
                    // this runs only on a successful init.
                    AppContainer.instance.billing.syncOwnedProductsAsync()
                }

                return response
            } else {
                Logger2.instance.info(TAG, "response is failed")
                return null
            }

        } catch (e: IOException) {
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }

    /**
     * Treats a non-blank stored promo code as proof of an earlier successful init. Otherwise it
     * performs init and returns its result, or null on failure.
     */
    private suspend fun checkInit(context: Context, userId: String, deviceId: String): InitResponse? {

        val promoCode = AppContainer.instance.referral.getPromoCode()

        return if (promoCode.isBlank()) {
            init(context, userId, deviceId)
        } else {
            // This made-up success has a null promoCode, while a real successful init carries one.
            // updatePushToken uses that difference to tell whether init just ran.
            InitResponse(promoCode = null, errorCode = 0)
        }
    }

    /**
     * Reports the user's first ride time to the backend. dateTime 0 counts as missing.
     */
    suspend fun firstRide(context: Context, userId: String, deviceId: String, dateTime: Long): Response? {

        // Each missing field is reported separately before the single early return, so one call
        // can log up to three exceptions.
        if (userId.isBlank()) {
            Logger2.instance.exception(TAG, Exception("Empty user id"))
        }

        if (deviceId.isBlank()) {
            Logger2.instance.exception(TAG, Exception("Empty device id"))
        }

        if (dateTime == 0L) {
            Logger2.instance.exception(TAG, Exception("Empty dateTime"))
        }

        if (userId.isBlank() || deviceId.isBlank() || dateTime == 0L) {
            return null
        }

        val initResponse = checkInit(context, userId, deviceId) ?: return null

        // As in activate, only an explicit errorCode 0 from init lets the request go ahead.
        if (initResponse.errorCode == null || initResponse.errorCode != 0L) {
            return Response(
                errorCode = initResponse.errorCode,
                errorMessage = initResponse.errorMessage
            )
        }

        try {
            val request = FirstRideRequest(
                dateTime = dateTime,
                userId = userId,
                deviceId = deviceId,
                os = DeviceOs.Android,
                appVersion = 2136623L,
                time = getTimeZone(),
                packageName = context.packageName
            )

            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.USER.firstRide(request).awaitResponse()
            }

            return if (responseTg.isSuccessful) {
                // The sent flag is set on any 2xx status, whatever errorCode the body holds.
                Settings2.get(context).edit().putBoolean("fistRideSended", true).apply()
                responseTg.body()
            } else {
                Logger2.instance.info(TAG, "response is failed")
                null
            }

        } catch (e: IOException) {
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }

    /**
     * Fetches referral status: invites, rides, premium end time and sale. It saves that status
     * through onStatusUpdate and may store the display type.
     */
    suspend fun status(context: Context, userId: String, deviceId: String): ReferralStatusResponse? {

        val initResponse = checkInit(context, userId, deviceId) ?: return null

        if (initResponse.errorCode == null || initResponse.errorCode != 0L) {
            return ReferralStatusResponse(
                errorCode = initResponse.errorCode,
                errorMessage = initResponse.errorMessage
            )
        }

        // The code is read again after checkInit because init may have just stored it. The
        // checkInit result carries no code when the user was already initialized.
        val promoCode = AppContainer.instance.referral.getPromoCode()

        // Blank here means init reported success but no code was saved. This is reported locally
        // as code 153.
        if (promoCode.isBlank()) {
            Logger2.instance.exception(TAG, Exception("Empty promo code id"))
            return ReferralStatusResponse(
                errorCode = 153, // missing promo code
                errorMessage = context.getString(R.string.userInitError)
            )
        }

        val locale = CommonUtils.instance.getLocale(context)
        val country = locale.country.lowercase(Locale.ENGLISH)
        val language = locale.isO3Language

        try {

            val prefs = Settings2.get(context)
            // the display type from the server is stored only while no local setting exists
            val firstLaunch = prefs.displaySetting == null
            // needDisplayType asks the server for the display type only when no local display
            // setting exists yet. That is the same condition that later lets the reply be stored.
            val request = ReferralStatusRequest(
                userPurchase = getPurchaseType(),
                promoCode = promoCode,
                userCountry = country,
                userLanguage = language,
                deviceOsVersion = Build.VERSION.SDK_INT.toLong(),
                deviceTablet = context.resources.getBoolean(R.bool.isTablet),
                deviceModel = Build.MODEL,
                deviceManufacturer = Build.MANUFACTURER,
                userId = userId,
                deviceId = deviceId,
                deviceOs = DeviceOs.Android,
                appVersion = 2136623L,
                timeZone = getTimeZone(),
                needDisplayType = firstLaunch,
                applicationId = context.packageName,
                advertisingId = advertisingId(context)
            )

            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.REFERRAL.referralStatus(request).awaitResponse()
            }

            return if (responseTg.isSuccessful) {
                val response = responseTg.body()!!

                // The status is saved before the display type is handled, and for every 2xx
                // response; onStatusUpdate skips error responses itself.
                onStatusUpdate(response)

                // apply returns the response itself, after writing "oled" as 1 or 0 only when this
                // was a first launch and the server sent a type.
                response.apply {
                    if (firstLaunch && response.displayType != null) {
                        prefs.edit().putInt(
                            "oled", if (response.displayType == DisplayType.OLED) 1 else 0
                        ).apply()
                    }
                }
            } else {
                Logger2.instance.info(TAG, "response is failed")
                return null
            }

        } catch (e: IOException) {
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }


    /**
     * Registers a document number and name, with an optional car number, for fines lookups. Empty
     * ids give null without any network call.
     */
    suspend fun setDocument(
        context: Context,
        userId: String,
        deviceId: String,
        number: String,
        name: String,
        carNumber: String?
    ): Response? {

        if (TextUtils.isEmpty(userId)) {
            Logger2.instance.exception(TAG, Exception("Empty user id"))
        }

        if (TextUtils.isEmpty(deviceId)) {
            Logger2.instance.exception(TAG, Exception("Empty device id"))
        }

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) {
            return null
        }

        val checkInitResponse = checkInit(context, userId, deviceId) ?: return null

        // With a nullable Long, a null errorCode also differs from 0L, so null is treated as an
        // error here just as in the methods above.
        if (checkInitResponse.errorCode != 0L) {
            return Response(
                errorCode = checkInitResponse.errorCode,
                errorMessage = checkInitResponse.errorMessage
            )
        }

        try {
            val request = SetDocumentRequest(
                number = number,
                name = name,
                userId = userId,
                deviceId = deviceId,
                deviceOs = DeviceOs.Android,
                appVersion = 2136623L,
                timeZone = getTimeZone(),
                carNumber = carNumber,
                applicationId = context.packageName
            )

            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.FINES.setDocument(request).awaitResponse()
            }

            // The body is returned as it is and may be null; no server errorCode is checked or
            // logged here.
            return if (responseTg.isSuccessful) {
                responseTg.body()
            } else {
                Logger2.instance.info(TAG, "response is failed")
                return null
            }

        } catch (e: IOException) {
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }

    /**
     * Unregisters a document, and optionally its car number, following the same validate,
     * checkInit and request sequence as setDocument.
     */
    suspend fun removeDocument(
        context: Context,
        userId: String,
        deviceId: String,
        number: String,
        carNumber: String?
    ): Response? {

        if (TextUtils.isEmpty(userId)) {
            Logger2.instance.exception(TAG, Exception("Empty user id"))
        }

        if (TextUtils.isEmpty(deviceId)) {
            Logger2.instance.exception(TAG, Exception("Empty device id"))
        }

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) {
            return null
        }

        val checkInitResponse = checkInit(context, userId, deviceId) ?: return null

        if (checkInitResponse.errorCode != 0L) {
            return Response(
                errorCode = checkInitResponse.errorCode,
                errorMessage = checkInitResponse.errorMessage
            )
        }

        try {
            val request = RemoveDocumentRequest(
                number = number,
                userId = userId,
                deviceId = deviceId,
                deviceOs = DeviceOs.Android,
                appVersion = 2136623L,
                timeZone = getTimeZone(),
                carNumber = carNumber,
                applicationId = context.packageName
            )

            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.FINES.removeDocument(request).awaitResponse()
            }

            return if (responseTg.isSuccessful) {
                responseTg.body()
            } else {
                Logger2.instance.info(TAG, "response is failed")
                return null
            }

        } catch (e: IOException) {
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }

    /**
     * One document with its optional plate and the fine UINs already known for it. setFines
     * serializes these fields into JSON.
     */
    data class FinesByDoc(val number: String, val plate: String?, val finesUin: List<String>)

    /**
     * Sends the known fines per document so the backend can tell which ones the app has already
     * seen. Empty ids give null without any network call.
     */
    suspend fun setFines(
        context: Context,
        userId: String,
        deviceId: String,
        docs: Array<FinesByDoc>
    ): Response? {

        if (TextUtils.isEmpty(userId)) {
            Logger2.instance.exception(TAG, Exception("Empty user id"))
        }

        if (TextUtils.isEmpty(deviceId)) {
            Logger2.instance.exception(TAG, Exception("Empty device id"))
        }

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId)) {
            return null
        }

        val checkInitResponse = checkInit(context, userId, deviceId) ?: return null

        if (checkInitResponse.errorCode != 0L) {
            return Response(
                errorCode = checkInitResponse.errorCode,
                errorMessage = checkInitResponse.errorMessage
            )
        }

        try {
            // For example, FinesByDoc("A1", null, ["u1","u2"]) becomes
            // [{"doc_id":"A1","fines":["u1","u2"]}]. An empty docs array gives "[]".
            val docsJson = JSONArray()

            docs.forEach {
                docsJson.put(
                    JSONObject().apply {
                        put("doc_id", it.number)

                        val plate = it.plate
                        // When the plate is null the "car_number" key is left out rather than sent
                        // as a JSON null.
                        if (plate != null) {
                            put("car_number", plate)
                        }

                        put(
                            "fines",
                            JSONArray().apply {
                                it.finesUin.forEach {
                                    put(it)
                                }
                            }
                        )
                    }
                )
            }

            // The whole array is sent as one string field, not as nested request objects.
            val request = SetKnownFinesRequest(
                finesByDocs = docsJson.toString(),
                userId = userId,
                deviceId = deviceId,
                deviceOs = DeviceOs.Android,
                appVersion = 2136623L,
                timeZone = getTimeZone(),
                applicationId = context.packageName
            )

            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.FINES.setFines(request).awaitResponse()
            }

            return if (responseTg.isSuccessful) {
                responseTg.body()
            } else {
                Logger2.instance.info(TAG, "response is failed")
                return null
            }

        } catch (e: IOException) {
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }

    /**
     * Sends a new FCM token to the backend, keeping it in "fcmTokenToSend" until the call
     * succeeds. Any blank argument gives null.
     */
    suspend fun updatePushToken(
        context: Context,
        userId: String,
        deviceId: String,
        pushToken: String
    ): Response? {

        if (userId.isBlank()) {
            Logger2.instance.exception(TAG, Exception("Empty user id"))
        }

        if (deviceId.isBlank()) {
            Logger2.instance.exception(TAG, Exception("Empty device id"))
        }

        if (pushToken.isBlank()) {
            Logger2.instance.exception(TAG, Exception("Empty push token"))
        }

        if (userId.isBlank() || deviceId.isBlank() || pushToken.isBlank()) {
            return null
        }

        // The pending token is saved before any network work, so it is still stored if init or the
        // request fails.
        Settings2.get(context).edit()
            .putString("fcmTokenToSend", pushToken)
            .apply()

        val checkInitResponse = checkInit(context, userId, deviceId) ?: return null

        if (checkInitResponse.errorCode != 0L) {
            return Response(
                errorCode = checkInitResponse.errorCode,
                errorMessage = checkInitResponse.errorMessage
            )
        }

        // A non-null promoCode means checkInit has just run init, which carried the PushPrefs
        // token. The call then returns null without a separate request, and "fcmTokenToSend" is
        // not cleared.
        if (checkInitResponse.promoCode != null) {
            Logger2.instance.error(TAG, "push token sent with init request")
            return null
        }

        try {
            val request = UpdatePushTokenRequest(
                fcmToken = pushToken,
                userId = userId,
                deviceId = deviceId,
                os = DeviceOs.Android,
                appVersion = 2136623L,
                time = getTimeZone(),
                packageName = context.packageName
            )

            val responseTg = withContext(CoroutineDispatchers.ioDispatcher) {
                UserApi.USER.updatePushToken(request).awaitResponse()
            }

            return if (responseTg.isSuccessful) {
                // The pending token is cleared only on a 2xx status, whatever errorCode the body
                // holds.
                Settings2.get(context).edit()
                    .putString("fcmTokenToSend", "")
                    .apply()

                responseTg.body()
            } else {
                Logger2.instance.info(TAG, "response is failed")
                return null
            }

        } catch (e: IOException) {
            Logger2.instance.error(TAG, "Request failed: ${e.message}")
            return null
        }
    }

    /**
     * Maps entitlements to the backend purchase enum by precedence. For example, a user with both
     * Year and Month entitlements is reported as YearSubscription. A month trial is reported the
     * same as a paid month.
     */
    private fun getPurchaseType(): Purchase {
        return AppContainer.instance.billing.let {
            when {
                it.hasEntitlement(PremiumPurchaseType.Lifetime) -> Purchase.Lifetime
                it.hasEntitlement(PremiumPurchaseType.Year) -> Purchase.YearSubscription
                it.hasEntitlement(PremiumPurchaseType.Month) -> Purchase.MonthSubscription
                it.hasEntitlement(PremiumPurchaseType.MonthTrial) -> Purchase.MonthSubscription
                else -> Purchase.Free
            }
        }
    }

    /**
     * Returns the default zone's current UTC offset in seconds, including daylight saving at this
     * moment. For example, UTC+3 gives 10800000 ms / 1000 = 10800.
     */
    private fun getTimeZone(): Long {
        return (TimeZone.getDefault().getOffset(DateTime.now().millis) / 1000).toLong()
    }

    /**
     * Saves referral status and updates tracking from a successful activate or status response.
     * Responses whose errorCode is not 0 are ignored.
     */
    private fun onStatusUpdate(response: ReferralStatusResponse) {

        // A null errorCode gives null from toInt(), which is not equal to 0, so null also returns
        // early.
        if (response.errorCode?.toInt() != 0) {
            return
        }

        // The server sends the premium end time in seconds, and referral storage receives
        // milliseconds. For example, 60 becomes 60000.
        val endTime = response.premiumEndTime!! * 1000
        // When errorCode is 0, invites, rides and invite must all be present, or these assertions
        // throw.
        val invites = response.invites!!
        val rides = response.rides!!
        // A missing sale is replaced by Sale.Empty, so saveStatus always gets a non-null sale.
        val sale = response.sale ?: Sale.Empty

        val now = DateTime.now().millis

        val container = AppContainer.instance

        container.referral.saveStatus(response.invite!!, endTime, invites, rides, sale)

        // Invite and ride counts are tracked as event parameters on every successful update.
        val params = EventParams()
            .setLong("Ввели промокод", invites)
            .setLong("Поехали", rides)

        val marketing = response.marketing
        // A marketing channel is tracked and saved only when the server sends a non-blank value.
        // Otherwise the previously saved channel stays.
        if (marketing != null && marketing.isNotBlank()) {
            params.setString("Маркетинговый канал", response.marketing)
            container.referral.setMarketing(response.marketing)
        }

        EventTracker.instance.track(params)

        val analytics = container.analytics

        // A user profile is reported only when analytics is enabled. Each attribute is added only
        // if the response has it, so missing fields are left out.
        if (analytics.isEnabled()) {

            val builder = UserProfile.newBuilder()

            // The revenue is converted to Double because the custom number attribute receives a
            // double.
            response.userRevenue?.toDouble()?.let {
                builder.apply(Attribute.customNumber("Доход").withValue(it))
            }

            response.userCurrency?.let {
                builder.apply(Attribute.customString("Валюта").withValue(it))
            }

            response.userSegment?.let {
                builder.apply(Attribute.customString("Сегмент").withValue(it))
            }

            // An empty profile is still reported when the response has none of the three
            // attributes.
            YandexMetrica.reportUserProfile(builder.build())
        }

        Logger2.instance.info(TAG, "Update status")
    }
}
