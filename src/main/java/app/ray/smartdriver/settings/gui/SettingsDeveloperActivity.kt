/*
 * Shows a developer settings screen that hides most of its sections and leaves two toggles bound
 * to Settings2 flags plus the app's version name. The hidden play-GPS-track item still has its
 * subtitle kept in step with the location source: it is computed in onCreate and again whenever
 * onValue reports a new source. A permission result with request code 103 whose first entry is
 * granted opens LocationSourceDialog on the UI thread.
 */
package app.ray.smartdriver.settings.gui

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import app.ray.smartdriver.settings.gui.controls.ClickableItem
import app.ray.smartdriver.settings.gui.controls.TitledSwitch
import app.core.ActivityDeveloperBinding
import app.core.Settings2
import app.core.AppStorage
import app.core.LocationSourceDialog
import app.core.PackageInfoProvider
import app.core.SettingsTextFormatter
import app.core.StringListener
import java.util.Locale
import ray.radardetector.R

class SettingsDeveloperActivity : BaseSettingsActivity(), StringListener {
    /**
     * Set in onCreate before updateLocationSubtitle runs, since that method dereferences it with
     * !!.
     */
    var playGpsTrackItem: ClickableItem? = null
    private lateinit var binding: ActivityDeveloperBinding

    override fun getAnalyticsScreenName(): String = "Настройки для разработчика"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeveloperBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()
        binding.hiddenSection.setVisibility(View.GONE)
        val premiumVersion = findViewById<View>(R.id.settings_premium_version) as TitledSwitch
        val about = findViewById<View>(R.id.settings_about) as TextView
        val sendGpsTrackButton = findViewById<ClickableItem>(R.id.settings_send_gps_track)!!
        premiumVersion.visibility = View.GONE
        val utils = Settings2.get(baseContext)
        binding.backgroundDistanceSwitch.isChecked = utils.isBackgroundViewDistanceIndicator()
        // Writes the negation of the stored value rather than the switch state, so each click
        // flips the stored flag.
        binding.backgroundDistanceSwitch.setClickObserver {
            utils.edit().putBoolean("devBackgroundViewDistanceIndicator", !utils.isBackgroundViewDistanceIndicator())
                    .apply()
        }
        binding.whatIsNewSwitch.isChecked = utils.isWhatIsNewTwoPages()
        binding.whatIsNewSwitch.setClickObserver {
            // Turning this on or off also writes false under Settings2.whatIsNewKey.
            utils.edit().putBoolean("devWhatIsNewTwoPages", !utils.isWhatIsNewTwoPages())
                    .putBoolean(Settings2.whatIsNewKey, false)
                    .apply()
        }
        playGpsTrackItem = findViewById(R.id.settings_play_gps_track)
        // Must follow the assignment on the line above, or the !! in updateLocationSubtitle
        // throws.
        updateLocationSubtitle()
        playGpsTrackItem!!.setVisibility(View.GONE)
        sendGpsTrackButton.setVisibility(View.GONE)
        binding.mobileAppsSection.setVisibility(View.GONE)
        binding.yamrSection.setVisibility(View.GONE)
        binding.debugToolsSection.setVisibility(View.GONE)
        binding.animationDebugSection.setVisibility(View.GONE)
        binding.trackerSection.setVisibility(View.GONE)
        binding.bugTrackerSection.setVisibility(View.GONE)
        binding.exportSection.setVisibility(View.GONE)
        about.text = "Версия " + PackageInfoProvider.getPackageInfo(baseContext).versionName
        about.visibility = View.VISIBLE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // An empty result array returns here, before grantResults[0] could be read out of bounds.
        if (grantResults.size == 0) {
            return
        }
        // Only the first permission's result is checked.
        if (requestCode == 103 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLocationDialogOnUiThread()
        }
    }

    private fun showLocationDialogOnUiThread() {
        runOnUiThread {
            LocationSourceDialog().show(supportFragmentManager, LocationSourceDialog::class.java.name)
        }
    }

    private fun updateLocationSubtitle() {
        val source = Settings2.get(baseContext).getLocationSource()
        // The match ignores case and uses a fixed locale, so "gps" is shown as "GPS" whatever the
        // device language.
        val caption = if ("GPS" == source.uppercase(Locale.ENGLISH)) source.uppercase(Locale.ENGLISH) else {
            val appPath = AppStorage.getStoragePath(baseContext)
            val storagePath = Environment.getExternalStorageDirectory().absolutePath
            // Example: appPath "/storage/emulated/0/Radar" with storage path "/storage/emulated/0"
            // gives "/Radar", and the next line turns that into "Radar", giving a caption such as
            // "label: Radar".
            val appPathTrimmed = if (appPath.startsWith(storagePath)) appPath.replaceFirst(storagePath.toRegex(), "") else appPath
            val appPathVisible = if (appPathTrimmed.startsWith("/")) appPathTrimmed.replaceFirst("/".toRegex(), "") else appPathTrimmed
            val mediaSelectionLabel = SettingsTextFormatter.getMediaSelectionLabel(baseContext, AppStorage.getDirectory().absolutePath)
            "$mediaSelectionLabel: $appPathVisible"
        }
        playGpsTrackItem!!.setSubtitle(caption)
    }

    /**
     * Ignores the argument and reads the source again from Settings2.
     */
    override fun onValue(newLocationSource: String) {
        updateLocationSubtitle()
    }

    companion object
}
