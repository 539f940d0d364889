/*
 * Talks to the radar-base server. It stores points the user reports, decides whether the user may
 * sync them, and posts pending points to a legacy endpoint. A report starts a thread running
 * sendPoint, which counts nearby known points, stores the new point and calls syncPoints.
 * syncPoints uses mergePoints to build a checksummed JSON request through the lazily built
 * Retrofit InternalApi, then marks the points as synced from the response. checkSyncAllowed grants
 * permission by ranking the user into a level from 0 to 4 with calculateLevel and isLevelReached,
 * against thresholds from remote config. The cached api, the lazy Gson and the values written to
 * Settings2 are shared between calls.
 */
package app.ray.smartdriver.detection.radarbaseinfo

import android.content.Context
import android.content.pm.PackageManager
import app.core.Settings2
import app.core.AppContainer
import app.core.AccountIdProvider
import app.core.HashUtils
import app.core.Logger2
import app.core.PackageInfoProvider
import app.core.PointRadius
import app.core.RadarUtils
import app.core.SyncResult
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.database.DatabaseLoader
import app.ray.smartdriver.database.Storage
import app.ray.smartdriver.detection.mobile.MobilePointsSync
import app.ray.smartdriver.detection.radarbaseinfo.models.AddPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.EditPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.MergePoint
import app.ray.smartdriver.detection.radarbaseinfo.models.MergeRequest
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.WarnObject
import app.ray.smartdriver.licensing.PremiumPurchaseType
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.model.PositionInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.joda.time.Duration
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.zip.CRC32
import kotlin.math.roundToLong

/**
 * Работа с сервером базы радаров
 */
object Server {

    /**
     * Writes a new point for the server. cid is fixed at -1, and location is serialized through
     * the context, so Gson's default handling of the location type applies.
     */
    class AddPointSerializer : JsonSerializer<AddPoint> {
        override fun serialize(
            src: AddPoint,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonObject {
            val bu = JsonObject()
            bu.addProperty("cid", -1)
            bu.addProperty("changeLog", src.changeLog)
            bu.addProperty("deviceId", src.deviceId)
            bu.addProperty("name", src.name)
            bu.addProperty("speed", src.speed)
            bu.addProperty("type", src.type.value)
            bu.addProperty("direction", src.direction)
            bu.addProperty("dirtype", src.dirtype)
            bu.addProperty("rank", src.rank)
            val location = context.serialize(src.location)
            bu.add("location", location)
            return bu
        }
    }

    /**
     * Writes an edit of an existing point. It keeps the real cid and sends only changeLog,
     * deviceId, name, speed and type. Unlike AddPointSerializer, it sends no location, direction,
     * dirtype or rank.
     */
    class EditPointSerializer : JsonSerializer<EditPoint> {
        override fun serialize(
            src: EditPoint,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonObject {
            val bu = JsonObject()
            bu.addProperty("cid", src.cid)
            bu.addProperty("changeLog", src.changeLog)
            bu.addProperty("deviceId", src.deviceId)
            bu.addProperty("name", src.name)
            bu.addProperty("speed", src.speed)
            bu.addProperty("type", src.type.value)
            return bu
        }
    }

    /**
     * Cached Retrofit service. It is built once by getApi and reused afterwards, so it keeps the
     * base URL it was first built with.
     */
    private var api: InternalApi? = null
    /**
     * Built on first use. Both serializers are registered so that AddPoint and EditPoint get their
     * hand-written JSON shape, both in Retrofit bodies and in gson().toJson calls.
     */
    val gson: Lazy<Gson> = lazy {
        GsonBuilder()
            .registerTypeAdapter(AddPoint::class.java, AddPointSerializer())
            .registerTypeAdapter(EditPoint::class.java, EditPointSerializer())
            .create()
    }

    /**
     * rideTime is in seconds, compared against minutes times 60. If purchase is false, only ride
     * time counts. If purchase is true, the user must also be a current trial user. Example:
     * all_rides_duration 90 and purchase false need rideTime of at least 5400.
     */
    fun isLevelReached(rideTime: Long, isCurrentTrialUser: Boolean, setup: JSONObject): Boolean {
        val requiredMinutes: Int = setup.getInt("all_rides_duration")
        val requiredPurchase: Boolean = setup.getBoolean("purchase")
        return (rideTime >= requiredMinutes * 60) && ((isCurrentTrialUser == requiredPurchase) || !requiredPurchase)
    }


