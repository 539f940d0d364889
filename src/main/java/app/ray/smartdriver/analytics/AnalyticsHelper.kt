package app.ray.smartdriver.analytics

import android.content.Context
import android.os.Bundle
import app.core.Logger2
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

/**
 * The app's analytics events. Each event is logged and, once [attach] has given a context, sent
 * to Firebase Analytics with its properties.
 */
object AnalyticsHelper {
    private const val TAG = "AnalyticsHelper"

    @Volatile
    private var context: Context? = null

    /** Where a radar base was read from. */
    enum class DataSource { Internet, Cache, Assets, Unknown }

    @JvmStatic
    fun attach(c: Context) {
        context = c.applicationContext ?: c
    }

    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, properties: JSONObject? = null) {
        Logger2.debug(TAG, if (properties == null) name else "$name $properties")
        val c = context ?: return
        val params = Bundle()
        properties?.keys()?.forEach { key -> params.putString(key, properties.opt(key)?.toString()) }
        FirebaseAnalytics.getInstance(c).logEvent(name, params)
    }
}
