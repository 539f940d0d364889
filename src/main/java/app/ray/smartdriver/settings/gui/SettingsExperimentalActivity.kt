/*
 * Shows an experimental settings screen of five switches, each tied to one boolean flag of
 * Settings2. onCreate inflates the view binding, makes it the content view and sets up the
 * toolbar. It then copies each stored flag into its switch's checked state. A click observer on
 * each switch writes the negation of that flag's current value under its string key, so a stored
 * false becomes true.
 */
package app.ray.smartdriver.settings.gui

import android.os.Bundle
import app.core.ExperimentalSettingsBinding
import app.core.Settings2

class SettingsExperimentalActivity : BaseSettingsActivity() {

    override fun getAnalyticsScreenName(): String = "Экспериментальные настройки"
    /**
     * Assigned in onCreate before any switch is touched. Like any lateinit property, reading it
     * earlier throws.
     */
    private lateinit var binding: ExperimentalSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ExperimentalSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUpToolbar()

        val ctx = baseContext

        val settings = Settings2.get(ctx)

        binding.mapSwitch.isChecked = settings.isMap
        binding.gpsExperiment1Switch.isChecked = settings.isGpsExperiment1
        binding.gpsExperiment2Switch.isChecked = settings.isGpsExperiment2
        binding.gpsExperiment3Switch.isChecked = settings.isGpsExperiment3
        binding.gpsExperiment4Switch.isChecked = settings.isGpsExperiment4

        // Each toggle flips the stored flag it shows
        binding.mapSwitch.setClickObserver {
            val ss = Settings2.get(ctx)
            ss.edit().putBoolean("map", !ss.isMap).apply()
        }

        binding.gpsExperiment1Switch.setClickObserver {
            // Reuses the Settings2 instance fetched once in onCreate, whereas the map handler
            // fetches a fresh one on every click.
            settings.edit().putBoolean("gpsExperiment1", !settings.isGpsExperiment1).apply()
        }
        binding.gpsExperiment2Switch.setClickObserver {
            settings.edit().putBoolean("gpsExperiment2", !settings.isGpsExperiment2).apply()
        }
        binding.gpsExperiment3Switch.setClickObserver {
            settings.edit().putBoolean("gpsExperiment3", !settings.isGpsExperiment3).apply()
        }
        binding.gpsExperiment4Switch.setClickObserver {
            settings.edit().putBoolean("gpsExperiment4", !settings.isGpsExperiment4).apply()
        }

    }

    companion object
}
