/*
 * Works out which country the device is in, keeps it as a lowercase two-letter code in
 * CountryPreferences, and applies the side effects when it changes. checkCountry is the usual
 * entry point. Once the check interval has passed, it matches the position against a table of
 * latitude/longitude boxes and accepts a single match directly. Otherwise it asks the platform
 * Geocoder on a worker thread, and if that gives no answer it falls back to the phone network's
 * country or the device locale. Each path that finds a new code writes it to preferences before
 * calling changeCountry, which updates the savings currency, the first country, units and
 * analytics. The remaining functions are lookups over the same box table and helpers that turn a
 * country or currency code into a Currency or a display symbol.
 */
package app.ray.smartdriver.general

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.telephony.TelephonyManager
import app.core.AppContainer
import app.core.Settings2
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import com.google.firebase.analytics.FirebaseAnalytics
import org.joda.time.DateTime
import org.joda.time.Duration
import java.io.IOException
import java.util.Currency
import java.util.HashMap
import java.util.Locale

/**
 * Holds no mutable state of its own. The detected country, the first country and the last check
 * time live in CountryPreferences, and side effects go to Settings2, StatisticsPrefs and
 * analytics.
 */
object CountryUtils {
    /** For the callers that reach the object through a field. */
    @JvmField
    val instance = this


    /**
     * Axis-aligned latitude/longitude rectangle for one country code. The constructor order is
     * maxLat, minLon, maxLon, minLat, so every entry in COUNTRY_BOUNDS must list its numbers in
     * that order.
     */
    private class CountryBounds(val country: String, val maxLat: Double, val minLon: Double, val maxLon: Double, val minLat: Double)

    /**
     * Compares against lowercase codes, which is how the detection paths in this object store the
     * country; an empty saved country makes these checks return false.
     */
    fun isEastSlavicCountry(context: Context): Boolean {
        return getSavedCountry(context) in listOf("ru", "by")
    }

    fun isRussia(context: Context): Boolean {
        return getSavedCountry(context) == "ru"
    }

    fun isGermany(context: Context): Boolean {
        return getSavedCountry(context) == "de"
    }

    fun isUnitedKingdom(context: Context): Boolean {
        return getSavedCountry(context) == "gb"
    }

