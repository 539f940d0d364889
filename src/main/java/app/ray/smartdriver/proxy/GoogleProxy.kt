/*
 * Wraps Firebase Remote Config in a lazily created singleton. Each getter first looks its key up
 * in an in-memory override map and falls back to Firebase only when the key is absent. The map
 * starts empty. Only fetchAndActivate2 replaces it, after Firebase's fetch finishes, with what
 * GoogleProxyPrefs holds. check() writes those prefs from the user backend, so a checked config
 * takes effect on the next fetchAndActivate2. Every server default is built on serverUrl.
 */
package app.ray.smartdriver.proxy

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote config of the app: a value comes from the proxy config (GoogleProxyPrefs, loaded on each
 * fetch) when that holds the key, else from Firebase Remote Config, whose defaults are
 * [getDefaultConfig].
 */
class GoogleProxy private constructor(private val remote: FirebaseRemoteConfig) {
    /**
     * Replaced as a whole map in the fetch callback and read from any thread, so it is volatile
     * and never changed in place.
     */
    @Volatile
    private var proxyConfig: Map<*, *> = emptyMap<String, Any>()

    /**
     * Any non-null override is turned into text, so a number 5 gives "5".
     */
    fun getStringValue(key: String): String = proxyConfig[key]?.toString() ?: remote.getString(key)

    /**
     * An override may be a number or text: 12.7 gives 12 by truncation, "42" gives 42, and
     * non-numeric text throws NumberFormatException.
     */
    fun getLongValue(key: String): Long = when (val v = proxyConfig[key]) {
        is Number -> v.toLong()
        null -> remote.getLong(key)
        else -> v.toString().toLong()
    }

    /**
     * Text such as "0.5" gives 0.5, and non-numeric text throws NumberFormatException.
     */
    fun getDoubleValue(key: String): Double = when (val v = proxyConfig[key]) {
        is Number -> v.toDouble()
        null -> remote.getDouble(key)
        else -> v.toString().toDouble()
    }

    /**
     * toBoolean is true only for "true" in any case, so an override of 1 or "yes" reads as false
     * instead of falling back to Firebase.
     */
    fun getBooleanValue(key: String): Boolean = proxyConfig[key]?.toString()?.toBoolean() ?: remote.getBoolean(key)

    /** Fetches and activates remote config, takes the stored proxy config, then runs [onComplete]. */
    fun fetchAndActivate2(c: Context, onComplete: () -> Unit) {
        // The listener captures the application context, not the passed one, so it does not hold
        // an activity that may already be gone.
        val context = c.applicationContext ?: c
        // A complete listener runs on success and on failure, so the stored proxy config is loaded
        // and onComplete runs even when the fetch fails.
        remote.fetchAndActivate().addOnCompleteListener {
            proxyConfig = GoogleProxyPrefs.Companion().fromContext(context).getConfig()
            onComplete()
        }
    }

