/*
 * Receives broadcasts from three supported car launchers and connects them to the running app.
 * onReceive finds the launcher from the intent action, saves it in settings, and reads the
 * location, focus and command extras. It may then stop the manager, reply with a status broadcast,
 * pass the location to the location subscriber, and switch the UI state between background and
 * launcher. The companion reads back the saved launcher and turns package ids into display names.
 */
package app.ray.smartdriver.general

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle

import androidx.core.os.bundleOf

import app.core.AppContainer
import app.core.Settings2
import app.core.Logger2

import app.ray.smartdriver.activation.push.trigger.BluetoothListener
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.camera.recorder.CameraRecorder
import app.ray.smartdriver.settings.BackgroundMode
import app.ray.smartdriver.tracking.model.LocationStatus
import app.ray.smartdriver.ui.CurrentUiState

class LauncherReceiver : BroadcastReceiver() {

    /*
    Launcher ids:
    Agama: altergames.carlauncher
    Car Launcher: com.autolauncher.motorcar
    Car Launcher Free: com.autolauncher.motorcar.free
     */
    override fun onReceive(context: Context, intent: Intent) {
        var launcherPackage = ""
        // The action must be a known id plus ".RADAR_BROAD", for example
        // "com.autolauncher.motorcar.RADAR_BROAD". A match saves that id under "launcher". Any
        // other action leaves the package empty, and the broadcast is rejected below.
        for (id in arrayOf(
            "altergames.carlauncher",
            "com.autolauncher.motorcar",
            "com.autolauncher.motorcar.free"
        )) {
            if (intent.action == id + ".RADAR_BROAD") {
                Settings2.get(context).edit().putString("launcher", id).apply()
                launcherPackage = id
            }
        }
        if (launcherPackage.isEmpty()) {
            Logger2.warn("Launcher", "Unknown launcher broadcast rejected")
            return
        }
        if (intent.action == launcherPackage + ".RADAR_BROAD") {
            val agama = launcherPackage == "altergames.carlauncher"
            // Agama puts "agama_" before its extra names, so it sends "agama_location" where the
            // other launchers send "location". A missing command reads as -1, which matches none
            // of the commands handled below.
            val prefix = if (agama) "agama_" else ""
            val location = intent.getParcelableExtra<Location>(prefix + "location")
            val focus = intent.getBooleanExtra(prefix + "focus", false)
            val command = intent.getIntExtra(prefix + "command", -1)
            val latitude = location?.latitude
            val longitude = location?.longitude
            Logger2.info("Launcher", "latitude: $latitude, longitude:  $longitude, " +
                    "focus: $focus, command: $command")
            when (command) {
                // Command 10 stops the manager only if it is running, and LauncherCommandCallback
                // receives the outcome.
                10 -> {
                    AppContainer.instance.let {
                    if (it.manager.isRunning()) it.manager
                        .stop("Команда от лаунчера", LauncherCommandCallback())
                    }
                }
                20 -> {
                    AppContainer.instance.let {
                        // -1: not running, 0: running without GPS, 1: running with GPS
                        var i = -1
                        if (it.manager.isRunning())
                            i = if (it.locationChangedSubscriber.status != LocationStatus.UseGps)
                                0 else 1
                        // The reply goes only to the launcher's own package, so other apps do not
                        // receive it.
                        context.sendBroadcast(Intent().apply {
                                action = "app.ray.radar.ALERT_UPDATE"
                                putExtra("status", i)
                                `package` = launcherPackage
                            })
                    }
                }
            }
            // Everything below runs only while the ride service exists; without it the location,
            // focus and command 1 are ignored.
            val trackingService = AppContainer.instance.rideService
            if (trackingService != null) {
                if (location != null) {
                    val listener = AppContainer.instance.locationChangedSubscriber
                    // The launcher id is added to the location extras, reusing the existing bundle
                    // if there is one, so the location records which launcher sent it.
                    val bundle: Bundle? = location.extras

                    if (bundle != null) {
                        bundle.putString("launcher", launcherPackage)
                    } else {
                        location.extras = bundleOf("launcher" to launcherPackage)
                    }
                    listener.onLocationChanged(location)
                }
                val currentUiState = AppContainer.instance.uiStateProvider.currentUiState
                // Focus moves the UI between Background and Launcher. Gaining focus while in
                // Background switches to Launcher, and losing focus while in Launcher switches
                // back. Other UI states are left alone.
                if (currentUiState == CurrentUiState.Background) {
                    if (focus) {
                        Logger2.info("Launcher", "set ui state to launcher")
                        AppContainer.instance.uiStateProvider.applyUiState(context, CurrentUiState.Launcher)
                    }
                } else if (currentUiState == CurrentUiState.Launcher) {
                    if (!focus) {
                        Logger2.info("Launcher", "set ui state to background")
                        AppContainer.instance.uiStateProvider.applyUiState(context, CurrentUiState.Background)

                        // After returning to background, the background UI is resumed unless
                        // background mode is Off.
                        if (Settings2.get(context).getBackgroundMode(context) != BackgroundMode.Off) {
                            AppContainer.instance.backgroundUi.onResume(context)
                        }
                    }
                }
                // Only command 1 starts the background UI, and every other command returns here.
                if (command != 1) return
                AppContainer.instance.backgroundUi.onStart(context)
            }
        }
    }

    class LauncherCommandCallback : CameraRecorder.ResultListener {
        override fun onResult(success: Boolean, code: Int) {
            // Logs under the Bluetooth listener's tag and reports whether the manager is still
            // running after the stop request.
            Logger2.debug(BluetoothListener.tag,  "onComplete, success = $success")
            AnalyticsHelper.trackLauncherCommandResult(
                AppContainer.instance.manager.isRunning())
        }
    }

    companion object {
        fun getLauncherPackage(context: Context): String = Settings2.get(context).launcherPackage

        fun getLauncherName(context: Context) = toDisplayName(getLauncherPackage(context))

        /**
         * Unknown package ids are returned unchanged as their own display name.
         */
        fun toDisplayName(packageId: String): String {
            return when (packageId) {
                "altergames.carlauncher" -> "Agama"
                "com.autolauncher.motorcar.free" -> "Car Launcher Free"
                "com.autolauncher.motorcar" -> "Car Launcher"
                else -> packageId
            }
        }
    }
}