    /**
     * Rectangles can overlap, so one point may fall into several boxes, and a point outside all of
     * them matches nothing. Every lookup scans this list linearly, and the lookups by code take
     * the first entry with that code.
     */
    private val COUNTRY_BOUNDS = listOf(
        CountryBounds("ad", 42.656204, 1.414207, 1.786928, 42.428668),
        CountryBounds("ae", 26.111009, 51.541897, 56.392361, 22.599245),
        CountryBounds("af", 38.520765, 60.443243, 74.962534, 29.352837),
        CountryBounds("al", 42.689182, 19.211024, 21.076138, 39.635673),
        CountryBounds("am", 41.300683, 43.446998, 46.633838, 38.840707),
        CountryBounds("ao", -4.365599, 11.616327, 24.075747, -18.04687),
        CountryBounds("at", 49.019718, 9.530972, 17.160400, 46.370824),
        CountryBounds("ar", -21.778220, -73.573402, -53.657453, -55.065619),
        CountryBounds("az", 41.862363, 44.759742, 50.381196, 38.392797),
        CountryBounds("au", -9.207831, 112.879058, 153.652297, -43.651232),
        CountryBounds("ax", 60.690575, 19.237667, 21.227667, 59.826782),
        CountryBounds("ba", 45.277335, 15.729240, 19.625389, 42.560705),
        CountryBounds("be", 51.505593, 2.543220, 6.408730, 49.496621),
        CountryBounds("bf", 15.126352, -5.578315, 2.436430, 9.391380),
        CountryBounds("bj", 12.423098, 0.757389, 3.861026, 6.204584),
        CountryBounds("bg", 44.217288, 22.345707, 28.613407, 41.220886),
        CountryBounds("bd", 26.658236, 87.988263, 92.692852, 20.664249),
        CountryBounds("bi", -2.289905, 28.991096, 30.858509, -4.476117),
        CountryBounds("bm", 32.393814, -64.887423, -64.647269, 32.246716),
        CountryBounds("bo", -9.591188, -69.653339, -57.399339, -22.926081),
        CountryBounds("br", 5.262188, -73.993292, -34.617768, -33.796243),
        CountryBounds("bs", 27.096365, -79.058121, -72.675064, 20.862240),
        CountryBounds("bw", -17.686777, 19.957786, 29.385018, -26.948699),
        CountryBounds("by", 56.170354, 23.178372, 32.776188, 51.261729),
        CountryBounds("bz", 18.507177, -89.243011, -87.702499, 15.881386),
        CountryBounds("ca", 83.203455, -141.011399, -52.418216, 41.556567),
        CountryBounds("cd", 5.584968, 12.009722, 31.426862, -13.510552),
        CountryBounds("cf", 11.101721, 14.327542, 27.490098, 2.217491),
        CountryBounds("cg", 3.763844, 8.605934, 18.682902, -5.847682),
        CountryBounds("ch", 47.812323, 5.956197, 10.490381, 45.816839),
        CountryBounds("ci", 10.781658, -8.631048, -2.466249, 4.329224),
        CountryBounds("cl", -17.359937, -75.840323, -66.902026, -56.202022),
        CountryBounds("cm", 13.180880, 8.243719, 16.263096, 1.608397),
        CountryBounds("cn", 53.586940, 73.531975, 134.771543, 18.090306),
        CountryBounds("co", 12.512399, -79.089225, -66.828482, -4.281807),
        CountryBounds("cr", 11.305271, -85.907083, -82.529134, 8.014761),
        CountryBounds("cu", 23.436098, -85.031916, -74.071469, 19.688024),
        CountryBounds("cy", 35.702641, 32.261565, 34.590667, 34.558687),
        CountryBounds("cz", 51.056626, 12.085685, 18.869743, 48.539972),
        CountryBounds("de", 54.927796, 5.865170, 15.068771, 47.268984),
        CountryBounds("dk", 57.831124, 7.803227, 11.084257, 54.707966),
        CountryBounds("do", 20.267465, -72.065354, -67.689904, 17.308997),
        CountryBounds("dz", 37.115572, -8.725744, 11.972498, 18.912789),
        CountryBounds("ec", 2.257165, -92.433954, -75.134850, -5.109090),
        CountryBounds("ee", 59.670051, 21.774275, 28.217756, 57.508308),
        CountryBounds("eg", 31.633015, 24.672872, 34.904577, 21.938642),
        CountryBounds("er", 18.134321, 36.365025, 43.211260, 12.334135),
        CountryBounds("es", 43.786834, -9.296651, 4.328538, 35.264901),
        CountryBounds("et", 15.072605, 32.891006, 48.084472, 3.333151),
        CountryBounds("fi", 70.091260, 19.284171, 31.596604, 59.750457),
        CountryBounds("fr", 51.095494, -4.869813, 8.244551, 41.357248),
        CountryBounds("ga", 2.399505, 8.592274, 14.557625, -3.999023),
        CountryBounds("gb", 60.840764, -8.183754, 2.059424, 49.947929),
        CountryBounds("ge", 43.260988, 41.534186, 46.751340, 41.040541),
        CountryBounds("gh", 11.225537, -3.372835, 1.213714, 4.704554),
        CountryBounds("gf", 5.777287, -54.554480, -51.637610, 2.155935),
        CountryBounds("gn", 12.765931, -15.197414, -7.606248, 7.171360),
        CountryBounds("gp", 16.519606, -61.811450, -60.994342, 15.828172),
        CountryBounds("gr", 41.746736, 19.368470, 28.256488, 34.901818),
        CountryBounds("gt", 17.841509, -92.280585, -88.178876, 13.708811),
        CountryBounds("gy", 8.743291, -61.478510, -56.410497, 1.115915),
    CountryBounds("hk", 22.562640, 113.835290, 114.406229, 22.152462),
        CountryBounds("hr", 46.565234, 13.475219, 19.462768, 42.374909),
        CountryBounds("hu", 48.601268, 16.105372, 22.911403, 45.728803),
        CountryBounds("ie", 55.396867, -10.642556, -5.951394, 51.381245),
        CountryBounds("id", 6.913680, 94.754960, 141.102810, -11.228127),
        CountryBounds("in", 37.177169, 68.000958, 93.762214, 7.993137),
        CountryBounds("il", 33.297701, 34.263156, 35.672730, 29.485322),
    CountryBounds("is", 67.220781, -25.872259, -12.164899, 62.693847),
        CountryBounds("iq", 37.411041, 38.682095, 48.692505, 29.074223),
        CountryBounds("ir", 39.798609, 44.016165, 63.321410, 25.038169),
        CountryBounds("it", 47.092720, 6.629380, 18.530598, 36.621115),
        CountryBounds("jo", 33.474482, 34.918712, 39.339605, 29.151864),
        CountryBounds("jp", 45.660602, 122.684100, 145.931170, 20.108239),
    CountryBounds("ke", 5.136046, 33.821980, 41.971873, -4.739062),
    CountryBounds("kg", 43.241289, 69.253764, 80.295024, 39.161034),
        CountryBounds("kh", 14.699374, 102.281896, 107.658906, 9.956311),
        CountryBounds("kw", 30.095198, 46.548171, 48.446059, 28.513631),
        CountryBounds("kz", 55.459732, 46.485870, 87.317695, 40.560394),
        CountryBounds("la", 22.559740, 100.066625, 107.668787, 13.900266),
        CountryBounds("lb", 34.706232, 35.049513, 36.631163, 33.046389),
        CountryBounds("li", 47.270530, 9.468391, 9.635384, 47.047596),
        CountryBounds("lk", 9.895507, 79.527508, 81.980133, 5.789771),
        CountryBounds("lr", 8.566975, -11.536963, -7.358624, 4.318919),
        CountryBounds("lt", 56.460239, 20.927009, 26.843147, 53.883157),
        CountryBounds("lu", 50.437595, 4.965807, 6.042467, 49.491550),
        CountryBounds("ly", 33.067136, 9.276116, 25.078818, 19.482923),
        CountryBounds("lv", 58.102921, 20.936315, 28.264196, 55.660640),
        CountryBounds("ma", 35.939268, -13.221965, -0.994181, 27.628400),
        CountryBounds("md", 48.496389, 26.604602, 30.175159, 45.459791),
        CountryBounds("me", 43.579307, 18.406290, 20.385910, 41.841748),
        CountryBounds("mf", 18.132131, -63.157215, -62.963581, 18.052181),
        CountryBounds("mg", -11.732595, 43.071426, 50.549902, -25.719461),
        CountryBounds("mk", 42.363248, 20.448175, 23.036828, 40.853705),
        CountryBounds("ml", 25.076998, -12.302284, 4.281610, 10.128191),
        CountryBounds("mm", 28.636613, 92.040905, 101.191911, 9.882547),
        CountryBounds("mn", 52.259866, 87.615941, 120.001891, 41.523952),
        CountryBounds("mr", 27.458809, -17.191396, -4.807671, 14.652305),
        CountryBounds("mt", 36.086236, 14.180157, 14.579785, 35.804550),
        CountryBounds("mw", -9.341473, 32.652511, 35.939382, -17.139940),
        CountryBounds("mx", 32.806237, -118.568845, -86.444822, 14.422146),
        CountryBounds("my", 7.501756, 98.741182, 119.439424, 0.844237),
        CountryBounds("mz", -10.443649, 30.117913, 40.954015, -26.940071),
        CountryBounds("na", -16.881068, 11.693214, 25.310654, -28.989715),
        CountryBounds("ng", 13.943894, 2.608616, 14.721240, 4.166743),
        CountryBounds("ni", 15.056312, -87.760520, -82.474243, 10.690293),
        CountryBounds("nl", 53.554864, 3.356205, 7.228763, 50.748240),
        CountryBounds("ne", 23.638772, 0.102781, 16.066679, 11.676147),
    CountryBounds("no", 80.804530, 4.505233, 31.169674, 57.890110),
        CountryBounds("np", 30.512803, 79.903350, 88.225489, 26.330931),
        CountryBounds("nz", -34.383945, 166.395541, 178.568392, -47.342118),
        CountryBounds("qa", 26.165456, 50.741600, 51.658958, 24.523242),
        CountryBounds("om", 26.428659, 51.947172, 59.857328, 16.532260),
        CountryBounds("pa", 9.669911, -83.107642, -77.139319, 7.156217),
        CountryBounds("pe", 0.061565, -81.434601, -68.607341, -18.383472),
        CountryBounds("pg", -1.065658, 140.733982, 154.516015, -11.972788),
        CountryBounds("ph", 20.953900, 116.918940, 126.784662, 4.472366),
        CountryBounds("pk", 37.179113, 60.744722, 80.550822, 23.566880),
        CountryBounds("pl", 54.837205, 14.122899, 24.146302, 47.737087),
        CountryBounds("pr", 18.567388, -68.069656, -65.146891, 17.719896),
        CountryBounds("pt", 42.174442, -31.329567, -6.170875, 29.986829),
        CountryBounds("py", -19.283867, -62.672188, -54.234688, -27.612348),
        CountryBounds("re", -20.843585, 55.210913, 55.839880, -21.398946),
        CountryBounds("ro", 48.273589, 20.240178, 29.715305, 43.614456),
        CountryBounds("rs", 46.194150, 18.789917, 23.030639, 41.770800),
        CountryBounds("ru", 82.246519, 19.633333, 180.000000, 41.183333),
        CountryBounds("sa", 32.228574, 34.457314, 55.690490, 16.333632),
        CountryBounds("se", 69.060047, 10.961850, 24.155380, 55.335040),
        CountryBounds("sd", 23.242095, 21.671085, 38.628514, 9.309429),
        CountryBounds("si", 46.883113, 13.371496, 16.598730, 45.417200),
        CountryBounds("sk", 49.621874, 16.815505, 22.577834, 47.730020),
        CountryBounds("sm", 43.992308, 12.402578, 12.516904, 43.893453),
        CountryBounds("sn", 16.754890, -17.559292, -11.332920, 12.283861),
        CountryBounds("so", 12.169951, 40.897034, 51.667978, -1.764731),
        CountryBounds("sr", 6.053002, -58.129848, -53.929446, 1.798999),
        CountryBounds("ss", 12.343580, 23.320898, 36.015537, 3.409304),
        CountryBounds("sv", 14.511673, -90.196927, -87.679857, 13.131478),
        CountryBounds("sy", 37.401724, 35.703639, 42.413981, 32.296426),
        CountryBounds("td", 23.605113, 13.399676, 24.041638, 7.417195),
        CountryBounds("th", 20.465203, 97.325258, 105.642005, 5.582501),
        CountryBounds("tj", 41.047256, 67.372983, 75.173276, 36.668796),
        CountryBounds("tm", 42.799741, 52.426930, 66.686287, 35.141914),
        CountryBounds("tn", 37.402032, 7.450851, 11.639074, 30.215411),
        CountryBounds("tr", 42.101105, 25.665420, 44.819433, 35.803866),
        CountryBounds("tw", 25.307877, 118.180981, 122.014287, 21.871070),
        CountryBounds("tz", -0.804411, 29.240767, 40.486686, -11.803330),
        CountryBounds("ve", 12.365865, -73.417285, -59.816211, 0.607562),
        CountryBounds("vn", 23.497480, 102.078703, 109.553623, 8.517565),
        CountryBounds("ua", 52.333333, 22.131894, 40.231554, 44.358086),
        CountryBounds("ug", 4.301325, 29.497921, 35.086698, -1.517788),
        CountryBounds("us", 71.253512, -180.000000, -66.685151, 23.559145),
        CountryBounds("uy", -30.027005, -58.551406, -53.018255, -35.007408),
        CountryBounds("uz", 45.603291, 55.991507, 73.150855, 37.180814),
        CountryBounds("ye", 19.183338, 42.455359, 53.214408, 12.029261),
        CountryBounds("za", -21.951107, 16.282156, 32.986124, -34.894509),
        CountryBounds("zm", -8.115874, 21.921198, 33.729884, -18.135910),
        CountryBounds("zw", -15.544207, 25.198159, 33.116834, -22.456643)
    )