    companion object {
        /** Base of every server URL default: the local stub server unless `stubs.url` says otherwise. */
        @JvmStatic
        val serverUrl: String
            get() = System.getProperty("stubs.url") ?: "http://127.0.0.1:8089/"

        /**
         * Created on the first getInstance call, which also registers getDefaultConfig as the
         * Firebase defaults.
         */
        private val shared: GoogleProxy by lazy {
            val remote = FirebaseRemoteConfig.getInstance()
            remote.setDefaultsAsync(getDefaultConfig())
            GoogleProxy(remote)
        }

        @JvmStatic
        fun getInstance(): GoogleProxy = shared

        /** The value of each key the app reads, until a fetch or the proxy config gives another. */
        @JvmStatic
        fun getDefaultConfig(): Map<String, Any> {
            val url = serverUrl
            // Whole numbers are Long and fractions are Double, to match getLongValue and
            // getDoubleValue. Structured settings are JSON strings that their readers parse.
            return hashMapOf(
                // servers
                "api_users_url" to url + "_ah/api/users/v1/",
                "api_points_url" to url + "_ah/api/points/v1/",
                "osago_api_url" to url + "insapp/",
                "osago_api_token" to "local",
                "osago_web" to url + "osago/web/",
                "osago_url" to url + "osago/",
                "benzuber_api_url" to url + "benzuber/",
                "benzuber_pay_base_url" to url + "benzuber/pay",
                "fines_url" to url + "fines/",
                "radarbase_url_legacy" to url + "radarbase/legacy/",
                "radarbase_data_url" to url + "radarbase/data/",
                // features
                "benzuber_enabled" to true,
                "benzuber_valid_days" to 30L,
                "disable_support_chat" to false,
                "feature_use_binder" to false,
                "stories_enabled" to false,
                "stories" to "[]",
                "adv_texkom" to "",
                "tinkoff_fps" to false,
                "tinkoff_purchases" to "{}",
                "discount" to "{\"default\":true,\"show_lifetime\":false,\"test\":false,\"startTime\":0,\"endTime\":0}",
                "last_stable_version" to 0L,
                "gas_service_settings_ride_minutes" to -1L,
                "gas_service_account_ride_minutes" to -1L,
                "activation_activity_detection_interval" to 60000L,
                "activation_activity_detection_timeout" to 300000L,
                "fines_pay_steps" to "{}",
                "osago_hide_insurers" to "{\"fast\":[],\"full\":[]}",
                "osago_minimal_bonus" to 0.0,
                "osago_min_days_to_activate" to 4L,
                // radar base and warnings
                "gps_lost_timeout" to 20000L,
                "average_speed_section_distance_limit" to 50000L,
                "radar_reverse_distance" to 100.0,
                "radar_max_bearing_diff" to 45.0,
                "radar_beam_alpha" to 30.0,
                "radar_beam_dx" to 30.0,
                "radar_beam_dx_min" to 10.0,
                "radar_beam_drift" to 0.0,
                "radarbase_send_all_as_mobile" to false,
                "radarbase_level" to 1L,
                "radarbase_level_ambush" to 1L,
                "radarbase_levels" to "[{\"all_rides_duration\":0,\"purchase\":false},{\"all_rides_duration\":600,\"purchase\":false},{\"all_rides_duration\":3000,\"purchase\":false},{\"all_rides_duration\":6000,\"purchase\":true}]",
                "radarbase_version" to "1",
            )
        }
    
        /**
         * Asks the user backend for this user's proxy config ([configKey]: the account's id) and
         * stores it (GoogleProxyPrefs), where the next fetchAndActivate2 takes it from. Failures
         * keep the stored config.
         */
        suspend fun check(c: Context, configKey: String) {
            // Any exception, including a network failure inside execute, is logged and swallowed.
            // The caller sees no error, and the stored config stays as it was.
            try {
                // The country is lowercased with English rules, so "RU" gives "ru". The language
                // is the three-letter ISO code, such as "rus".
                val locale = java.util.Locale.getDefault()
                val request = app.ray.smartdriver.user.backend.models.ConfigRequest(
                    userCountry = locale.country.lowercase(java.util.Locale.ENGLISH),
                    userLanguage = locale.isO3Language,
                    deviceOsVersion = android.os.Build.VERSION.SDK_INT.toLong(),
                    userId = configKey,
                    deviceId = app.ray.smartdriver.user.backend.User.getDeviceId(c),
                    deviceOs = app.ray.smartdriver.user.backend.models.DeviceOs.Android,
                    appVersion = 2136623L,
                    applicationId = c.packageName
                )
                // The blocking execute() runs on the IO dispatcher, and the function resumes on
                // the caller's context afterwards.
                val response = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    app.ray.smartdriver.user.backend.UserApi.CONFIG.getConfig(request).execute()
                }
                val body = response.body()
                // Only a successful, non-blank body replaces the stored config, and lastCheck
                // records the time of that replacement.
                if (response.isSuccessful && !body.isNullOrBlank()) {
                    GoogleProxyPrefs.Companion().fromContext(c).openEditor()
                        .putString("config", body)
                        .putLong("lastCheck", System.currentTimeMillis())
                        .apply()
                }
            } catch (e: Exception) {
                app.core.Logger2.error("GoogleProxy", "config check failed", e)
            }
        }
    }
}