    /**
     * Returns null while the remote-config legacy URL is blank. Callers such as mergePoints must
     * handle that. The URL is checked on every call, even once the api has been cached.
     */
    fun getApi(): InternalApi? {
        val settings = GoogleProxy.getInstance()
        val baseUrl = DatabaseLoader.getLegacyUrl(settings)
        if (baseUrl.isBlank()) {
            return null
        }

        if (api == null) {
            val okClient: OkHttpClient = OkHttpClient()

            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gson()))
                .build()
            api = retrofit.create(InternalApi::class.java)
        }
        return api
    }


    /**
     * Builds an id of the form "aSM_<md5>_<level>", where the md5 is taken over the package id
     * plus a fixed suffix. If hashing throws, the hash part stays "undefined". The level is
     * PREMIUM for Lifetime, SUBSCRIBE for any month, trial or year entitlement, and FREE
     * otherwise. As a side effect, the id is set as the analytics user id on every call.
     */
    fun generateDeviceId(context: Context): String {
        var result = "undefined"
        try {
            result = HashUtils.md5(PackageInfoProvider(context).getId(context) + "kbtf67")
        } catch (exception: NoSuchAlgorithmException) {
            Logger2.error("Server", "UnsupportedEncodingException", exception)
        } catch (exception: UnsupportedEncodingException) {
            Logger2.error("Server", "UnsupportedEncodingException", exception)
        }
        var level: String
        val billing = AppContainer.instance.billing
        level = if (billing.hasEntitlement(PremiumPurchaseType.Lifetime)) "PREMIUM" else if (billing.hasEntitlement(PremiumPurchaseType.Month) || billing.hasEntitlement(PremiumPurchaseType.MonthTrial) || billing.hasEntitlement(PremiumPurchaseType.Year)) "SUBSCRIBE" else "FREE"

        val id = "aSM_$result" + "_" + level
        Logger2.info("Server", "Generated id = $id")
        AnalyticsHelper.setUserId(context, id)
        return id
    }
    /**
     * Shorthand that forces the lazy Gson with the registered serializers.
     */
    fun gson(): Gson = gson.value

    /**
     * Gives a fixed text label for a level, used in logs and analytics. The minute counts in the
     * labels are constant strings and do not come from the radarbase_levels config. Levels 0 and 1
     * share the purchase label.
     */
    fun describeLevel(level: Int): String {
        return when (level) {
            0, 1 -> "Купил ($level)"
            2 -> "Проехал больше 90 минут за все поездки ($level)"
            3 -> "Проехал больше 10 минут за все поездки ($level)"
            else -> "Проехал меньше 10 минут за все поездки ($level)"
        }
    }

    /**
     * Reports a point detected right now. It passes a null detectedAt, so no age is tracked, and
     * sets the sound flag to true.
     */
    fun report(
        context: Context, ps: PositionInfo, type: PointType, speed: Int, notificationLevel: Int, source: String
    ) {
        reportInBackground(context, ps, type, speed, notificationLevel, null, true, source)
    }

    /**
     * detectedAt becomes the time elapsed until now. doublesec reaches sendPoint as
     * isSoundEnabled. Work runs on a new plain thread, because sendPoint may block on network I/O
     * in syncPoints.
     */
    fun reportInBackground(context: Context, ps: PositionInfo, type: PointType, speed: Int, notificationLevel: Int, detectedAt: DateTime?, doublesec: Boolean, source: String) {
        val addedAgo: Duration? = if (detectedAt != null) Duration(detectedAt, DateTime.now()) else null
        val thread = Thread { sendPoint(context, type, ps, speed, notificationLevel, addedAgo, doublesec, source) }
        thread.start()
    }