    /**
     * Reads the current country from CountryPreferences; initCountry treats an empty result as not
     * yet detected.
     */
    fun getSavedCountry(context: Context): String {
        if (Flavor.flavor.isRadarDetector) {
            val flavorCountry = ""
            if (flavorCountry.isNotEmpty()) {
                return flavorCountry
            }
        }

        return CountryPreferences.get(context).getCountry()
    }

    /**
     * Compares the time since the last recorded check with the timeout, inclusively. Example: a
     * one-hour timeout and a last check 30 minutes ago give 1,800,000 ms against 3,600,000 ms, so
     * false; at exactly one hour it is true. Within this object only resolveCountryAt writes the
     * check time.
     */
    fun isUpdateNeeded(context: Context, updateTimeout: Duration): Boolean {
        val countryPrefs = CountryPreferences.get(context)
        val lastCheckTime = countryPrefs.getLastCheck()
        val updateNeeded = Duration(lastCheckTime, DateTime.now().millis).millis >= updateTimeout.millis
        Logger2.info("CountryUtils", "need update = $updateNeeded")
        return updateNeeded
    }

    /**
     * Prefers the first country ever recorded by changeCountry over the current one, so the answer
     * does not follow later changes. Before any first country exists it falls back to
     * getSavedCountry.
     */
    fun getPreferredCountry(context: Context): String {
        val countryPrefs = CountryPreferences.get(context)
        var preferredCountry = countryPrefs.getFirstCountry()
        if (preferredCountry.isEmpty()) {
            preferredCountry = getSavedCountry(context)
        }
        return preferredCountry
    }

