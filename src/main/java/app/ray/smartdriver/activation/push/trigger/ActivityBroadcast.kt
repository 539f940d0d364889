/*
 * Manages one Google Play services activity recognition session through a lazily created shared
 * instance. start builds and connects a GoogleApiClient. onConnected then requests updates,
 * delivered as a broadcast PendingIntent, and records the start time. stop removes the updates,
 * disconnects, and clears the client, the context and the start time. The fields are shared
 * between these synchronized calls, and start does nothing while a client exists, so a new session
 * needs stop first.
 */
package app.ray.smartdriver.activation.push.trigger

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.core.ActivationSettings
import app.core.Logger2
import app.core.PreferencesStore
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.proxy.GoogleProxy
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.ActivityRecognition
import org.joda.time.DateTime

class ActivityBroadcast : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private var apiClient: GoogleApiClient? = null
    private var pendingIntent: PendingIntent? = null
    private var context: Context? = null

    @Synchronized
    override fun onConnected(bundle: Bundle?) {
        val context = context
        if (context != null) {
            Logger2.info(TAG, "onConnected")

            // The PendingIntent is built once and kept across stop, so later sessions reuse the
            // same one.
            if (pendingIntent == null)
                pendingIntent = PendingIntent.getBroadcast(
                    context,
                    2001,
                    Intent("app.ray.smartdriver.general.ACTION_ACTIVITY_RECOGNITION"),
                    CommonUtils.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)
                )

            // The interval is read from remote configuration on every connect, so a changed value
            // applies from the next session.
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(apiClient!!, detectionInterval, pendingIntent!!)

            PreferencesStore.of(context).editor()
                .putLong(PreferencesStore.LastStartKey, DateTime.now().millis)
                .apply()
        }

        if (context == null) {
            Logger2.error(TAG, Exception("context is null even methods are synchronised"))
        }
    }

    override fun onConnectionSuspended(cause: Int) {
        Logger2.info(TAG, "onConnectionSuspended")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Logger2.error(TAG, Exception("onConnectionFailed: ${connectionResult.errorCode}${connectionResult.errorMessage}"))
    }

    @Synchronized
    fun start(context: Context) {
        if (apiClient != null) {
            Logger2.info(TAG, "skip start, googleApiClient already exists")
            return
        }

        Logger2.info(TAG, "start")

        this.context = context

        // Callbacks are registered on the shared instance rather than on this object.
        apiClient = GoogleApiClient.Builder(context)
            .addApi(ActivityRecognition.API)
            .addConnectionCallbacks(instance)
            .addOnConnectionFailedListener(instance)
            .build()

        apiClient!!.connect()

        val preferences = PreferencesStore.of(context)
        // Each start that builds a client raises the stored count by one, for example from 4 to 5,
        // and that number goes to analytics.
        val count = preferences.count + 1
        preferences.editor()
            .putInt(PreferencesStore.CountKey, count)
            .apply()

        AnalyticsHelper.onActivityDetectionStarted(count)
    }

    @Synchronized
    fun stop(context: Context, reason: String) {
        Logger2.info(TAG, "stop")

        val preferences = PreferencesStore.of(context)
        val apiClient = apiClient

        // Without a client no updates were requested, so only the fields and the stored start time
        // are reset, and no stop event goes to analytics.
        if (apiClient != null) {
            val pendingIntent = pendingIntent
            if (pendingIntent != null) {
                ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(apiClient, pendingIntent)
            }
            apiClient.disconnect()
            AnalyticsHelper.onActivityDetectionStopped(
                preferences.count,
                ActivationSettings.getSessionStart(preferences),
                reason
            )
        }

        this.apiClient = null

        // The start time is reset to 0 on every stop, even when no session was running.
        preferences.editor()
            .putLong(PreferencesStore.LastStartKey, 0)
            .apply()

        this.context = null
    }

    companion object {
        private const val TAG = "ActivityBroadcast"

        val instance: ActivityBroadcast by lazy {
            ActivityBroadcast()
        }

        private val detectionInterval: Long
            get() = GoogleProxy.getInstance().getLongValue("activation_activity_detection_interval")
    }
}