    /**
     * Runs off the main thread. If there is no trip listener, or it has no nearest-point list,
     * nothing is stored or sent.
     */
    private fun sendPoint(
        context: Context, type: PointType, ps: PositionInfo, speed: Int, notificationLevel: Int, addedAgo: Duration?, isSoundEnabled: Boolean, source: String
    ) {
        // One-element holder that checkSyncAllowed fills with a log label, later passed to
        // analytics.
        val logsCache = arrayOf("")
        // Two slots that detectRobberyApps fills with the names of detected apps.
        val robberyAppInstalled = arrayOf("", "")
        val forceSendAllAsMobile: Boolean = GoogleProxy.getInstance().getBooleanValue("radarbase_send_all_as_mobile")
        // A remote flag makes every report count as Ambush, both for the sync-level key and for
        // the transmitted type.
        val isMobile = type == PointType.Ambush || forceSendAllAsMobile
        val canSync = checkSyncAllowed(context, logsCache, robberyAppInstalled, isMobile)
        val tl = AppContainer.instance.tripListener
        if (tl != null) {
            val points = tl.getNearestPoints() ?: return

            // -1, если точек нет
            var minDistance: Long = if (points.isEmpty()) -1 else Int.MAX_VALUE.toLong()
            // Counters sent to MobilePointsSync. nn counts nearby fixed-type points and na those
            // among them whose direction is within 18 degrees of the bearing. nmond and nmona are
            // the same counts for Ambush points.
            var nn = 0
            var na = 0
            var nmond = 0
            var nmona = 0

            for (rpx in points) {
                val distance = RadarUtils.distanceMeters(rpx.latitude, rpx.longitude, ps.latitude, ps.longitude)
                // Takes the minimum over all points, including those farther than 1000 m, so
                // minDistance can exceed the counting radius.
                minDistance = minOf(minDistance, distance.roundToLong())
                // Only points within 1000 m are counted. The negated comparison also lets a NaN
                // distance through.
                if (!(distance > 1000.0f)) {
                    val az = RadarUtils.angleDifference(rpx.direction.toDouble(), ps.bearing.toDouble())
                    Logger2.info("Server", "nearest ${rpx.id}, distance = $distance, azimuth diff = $az")

                    when (rpx.type) {
                        PointType.Camera,
                        PointType.AllRules,
                        PointType.PublicTransport,
                        PointType.RoadSide,
                        PointType.Line,
                        PointType.Tunnel,
                        PointType.Paid,
                        PointType.DontStop,
                        PointType.Police,
                        PointType.StopLine,
                        PointType.Pair,
                        PointType.PairBegin,
                        PointType.PairEnd,
                        PointType.PairRepeat,
                        PointType.Stop,
                        PointType.PossibleAmbush,
                        PointType.CrosswalkCamera -> {
                            nn++
                            if (az <= 18.0) {
                                na++
                            }
                        }
                        PointType.Ambush -> {
                            nmond++
                            if (az <= 18.0) {
                                nmona++
                            }
                        }
                        else -> {
                            // для остальных не считаем
                        }
                    }
                }
            }

            val radiusForType = PointRadius.radiusFor(context, type, true)
            // The point type goes through PointRadius and analytics unchanged. Only the stored and
            // sent RadarPoint uses transmitType.
            val transmitType = if (forceSendAllAsMobile) PointType.Ambush else type
            val radarPoint = RadarPoint(
                -1,
                ps.latitude,
                ps.longitude,
                transmitType.value,
                speed,
                0,
                RadarPoint.PointDirectionType.Front.ord,
                ps.bearing.toInt(),
                radiusForType,
                1000,
                18,
                RadarPoint.Source.User,
                true
            )
            val storage = AppContainer.instance.pointStorage
            // canSync is passed along so the storage can record whether this point may be synced.
            val lastUserPoint = storage.addUserPoint(radarPoint, canSync)

            // Adding the point to the trip's nearest list lets later reports in this trip see it
            // when counting neighbours.
            tl.addNearestPoint(radarPoint)
            val syncResult = storage.getPointsToSync(context)
            // Syncs right away. syncPoints skips the call if the last sync was under 30 seconds
            // ago.
            Server.syncPoints(context, syncResult, "Добавление")

            val hash = generateDeviceId(context)

            // Goes to the mobile sender only for types Storage treats as synced, and only during
            // an active ride.
            if (Storage.isSyncedType(type) && tl.isRideTracking()) {
                MobilePointsSync.sender
                    .addPoint(context, radarPoint, AccountIdProvider.getAccountId(context, AppContainer.account), hash, ps.speed.toInt(), nn, na, nmond, nmona, minDistance)
            }
            val notificationLevelValue: Long = GoogleProxy.getInstance().getLongValue("radarbase_level")
            val notificationLevelString: String = describeLevel(notificationLevelValue.toInt())

            AnalyticsHelper.trackPointAdded(
                context,
                type,
                transmitType,
                speed,
                canSync,
                forceSendAllAsMobile,
                radiusForType,
                lastUserPoint,
                logsCache[0],
                notificationLevelString,
                hash,
                extractDeviceSuffix(hash),
                ps.latitude,
                ps.longitude, robberyAppInstalled,
                notificationLevel,
                AppContainer.instance.rideStatistics.getReport(context),
                addedAgo,
                isSoundEnabled,
                source)
        }
    }