    /**
     * Entry point for a position update. It does nothing until isUpdateNeeded allows it. It then
     * resolves the coordinates, or, when both are exactly 0.0 (taken as no fix), goes straight to
     * network and locale detection. The 0,0 path writes no check time, so the next call passes the
     * interval test again.
     */
    fun checkCountry(context: Context, lat: Double, lon: Double, updateTimeout: Duration, source: String) {
        Logger2.info("CountryUtils", "check country from $source")
        if (!isUpdateNeeded(context, updateTimeout)) {
            return
        }

        if (lat == 0.0 && lon == 0.0) {
            detectAndStoreCountry(context, null, source)
            return
        }

        resolveCountryAt(context, lat, lon, object : CountryCallback {

            override fun onSuccess(countryCode: String) {
                val countryPrefs = CountryPreferences.get(context)
                // Read before the write below so that changeCountry receives the previous country
                // and can skip the no-change case.
                val fromCountry = getSavedCountry(context)
                countryPrefs.edit().putString(CountryPreferences.keyCountry, countryCode).apply()
                // Runs on the geocoder thread when the box lookup was ambiguous, or synchronously
                // on the caller's thread when exactly one box matched.
                changeCountry(context, fromCountry, countryCode, source, "Геокодер")
            }

            // The candidate list from the box lookup is passed on only as the fallback used when
            // network and locale detection fail.
            override fun onAmbiguous(rideCountries: List<String>) {
                detectAndStoreCountry(context, rideCountries, source)
            }
        })
    }

