package app.core

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** The device's advertising id, from Google Play services. */
object AdvertisingInfoProvider {
    class AdvertisingInfo(val advertisingId: String?, val isLimitAdTrackingEnabled: Boolean)

    private val executor = Executors.newSingleThreadExecutor()

    /** Play services are there to answer. */
    @JvmStatic
    fun isAvailable(c: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS

    /** Read on a worker thread (the client blocks); the future fails with the client's error. */
    @JvmStatic
    fun getAdvertisingInfoFuture(c: Context): Future<AdvertisingInfo?> {
        val context = c.applicationContext ?: c
        return executor.submit<AdvertisingInfo?> {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            AdvertisingInfo(info.id, info.isLimitAdTrackingEnabled)
        }
    }
}