    /**
     * Gives the Russian display name for a point type. The three lane-control types share one
     * name, and any type not listed maps to "N/A".
     */
    fun getPointTypeName(type: PointType): String {
        return when (type) {
            PointType.PublicTransport, PointType.RoadSide, PointType.Line -> "Контроль полосы ОТ"
            PointType.Camera              -> "Камера"
            PointType.StopLine            -> "Камера на СТОП"
            PointType.Police              -> "Пост"
            PointType.Ambush              -> "Засада"
            PointType.PairBegin           -> "Парная камера №1"
            PointType.PairEnd             -> "Парная камера №2"
            else                          -> "N/A"
        }
    }


    /**
     * Returns everything after the first underscore. For "aSM_abc_FREE" that is "abc_FREE". With
     * no underscore, indexOf gives -1 and the whole string is returned.
     */
    fun extractDeviceSuffix(deviceId: String): String {
        val start: Int = deviceId.indexOf("_")
        return deviceId.substring(start + 1)
    }


    /**
     * Computes CRC32 over the UTF-8 bytes of the string plus a fixed suffix and returns it as 8
     * hex digits. Example: a CRC of 0x1a2b becomes "1a2b", which is padded to "00001a2b".
     */
    fun computeChecksum(str: String): String {
        val crcvalue = CRC32()
        val bytes = (str + "GPSANTIRADAR2015").toByteArray(StandardCharsets.UTF_8)
        crcvalue.update(bytes, 0, bytes.size)
        var dhex = java.lang.Long.toHexString(crcvalue.value)
        // дополняем нулями до 8 символов
        while (dhex.length < 8) {
            dhex = "0$dhex"
        }
        return dhex.lowercase(Locale.ENGLISH)
    }

    /**
     * Lower levels mean more trusted users. The four config entries are checked in order and the
     * first match wins, so a user meeting entries 0 and 2 gets level 0. If none matches, the level
     * is 4. radarbase_levels must hold at least four JSON objects, or get throws.
     */
    fun calculateLevel(context: Context, robberyAppInstalled: Array<String>, appComponents: Settings2): Int {
        var rideTime: Long = appComponents.storedRideTime
        val container = AppContainer.instance
        val activeTrip = container.tripListener
        if (activeTrip != null && activeTrip.isRideTracking()) {
            // Adds the running trip's seconds to the stored total, so a ride in progress counts
            // before it is saved.
            rideTime += activeTrip.getRideDuration().standardSeconds
        }
        val rba = detectRobberyApps(context, robberyAppInstalled)
        val gs = GoogleProxy.getInstance()
        // Trial status counts only when no robbery app was found. Any detected app makes cit
        // false.
        val cit = !rba && container.billing.hasEntitlement(PremiumPurchaseType.MonthTrial)
        var notificationLevel = 1
        val setups = JSONArray(gs.getStringValue("radarbase_levels"))
        if (isLevelReached(rideTime, cit, setups.get(0) as JSONObject)) {
            notificationLevel = 0
        } else if (isLevelReached(rideTime, cit, setups.get(1) as JSONObject)) {
            notificationLevel = 1
        } else if (isLevelReached(rideTime, cit, setups.get(2) as JSONObject)) {
            notificationLevel = 2
        } else if (isLevelReached(rideTime, cit, setups.get(3) as JSONObject)) {
            notificationLevel = 3
        } else {
            notificationLevel = 4
        }
        return notificationLevel
    }