    /**
     * Stamps the check time before resolving, so a failed or slow geocoder lookup still counts as
     * a check and is not retried until the timeout passes. Exactly one match is reported at once.
     * Zero or several candidates, for example a point inside two overlapping boxes, go to the
     * geocoder together with that list.
     */
    fun resolveCountryAt(context: Context, lat: Double, lon: Double, callback: CountryCallback) {
        val countryPrefs = CountryPreferences.get(context)
        countryPrefs.edit().putLong(CountryPreferences.keyLastCheck, DateTime.now().millis).apply()

        val countryCodes: List<String> = findCountriesAt(lat, lon)

        if (countryCodes.size == 1) {
            callback.onSuccess(countryCodes[0])
        } else {
            detectCountryAsync(context, lat, lon, callback, countryCodes)
        }
    }

    /**
     * Detects the country without a position: from the mobile network's country on non-CDMA
     * phones, otherwise from the device locale. Example on a first run with no network country and
     * locale country "DE": "DE" is tracked with method "Локаль", "de" is stored, and
     * changeCountry("", "de", ...) runs.
     */
    fun detectAndStoreCountry(context: Context, rideCountries: List<String>?, source: String) {
        val countryPrefs = CountryPreferences.get(context)
        val editor = countryPrefs.edit()

        val fromCountry = getSavedCountry(context)
        // The method label passed to changeCountry starts as "Исключение" only on a first
        // detection; the successful branches below overwrite it.
        var countryMethod = if (fromCountry.isEmpty()) "Исключение" else ""
        var error: Exception? = null
        var countryCode = ""
        try {
            // phone type 1 - GSM
            // phone type 2 - CDMA
            val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // networkCountryIso is read only on non-CDMA phones; when it is empty, the locale
            // branch runs instead.
            if (telephonyManager.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = telephonyManager.networkCountryIso
                if (countryCode.isNotEmpty()) {
                    countryCode = countryCode.lowercase(Locale.ENGLISH)
                }
                Logger2.debug("CountryUtils", "checkCountry by phone = $countryCode, phone type = ${telephonyManager.phoneType}")
            }
            if (countryCode.isNotEmpty()) {
                countryMethod = "Телефон"

                // The detection method is reported to analytics only on the first detection, so
                // routine rechecks are not counted again.
                if (fromCountry.isEmpty()) {
                    AnalyticsHelper.trackCountry(countryCode, countryMethod)
                }
            } else {
                val locale = CommonUtils.getLocale(context)
                countryCode = locale.country
                Logger2.debug("CountryUtils", "checkCountry by config = $countryCode, country = ${locale.displayCountry}, language = ${locale.displayLanguage}")

                // An existing saved country is kept rather than replaced by the locale.
                // changeCountry with equal from and to returns without effect, and nothing is
                // written.
                if (fromCountry.isNotEmpty()) {
                    changeCountry(context, fromCountry, fromCountry, source, countryMethod)
                    return
                }

                countryMethod = "Локаль"
                // The code is tracked as the locale reports it, before lowercasing, and then
                // stored in lowercase like the other paths.
                AnalyticsHelper.trackCountry(countryCode, countryMethod)

                countryCode = countryCode.lowercase(Locale.ENGLISH)
            }
        } catch (e: Exception) {
            error = e
            countryCode = fromCountry
        }

        // The store step runs only when detection succeeded; a failed write also switches to the
        // error branch.
        if (error == null) {
            try {
                editor.putString(CountryPreferences.keyCountry, countryCode).apply()
            } catch (e: Exception) {
                error = e
            }
        }

        var toCountry = countryCode
        // The fallback is the first candidate from the box lookup, or "ru" when there are none,
        // and it is applied only when no country was saved. With an earlier country, toCountry
        // stays equal to it and changeCountry does nothing.
        if (error != null) {
            // the fallback method is only reported to analytics, the change keeps countryMethod
            var trackMethod = "Исключение"
            val fallbackCountry: String
            if (!rideCountries.isNullOrEmpty()) {
                fallbackCountry = rideCountries[0]
                trackMethod = "Границы"
            } else {
                fallbackCountry = "ru"
            }

            Logger2.error("CountryUtils", "Set country to $fallbackCountry", error)

            if (fromCountry.isEmpty()) {
                AnalyticsHelper.trackCountry(fallbackCountry, trackMethod)
                editor.putString(CountryPreferences.keyCountry, fallbackCountry).apply()
                toCountry = fallbackCountry
            }
        }


        // Reached on every path except the locale one that returned early, including after errors;
        // when the country has not changed, changeCountry returns at once.
        changeCountry(context, fromCountry, toCountry, source, countryMethod)
    }

