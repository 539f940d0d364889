/*
 * Keeps a local copy of fuel stations fetched from a remote API, and uses position updates to
 * decide whether the driver has stopped at a station whose pumps answer. checkStations refreshes
 * the station table once the configured number of days has passed. needAlert is called with each
 * position: at low speed it picks the nearest station and starts a background job that runs
 * pingColumns, which pings every column and fetches prices. All state lives in companion fields
 * shared across calls. isAlertPending stops checks from overlapping, isColumnsLoaded and
 * activeStation hold the outcome, and dropActiveStation clears everything on ride start, on ride
 * end, or when the driver moves away.
 */
package app.ray.smartdriver.fuel

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.TypefaceSpan
import app.core.AppContainer
import app.core.Logger2
import app.core.RadarUtils
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.fuel.benzuber.apis.BenzuberApi
import app.ray.smartdriver.fuel.benzuber.models.Price
import app.ray.smartdriver.fuel.benzuber.models.StationColumns
import app.ray.smartdriver.fuel.benzuber.models.StationFuels
import app.ray.smartdriver.fuel.model.FuelStation
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.osago.insapp.infrastructure.ApiClient
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.model.PositionInfo
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.joda.time.DateTime
import ray.radardetector.R
import retrofit2.await

abstract class Fuel {
    /**
     * These fields are plain vars with no locking. They are written both from needAlert's IO
     * context and from the GlobalScope job it launches.
     */
    companion object {
        var activeStation: FuelStation? = null
        var lastCheckMillis: Long? = null
        var isColumnsLoaded: Boolean = false
        var prices: Array<Price>? = null
        /**
         * Maps a column number to a pair of status code and message: 200 and OK for an answered
         * ping, or 503 and the exception text for a failed one.
         */
        var columnsPing: HashMap<Int, Pair<Int, String>> = hashMapOf()
        var isAlertPending: Boolean = false

        /**
         * Both the country check and the remote flag must pass; isFuelAvailable adds the user's
         * own setting on top of these.
         */
        fun isBenzuberEnabled(c: Context): Boolean =
            CountryUtils.isRussia(c) && GoogleProxy.getInstance().getBooleanValue("benzuber_enabled")

        fun isFuelAvailable(c: Context): Boolean = isBenzuberEnabled(c) && FuelPreferences.create(c).isEnabled

        /**
         * The number of days a stored station list stays valid before checkStations fetches it
         * again.
         */
        private fun getValidDays(gp: GoogleProxy): Long = gp.getLongValue("benzuber_valid_days")

        fun getApiUrl(config: GoogleProxy): String = config.getStringValue("benzuber_api_url")

        fun getPayBaseUrl(config: GoogleProxy): String = config.getStringValue("benzuber_pay_base_url")

        /**
         * Builds a fresh client and service on every call, so each ping and price request in
         * pingColumns gets its own OkHttp client. All four timeouts are ten minutes, which is how
         * long a single stuck request can hold up joinAll.
         */
        private fun buildApi(): BenzuberApi {
            val gp = GoogleProxy.getInstance()

            val httpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .callTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(LoggingInterceptor())
                .build()

            val api = ApiClient(getApiUrl(gp), httpClient).createService(BenzuberApi::class.java)
            return api
        }

        suspend fun checkStations(context: Context) {
            val fuelSettings = FuelPreferences.create(context)
            val gp = GoogleProxy.getInstance()
            val loadTime = fuelSettings.stationsLoadDate
            if (CountryUtils.isRussia(context).not()) return
            // Skips the fetch while the stored list is still valid. For example, with valid days 7
            // and a load on day 1, a call on day 5 sees that day 8 has not passed yet and returns.
            if (loadTime.plusDays(getValidDays(gp).toInt()).isBeforeNow.not()) return

            try {
                val data = buildApi().stations().await()
                val stationList = mutableListOf<FuelStation>()

                // Each station's fuels and columns are stored as JSON text; needAlert later
                // decodes the columns back into a string-keyed map of StationColumns.
                data.forEach {
                    stationList.add(
                        FuelStation(
                            stationId = it.stationID,
                            latitude = it.location.lat.toFloat(),
                            longitude = it.location.lon.toFloat(),
                            name = it.name,
                            city = it.city,
                            address = it.address,
                            isPostPay = it.postpay,
                            isOrderBefore = it.orderBefore,
                            isTakeBefore = it.takeBefore,
                            fuels = Json.encodeToString(it.fuels),
                            columns = Json.encodeToString(it.columns)
                        )
                    )
                }

                val stationArray = stationList.toTypedArray()
                val stationDao = AppContainer.instance.pointStorage.fuelStationRepository
                // The whole table is replaced rather than merged, so stations missing from the
                // response disappear. This step is reached only after the fetch and the mapping
                // succeed, because any earlier exception jumps to the catch.
                stationDao.deleteAll()
                stationDao.insertAll(*stationArray)

                val loadNowTime = DateTime.now()
                // The date is written only on success, so a failed fetch keeps the old date and
                // the next call tries again.
                fuelSettings.edit().putLong("stationsLoadDate", loadNowTime.millis).apply()

                // Gets both the previous load time and the new one, together with the number of
                // stations stored.
                AnalyticsHelper.fuelStationsLoaded(loadTime, loadNowTime, stationArray.size)

            } catch (e: Exception) {
                Logger2.exception("Fuel", e)
                AnalyticsHelper.fuelStationsLoadFailed(e)
            }
        }

        /**
         * Returns whether columns of a nearby station have been loaded. The check runs in a
         * detached job, so the call that finds a station still returns false. A later call reports
         * the result once the job has stored it.
         */
        suspend fun needAlert(location: PositionInfo): Boolean =
            withContext(Dispatchers.IO) {

                Logger2.info("Fuel", "station check")

                // The let yields Unit whenever a station is held, whether or not that station is
                // dropped. So resetReason is null only when activeStation was null on entry, and
                // the search below runs only on such calls. Moving more than 150 m from the held
                // station clears all state.
                val resetReason = activeStation?.let {
                    val dist = RadarUtils.distanceMeters(location.latitude, location.longitude, it.latitude.toDouble(), it.longitude.toDouble())
                    if (dist > 150) {
                        dropActiveStation("because of distance $dist")
                    }
                }

                if (resetReason == null) {
                    if (!isAlertPending) {
                        if (!isColumnsLoaded) {

                            var station: FuelStation? = null
                            // Slower driving allows a wider search: at speed up to 20 the lookup
                            // is called with 50, up to 40 with 100, and above 40 no station is
                            // sought. Among the returned stations, the one nearest by
                            // straight-line distance wins.
                            if (station == null && location.speed <= 20) {
                                station = AppContainer.instance.pointStorage.getNearestFuelStations(location.latitude, location.longitude, 50).minByOrNull {
                                    RadarUtils.distanceMeters(location.latitude, location.longitude, it.latitude.toDouble(), it.longitude.toDouble())
                                }
                            }
                            if (station == null && location.speed <= 40) {
                                station = AppContainer.instance.pointStorage.getNearestFuelStations(location.latitude, location.longitude, 100).minByOrNull {
                                    RadarUtils.distanceMeters(location.latitude, location.longitude, it.latitude.toDouble(), it.longitude.toDouble())
                                }
                            }
                            if (station != null) {
                                // Set before the launch so later calls don't start a second check.
                                // A check that throws or loads nothing clears it; otherwise it
                                // stays true until dropActiveStation resets it.
                                isAlertPending = true
                                // GlobalScope keeps the job running after this call returns; its
                                // results reach later calls only through the companion fields.
                                GlobalScope.launch {
                                    Logger2.debug("Fuel", "station check launch")
                                    try {
                                        val columnList = Json.decodeFromString<Map<String, StationColumns>>(station.columns).values
                                        val (ping, prices) = pingColumns(station, columnList, true)
                                        columnsPing = ping
                                        this@Companion.prices = prices
                                        // Loading needs at least one column entry, answered or
                                        // not, and a price list. A station with no columns or a
                                        // failed price request counts as not loaded and frees the
                                        // pending flag for another attempt.
                                        isColumnsLoaded = ping.isNotEmpty() && prices != null
                                        if (isColumnsLoaded) {
                                            activeStation = station
                                        } else {
                                            isAlertPending = false
                                        }
                                    }
                                    catch (e: Exception) {
                                        Logger2.error("Fuel", "station check failed", e)
                                        isAlertPending = false
                                        AnalyticsHelper.fuelStationCheckFailed(e)
                                    }
                                }
                            }
                        }
                    }
                }

                Logger2.info("Fuel", "station check return $isColumnsLoaded")

                return@withContext isColumnsLoaded
            }

        fun onRideStart() {
            dropActiveStation("ride start")
        }

        fun onRideEnd() {
            dropActiveStation("ride end")
        }

        /**
         * Pings every column, and optionally fetches prices, all in parallel. coroutineScope makes
         * the call suspend until every launched job finishes. Each job catches its own exception,
         * so one failing column neither cancels the others nor throws out of this method.
         */
        suspend fun pingColumns(station : FuelStation, columns: Collection<StationColumns>, withPrices: Boolean) : Pair<HashMap<Int, Pair<Int, String>>, Array<Price>?> {
            return coroutineScope {
                val stationId = station.stationId.toInt()
                val columnsPing = hashMapOf<Int, Pair<Int, String>>()
                var prices : Array<Price>? = null

                val work = mutableListOf<Job>()
                columns.forEach {
                    work.add(launch {
                        val columnId = it.columnNumber.toInt()
                        Logger2.debug("Fuel", "ping $columnId begin")
                        try {
                            buildApi().ping(stationId, columnId).await()
                            Logger2.debug("Fuel", "ping $columnId complete")
                            // The launched jobs inherit the caller's dispatcher and may run on
                            // several threads at once, hence the lock. If two columns share a
                            // number, whichever result lands last is kept.
                            synchronized(columnsPing) { columnsPing[columnId] = Pair(200, "OK") }
                        } catch (e: Exception) {
                            Logger2.error("Fuel", "ping $columnId failed", e)
                            val reasons = e.message ?: e.toString()
                            synchronized(columnsPing) { columnsPing[columnId] = Pair(503, reasons) }
                        }
                    })
                }
                if (withPrices) {
                    work.add(launch{
                        Logger2.debug("Fuel", "get price for $stationId begin")
                        try {
                            val priceList = buildApi().price(stationId).await()
                            // prices stays null if this request fails or if withPrices is false,
                            // and needAlert treats that as not loaded.
                            prices = priceList.toTypedArray()
                        } catch (e: Exception) {
                            Logger2.error("Fuel", "get price $stationId failed", e)
                        }
                        Logger2.debug("Fuel", "get price for $stationId end")
                    })
                }
                work.joinAll()
                Logger2.debug("Fuel", "station check launch complete")
                return@coroutineScope Pair(columnsPing, prices)
            }
        }

        /**
         * Builds a fuel label with the part after the dash drawn in a black weight. For example,
         * mark AI-95 with name Premium and toUpperCase true gives AI-95P; start is 3, one past the
         * dash, and end is 5, so only 95 is styled and the added letter is not. With name null or
         * стандарт, or with toUpperCase false, the label is just the mark and the span runs to its
         * end. A mark without a dash is styled from index 0.
         */
        fun fuelMarkTextStyled(context: Context, fuel: StationFuels, toUpperCase: Boolean): SpannableString {
            // the first letter of a non-standard fuel name is appended to the mark
            val label = fuel.marka + if (!arrayOf(null, "стандарт").contains(fuel.name?.lowercase()) && toUpperCase) {
                fuel.name!!.first().toString().uppercase()
            } else {
                ""
            }
            val spannableString = SpannableString(label)
            val start = (label.indexOf('-').takeIf { it != -1 } ?: -1) + 1
            val end = if (label == fuel.marka) spannableString.length else spannableString.length - 1
            // Roboto Black (900) is the system's sans-serif-black
            val tf = Typeface.create("sans-serif-black", Typeface.NORMAL)
            // The subclass sets the typeface directly whenever the span draws, so the null family
            // passed to the constructor plays no part in drawing.
            spannableString.setSpan(object : TypefaceSpan(null as String?) {
                override fun updateDrawState(ds: TextPaint) {
                    ds.typeface = tf
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return spannableString
        }

        /**
         * Logs every request and response. For a failed response, peekBody copies the body without
         * consuming it, so the caller can still read the original body.
         */
        class LoggingInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                Logger2.info("FuelVieModel", String.format("Sending request %s on %s\n%s", request.url, chain.connection(), request.headers))
                val response: Response = chain.proceed(request)
                Logger2.info("FuelVieModel", String.format("Received response for %s", request.url))

                if (response.isSuccessful.not()) {
                    val reason = response.peekBody(Long.MAX_VALUE).string()
                    Logger2.warn("FuelVieModel", response.code.toString() + " " + response.message + " " + reason)
                }

                return response
            }
        }

        /**
         * Clears every piece of shared check state, including isAlertPending, so the next
         * needAlert call may search again and launch a new check.
         */
        private fun dropActiveStation(reason: String) {
            Logger2.debug("Fuel", "drop active station ${activeStation?.stationId} $reason")
            lastCheckMillis = null
            activeStation = null
            isAlertPending = false
            isColumnsLoaded = false
            columnsPing.clear()
            prices = null
        }
    }
}
