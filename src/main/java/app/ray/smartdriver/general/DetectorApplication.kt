package app.ray.smartdriver.general

import android.app.Application
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.core.AccountLocalDataSource
import app.core.AppContainer
import app.core.AppManager
import app.core.Logger2
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.detection.mobile.MobilePointsSync
import app.ray.smartdriver.user.backend.UserApi
import app.ray.smartdriver.camera.recorder.CameraRecorder
import kotlinx.coroutines.MainScope

/**
 * The Application: builds AppContainer once and is its manager (ride running, stop, reports).
 */
class DetectorApplication : Application(), AppManager {
    private var rideRunning = false
    private var volumeCheckNeeded = true

    override fun onCreate() {
        super.onCreate()
        app = this
        AnalyticsHelper.attach(this)
        ensureInitialized()
        CountryUtils.initCountry(this)
        // the user backend's clients (referral, push token, fines...) and the points API client are built once here
        UserApi.initApi()
        MobilePointsSync.sender.initApi()
    }

    override fun isRunning(): Boolean = rideRunning

    override fun setRideRunning(running: Boolean) {
        rideRunning = running
        rideActive.postValue(running)
    }

    /** Starts the ride service in the foreground. */
    fun startDetector(from: String, quickLaunch: String?) {
        val intent = Intent(this, RideService::class.java)
            .putExtra("from", from)
            .putExtra("quickLaunch", quickLaunch)
        ContextCompat.startForegroundService(this, intent)
    }

    override fun stop(from: String, listener: CameraRecorder.ResultListener?) {
        Logger2.info("DetectorApplication", "stop from $from")
        stopService(Intent(this, RideService::class.java))
        // the service stops later (onDestroy); the ride counts as stopped from here, as the
        // recorder's listener reads it
        setRideRunning(false)
        stopRecording(from, listener)
    }

    override fun stopRecording(from: String, listener: CameraRecorder.ResultListener?) {
        val recorder = AppContainer.recorderService
        if (recorder != null && recorder.isRecording) {
            Logger2.info("DetectorApplication", "stop recording from $from")
            recorder.stopRecording(this, listener)
        } else {
            listener?.onResult(true, 0)
        }
    }

    override fun report(message: String, isError: Boolean, error: Throwable?, recorderState: Int, details: String?) {
        val text = "$message, recorder state $recorderState" + (if (details != null) ", $details" else "")
        if (isError) Logger2.error("DetectorApplication", text, error ?: Exception(message))
        else Logger2.info("DetectorApplication", text)
    }

    override fun isVolumeCheckNeeded(): Boolean = volumeCheckNeeded

    override fun setVolumeCheckNeeded(needed: Boolean) {
        volumeCheckNeeded = needed
    }

    companion object {
        private var app: DetectorApplication? = null

        /** Whether a ride runs, for screens that follow it (the main screen's banner). */
        @JvmStatic
        val rideActive = MutableLiveData(false)

        /**
         * Builds AppContainer once; screens call it before super.onCreate.
         */
        @JvmStatic
        fun ensureInitialized() {
            val application = app ?: return
            synchronized(AppContainer.instance) {
                if (AppContainer.initialized) return
                AppContainer.instance.initialize(
                    application, MainScope(), Logger2, AccountLocalDataSource(application)
                )
            }
        }
    }
}