    /**
     * Result of resolving a position. onSuccess gets one lowercase code; onAmbiguous gets the box
     * candidates, possibly empty, when no single answer was found. Either method may be invoked on
     * a worker thread.
     */
    interface CountryCallback {
        fun onSuccess(countryCode: String)
        fun onAmbiguous(rideCountries: List<String>)
    }

    fun detectCountryAsync(
    context: Context,
    lat: Double,
    lon: Double,
    action: CountryCallback,
    rideCountries: List<String>
    ) {
        // Starts a new thread for each call because Geocoder.getFromLocation blocks on I/O, so the
        // callback runs on that thread, not the main thread.
        Thread { detectCountryByGeocoder(context, action, lat, lon, rideCountries) }.start()
    }


    /**
     * Runs on the worker thread. The geocoder uses Locale.US so that countryName can be compared
     * with the English text below, and only the first address is used.
     */
    private fun detectCountryByGeocoder(
    context: Context,
    action: CountryCallback,
    lat: Double,
    lon: Double,
    rideCountries: List<String>
    ) {
        val geocoder = Geocoder(context, Locale.US)

        // Stays "ru" on the rectangle branch below, which bypasses the geocoder.
        var finalCountry = "ru"
        var state: String? = null
        var city: String? = null

        val address: Address?
        try {
            // Points in this fixed rectangle resolve to "ru" without a geocoder call, with region
            // and city both recorded as "Crimea".
            if (lat in 44.0325..46.0572 && lon in 32.0405..36.8745) {
                //Crimea
                Logger2.debug("CountryUtils", "checkCountry for Crimea set Russia")
                state = "Crimea"
                city = "Crimea"
            } else {
                val addresses = geocoder.getFromLocation(lat, lon, 1)

                address = if (addresses != null && addresses.isNotEmpty()) {
                    try {
                        addresses[0]
                    } catch (e: IndexOutOfBoundsException) {
                        Logger2.error("CountryUtils", "Get address", e)
                        null
                    }
                } else {
                    null
                }

                val code = address?.countryCode

                // A purely numeric countryCode is rejected like a missing one and reported as
                // ambiguous, so checkCountry falls back to detectAndStoreCountry.
                if (address != null && code != null && !code.matches("""\d+""".toRegex())) {
                    finalCountry = code.lowercase(Locale.ENGLISH)

                    Logger2.debug(
                        "CountryUtils",
                        "checkCountry by geo coder = $finalCountry, name = ${address.countryName}"
                    )

                    // Either form counts as Russia: the English country name from the US-locale
                    // geocoder, or a three-letter "rus" code, is normalized to "ru".
                    if (address.countryName == "Russian Federation" || finalCountry == "rus") {
                        finalCountry = "ru"
                    }

                    // A disagreement with the box candidates is only logged; the geocoder's answer
                    // is still used.
                    if (!rideCountries.contains(finalCountry)) {

                        Logger2.error(
                            "CountryUtils", Exception(
                                "$finalCountry not in ${rideCountries.joinToString()} for $lat, $lon"
                            )
                        )
                    }

                    state = address.adminArea
                    city = address.locality
                } else {
                    Logger2.error(
                        "CountryUtils", Exception(
                            "geo coder return ${address?.countryCode ?: "null address"} for $lat, $lon"
                        )
                    )

                    // Returns before the Firebase properties below, so no region or city is sent
                    // for this lookup.
                    action.onAmbiguous(rideCountries)
                    return
                }
            }
            // Region and city go to Firebase as user properties before the callback, as an empty
            // string when the geocoder gave none.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.setUserProperty("region", state ?: "")
            firebaseAnalytics.setUserProperty("city", city ?: "")
            action.onSuccess(finalCountry)
        } catch (e: IOException) {
            e.printStackTrace()
            action.onAmbiguous(rideCountries)
        }
    }