    /**
     * Values in (-0.1, 0) are scaled by 100 before the check against -3. Example: -0.05 becomes -5
     * and fails, -0.2 stays -0.2 and passes, and -5 fails.
     */
    fun isWithinTolerance(azimuth: Float): Boolean {
        val tolerance: Float = if (((azimuth > -.1f) && (azimuth < 0f))) azimuth * 100 else azimuth
        return tolerance > -3f
    }


    /**
     * Returns true only during an active ride with a non-blank legacy URL, when the remote
     * threshold is at least the user's level. Example: a threshold of 2 with level 3 gives 2 >= 3,
     * which is false. Each branch also writes a text label into logsCache[0]. All branches with an
     * active ride also cache the status in settings.
     */
    fun checkSyncAllowed(context: Context, logsCache: Array<String>, robberyAppInstalled: Array<String>, isMob: Boolean): Boolean {
        val tl = AppContainer.instance.tripListener
        return if (tl != null && tl.isRideTracking()) {
            val appComponents = Settings2.get(context)
            val gs = GoogleProxy.getInstance()
            val canSyncLocal: Boolean

            // Ambush reports are checked against a separate remote threshold.
            val requiresNotification = if (isMob) "radarbase_level_ambush" else "radarbase_level"

            val url: String = DatabaseLoader.getLegacyUrl(gs)
            if (url.isBlank()) {
                logsCache[0] = "Конфигурация запрещает отправлять"
                // -2 marks the blank-URL case in the cached status, next to the real levels 0 to
                // 4.
                appComponents.edit().putInt("syncStatusCacheForLogs", 0).putInt("canSyncCacheForLogs", -2).apply()
                canSyncLocal = false// -2 remote config disabled
            } else {
                val notificationLevel = calculateLevel(context, robberyAppInstalled, appComponents)
                logsCache[0] = describeLevel(notificationLevel)
                canSyncLocal = gs.getLongValue(requiresNotification) >= notificationLevel
                if (canSyncLocal) {
                    appComponents.edit().putInt("syncStatusCacheForLogs", 1).putInt("canSyncCacheForLogs", notificationLevel).apply()
                } else {
                    Logger2.info("Server", "user point change level is not enough")
                    appComponents.edit().putInt("syncStatusCacheForLogs", 0).putInt("canSyncCacheForLogs", notificationLevel).apply()
                }
            }
            canSyncLocal
        } else {
            Logger2.info("Server", "not driving")
            logsCache[0] = "Не в поездке"
            false
        }

    }


    /**
     * @param robberyAppInstalled сюда записываются названия найденных приложений
     * @return установлено ли хотя бы одно такое приложение
     */
    fun detectRobberyApps(context: Context, robberyAppInstalled: Array<String>): Boolean {
        var installed = false
        var apps = 0
        val packageManager = context.packageManager
        try {
            packageManager.getPackageInfo("cc.madkite.freedom", 0)
            robberyAppInstalled[apps++] = "Freedom"
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            // app not found
        }

        try {
            packageManager.getPackageInfo("com.android.vending.billing.InAppBillingService.LOCK", 0)
            robberyAppInstalled[apps] = "Lucky Patcher"
            installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            // app not found
        }

        val appSettings = Settings2.get(context)
        appSettings.edit().putBoolean("robberyAppInstalled", installed).apply()
        return installed
    }

    /**
     * Only builds the call and does not execute it. It returns null when getApi has no URL. The
     * JSON text is put into messageCache[0] for analytics. The token is the checksum of that same
     * text, so the two must be computed from identical strings.
     */
    fun mergePoints(radarPoints: List<MergePoint>, messageCache: Array<String?>?): Call<List<WarnObject>>? {
        val api = getApi() ?: return null

        val gs = GoogleProxy.getInstance()
        // The remote-config version is sent with every merge request.
        val version: String = gs.getStringValue("radarbase_version")
        val body: MergeRequest = MergeRequest(version, radarPoints)

        val data = gson().toJson(body)
        if (messageCache != null) {
            messageCache[0] = data
        }
        val token = computeChecksum(data)
        val l = Logger2
        l.info("Server", data)
        l.info("Server", "token: $token")
        return api.merge(token, data)
    }