    /**
     * Applies the side effects of a country change. Callers write the new code to preferences
     * before calling, which matters because the units setting below reads it back through
     * isUnitedKingdom rather than using toCountry.
     */
    private fun changeCountry(
    context: Context,
    fromCountry: String,
    toCountry: String,
    source: String,
    countryMethod: String
    ) {
        var toCountry = toCountry
        if (Flavor.flavor.isRadarDetector) {
            val flavorCountry = ""
            if (flavorCountry.isNotEmpty()) {
                toCountry = flavorCountry
            }
        }

        // Equal codes mean nothing changed, so no settings, currency or analytics are touched; the
        // comparison is case-sensitive.
        if (fromCountry == toCountry) {
            return
        }

        Logger2.debug("CountryUtils", "update country from $fromCountry to $toCountry")

        // The savings currency follows the new country. A code with no resolvable currency keeps
        // the old currency and is reported as unsupported.
        val toCurrency = getCurrency(toCountry)
        if (toCurrency != null) {
            val preferences = StatisticsPrefs.accessor.forContext(context)
            preferences.createEditor().putString(StatisticsPrefs.economyCurrencyKey, toCurrency.currencyCode)
                .apply()
        } else {
            AnalyticsHelper.trackUnsupportedCountry(toCountry)
        }

        val store = Settings2.get(context)

        val countryPrefs = CountryPreferences.get(context)
        // getPreferredCountry relies on this value. It is written only on the first change; later
        // changes set the firstCountryChange flag once instead.
        val firstCountry = countryPrefs.getFirstCountry()
        if (firstCountry.isNullOrEmpty()) { // Первая страна
            countryPrefs.edit().putString(CountryPreferences.keyFirstCountry, toCountry)
                .apply()
            val toCountryLow = toCountry.lowercase(Locale.ENGLISH)
            if (toCountryLow == "ru") {
                // For a first country of "ru", a stored speedExceedValue of 1 is replaced by 19;
                // any other stored value is left unchanged.
                val isDefaultExceed = store.getSpeedExceedValue() == 1
                if (isDefaultExceed) {
                    store.edit().putInt("speedExceedValue", 19).apply()
                }
            }

            AppContainer.instance.getAnalytics().updateUserProperties(mapOf("Первая страна" to toCountry))
        } else {
            val settings = Settings2.get(context)
            if(!settings.isFirstCountryChange)
                settings.edit().putBoolean("firstCountryChange", true).apply()
        }

        // Written on every change: 1 when the saved country is "gb", 0 otherwise, so leaving the
        // United Kingdom also resets it.
        store.edit().putInt("units", (if (isUnitedKingdom(context)) 1 else 0)).apply()

        AnalyticsHelper.trackCountryChange(context, fromCountry, toCountry, source, countryMethod)
    }


    /**
     * Builds a region-only Locale from the code; Locale uppercases the country, so "de" yields
     * EUR. An unknown region code makes Currency.getInstance throw, which is caught here, and null
     * or empty input also gives null.
     */
    fun getCurrency(country: String?): Currency? {
        if (country != null && country.isNotEmpty()) {
            try {
                val locale = Locale("", country)
                return Currency.getInstance(locale)
            } catch (e: IllegalStateException) {
                Logger2.error("CountryUtils", "get currency failed for country = $country", e)
            } catch (e: IllegalArgumentException) {
                Logger2.error("CountryUtils", "get currency failed for country = $country", e)
            }
        }
        return null
    }

    /**
     * Maps each currency to one locale that uses it. When several locales share a currency, the
     * last one in getAvailableLocales order wins. Locales without a country make
     * Currency.getInstance throw and are skipped with a warning. The whole list is scanned on
     * every call.
     */
    fun buildCurrencyLocaleMap(): Map<Currency, Locale> {
        val map: MutableMap<Currency, Locale> = HashMap()
        val locales = Locale.getAvailableLocales()
        for (locale in locales) {
            try {
                val currency: Currency = Currency.getInstance(locale)
                map[currency] = locale
            } catch (e: IllegalArgumentException) {
                Logger2.warn("CountryUtils", "getCurrencyLocaleMap failed for ${locale.country}")
            }
        }
        return map
    }

    /**
     * Requires the saved country to resolve to a currency. An empty or unsupported code makes
     * getCurrency return null, and the !! then throws a NullPointerException.
     */
    fun getCountryCurrencySymbol(context: Context): String {
        return getCurrencySymbol(getCurrency(getSavedCountry(context))!!.currencyCode)
    }

    /**
     * Five common currencies use fixed symbols. Any other currency takes its symbol as shown in a
     * locale that uses it, and a currency with no mapped locale is shown as its code. The code
     * must be a valid ISO 4217 code, because Currency.getInstance throws otherwise.
     */
    fun getCurrencySymbol(currencyCode: String): String {
        if (currencyCode.isEmpty()) {
            return ""
        }

        when (currencyCode) {
            "RUB" -> return "₽"
            "GBP" -> return "£"
            "USD" -> return "$"
            "EUR" -> return "€"
            "PLN" -> return "zł"
        }

        val currency = Currency.getInstance(currencyCode)

        val currencyMap = buildCurrencyLocaleMap()
        val symbol: String

        if (currencyMap.containsKey(currency)) {
            symbol = currency.getSymbol(currencyMap[currency])
        } else {
            symbol = currencyCode
        }

        return symbol
    }

    /**
     * Returns every code whose rectangle contains the point, edges included, in table order; an
     * empty list means no box matched. Example: (50.0, 10.0) lies in the "de" box (47.27..54.93,
     * 5.87..15.07) and in no other, giving ["de"].
     */
    fun findCountriesAt(latitude: Double, longitude: Double): List<String> {
        return COUNTRY_BOUNDS
            .filter { info -> latitude <= info.maxLat && info.minLat <= latitude && longitude <= info.maxLon && info.minLon <= longitude }
            .map { obj -> obj.country }
    }

    /**
     * Expects the array layout of loadCountryBounds: [0] minLat, [1] minLon, [2] maxLat, [3]
     * maxLon. On each axis, a country qualifies when the box lies wholly within its range or when
     * one of its edges falls inside the box. It is included when both axes qualify, so a box
     * strictly inside the "de" rectangle passes the first test on both axes.
     */
    fun findCountriesInBox(bounds: DoubleArray): List<String> {
        val result: MutableList<String> = ArrayList()
        val maxLat = bounds[2]
        val minLat = bounds[0]
        val minLon = bounds[1]
        val maxLon = bounds[3]

        for (it in COUNTRY_BOUNDS) {
            val sameLatBounds = minLat in it.minLat..it.maxLat && maxLat in it.minLat..it.maxLat
            val cantInLatBounds = (it.minLat in minLat..maxLat || it.maxLat in minLat..maxLat)

            val sameLonBounds = minLon in it.minLon..it.maxLon && maxLon in it.minLon..it.maxLon
            val cantInLonBounds = it.minLon in minLon..maxLon || it.maxLon in minLon..maxLon

            if ((sameLatBounds || cantInLatBounds) && (sameLonBounds || cantInLonBounds)) {
                result.add(it.country)
            }
        }

        return result
    }

    /**
     * Matches the code ignoring case and uses strict comparisons, so a point exactly on an edge
     * counts for findCountriesAt but not here; an unknown code gives false.
     */
    fun isInCountryBounds(country: String, lat: Double, lon: Double): Boolean {
        return COUNTRY_BOUNDS.find { e -> e.country.equals(country, ignoreCase = true) }?.let {
            lon > it.minLon && lon < it.maxLon && lat > it.minLat && lat < it.maxLat
        } ?: false
    }

    /**
     *
     * [bounds] - массив (minLat, minLon, maxLat, maxLon)
     */
    fun loadCountryBounds(country: String, bounds: DoubleArray) {
        // Writes into the caller's array, which needs at least four elements. The code must match
        // exactly, including case, and an unknown code leaves the array as it was.
        for (countryBounds in COUNTRY_BOUNDS) {
            if (countryBounds.country == country) {
                bounds[2] = countryBounds.maxLat
                bounds[0] = countryBounds.minLat
                bounds[1] = countryBounds.minLon
                bounds[3] = countryBounds.maxLon
                return
            }
        }
    }

    /**
     * Applies only to the SmartDriver flavor, and the Settings2 override wins. Otherwise the first
     * recorded country decides, so a later move does not change the answer.
     */
    fun isCentralAsianCountry(context: Context): Boolean {
        if (!Flavor.flavor.isSmartDriver) {
            return false
        }
        val settings = Settings2.get(context)
        if (settings.isCentralAsiaOverride) {
            return true
        }

        val country = getPreferredCountry(context).lowercase(Locale.ENGLISH)
        return country in listOf("tj", "tm")
    }

    /**
     * Run at startup. When no country is saved yet, detectAndStoreCountry fills it from the
     * network or the locale. If the country is still empty, the savings currency is forced to
     * "RUB". Otherwise the currency is set from the country only when none is stored, again
     * falling back to "RUB". Any exception is logged and startup goes on.
     */
    fun initCountry(context: Context) {
        try {
            var country = getSavedCountry(context)
            if (country.isEmpty()) {
                detectAndStoreCountry(context, null, "Начальное определение")
                country = getSavedCountry(context)
            }

            val statistics = StatisticsPrefs.accessor.forContext(context)

            if(country.isEmpty()) {
                Logger2.error("CountryUtils", Exception("Country code is empty on app init"))
                statistics.createEditor().putString(StatisticsPrefs.economyCurrencyKey, "RUB").apply()
            } else if (statistics.getEconomyCurrency().isEmpty()) {
                statistics.createEditor().putString(StatisticsPrefs.economyCurrencyKey, getCurrency(country)?.currencyCode ?: kotlin.run {
                    Logger2.error("CountryUtils", Exception("Currency is null"))
                    "RUB"
                }).apply()
            }
        } catch (e: Exception) {
            Logger2.error("CountryUtils", "init country failed", e)
        }
    }
}