    /**
     * Метод может вызываться и после простановки самой метки
     *
     * @param source из какого потока, тех целей
     */
    fun syncPoints(context: Context, syncResult: SyncResult, source: String) {
        // Executes the request synchronously, so on Android it must run off the main thread. It
        // does nothing when there are no points to sync. Only IOException is caught. A failed or
        // null response is logged as failed and the points are not marked.
        val appComponents = Settings2.get(context)
        val sdf = DateTime.now()

        val lastSyncMs = appComponents.lastSync
        val duration: Duration = Duration(lastSyncMs, sdf.millis)

        // Calls less than 30 seconds after lastSync are logged as an exception and dropped.
        if (duration.standardSeconds < 30) {
            val exception = Exception("last sync was ${duration.standardSeconds} seconds ago, it's too frequent. Source = $source")
            Logger2.exception("Server", exception)
            return
        }

        try {
            val points = syncResult.points
            if (points.isNotEmpty()) {
                val data = arrayOfNulls<String>(1)
                val rc = mergePoints(points, data)
                var result = false
                val response = rc?.execute()
                if (response!=null && response.isSuccessful) {
                    val warnObjects = response.body()
                    val container = AppContainer.instance
                    // Passes the server's warn objects to storage together with the sync batch, so
                    // storage can mark exactly the points that were sent.
                    container.pointStorage.setPointsSynced(context, syncResult, warnObjects)
                    val ts: DateTime = DateTime.now()
                    appComponents.edit().putLong("lastPointsSync", ts.millis).apply()
                    var rideTime: Long = appComponents.storedRideTime
                    val activeTrip = container.tripListener
                    if (activeTrip != null && activeTrip.isRideTracking()) {
                        rideTime += activeTrip.getRideDuration().standardSeconds
                    }
                    // rideTime is in seconds and Duration takes milliseconds. Example: 5400
                    // seconds becomes 90 minutes.
                    val rideTimeDuration = Duration(rideTime * 1000)
                    val gs = GoogleProxy.getInstance()
                    val billing = container.billing
                    // Analytics classes Month and MonthTrial are both reported as "Month", and
                    // Lifetime takes priority over both.
                    val type: String = if (billing.hasEntitlement(PremiumPurchaseType.Lifetime)) "Lifetime" else if (billing.hasEntitlement(PremiumPurchaseType.Month) || billing.hasEntitlement(PremiumPurchaseType.MonthTrial)) "Month" else if (billing.hasEntitlement(PremiumPurchaseType.Year)) "Year" else "FREE"
                    val robberyAppInstalled = arrayOf("", "")
                    val calculatedLevel: Int = calculateLevel(context, robberyAppInstalled, appComponents)
                    val dbColdStartLevel = gs.getLongValue("radarbase_level").toInt()
                    val dbMonLevel = gs.getLongValue("radarbase_level_ambush").toInt()
                    val requestData = data[0]
                    val responseData = gson().toJson(warnObjects)
                    AnalyticsHelper.trackSync(
                        context,
                        points,
                        calculatedLevel,
                        dbColdStartLevel,
                        dbMonLevel,
                        rideTimeDuration,
                        type,
                        requestData,
                        responseData,
                        source)
                    result = true
                }
                val status = if (result) "successful" else "failed"
                Logger2.info("Server", "Sync with server $status")
            }
        } catch (exception: IOException) {
            Logger2.error("Server", "Sync with server failed", exception)
        }
    }


    /**
     * Retrofit interface. It sends a form-encoded POST to legacy-api-proxy relative to the base
     * URL, with the checksum token and the JSON request in the token and cam fields. The response
     * is parsed by the shared Gson into a list of WarnObject.
     */
    interface InternalApi {
        @POST("legacy-api-proxy")
        @FormUrlEncoded
        fun merge(@Field("token") token: String, @Field("cam") request: String): Call<List<WarnObject>>
    }
}
