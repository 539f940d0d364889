/*
 * Shows the alert settings screen, where two items open the speed-control and point-type
 * sub-screens and two toggles flip boolean alert preferences stored in Settings2. The toggles get
 * their checked state once, in onCreate. The subtitles are refreshed in every onResume, so changes
 * made in the sub-screens appear on return. The danger subtitle compares a count of enabled point
 * types with a fixed total of 20.
 */
package app.ray.smartdriver.settings.gui

import android.content.Context
import android.os.Bundle
import app.core.ActivityIntents
import app.core.Settings2
import app.core.SettingsAlertsBinding
import app.core.SettingsTextFormatter

class SettingsAlertsActivity: BaseSettingsActivity() {

    private lateinit var binding: SettingsAlertsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsAlertsBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            setUpToolbar()
            it.speedControl.setClickObserver {
                startActivity(ActivityIntents.createIntent(this, SpeedControlActivity::class.java))
            }
            it.dangersControl.setClickObserver {
                startActivity(ActivityIntents.createIntent(this, PointTypesActivity::class.java))
            }
            val settings = Settings2.get(baseContext)
            it.othersNoCameras.isChecked = settings.isAlertNoCamera
            it.othersAdditional.isChecked = settings.isAlertOthers
            // Each click stores the negation of the currently stored value rather than reading the
            // widget, so the saved flag flips once per click.
            it.othersNoCameras.setClickObserver { settings.edit().putBoolean("alertNoCamera", !settings.isAlertNoCamera).apply() }
            it.othersAdditional.setClickObserver { settings.edit().putBoolean("alertOthers", !settings.isAlertOthers).apply() }
        }
    }

    override fun onResume() {
        super.onResume()
        val settings = Settings2.get(baseContext)
        // The speed-camera label is rebuilt from the stored exceed setting each time the screen
        // resumes.
        binding.speedControl.setSubtitle(SettingsTextFormatter.getSpeedCameraLabel(baseContext, settings.getSpeedExceedCamera()))

        val countDangersEnabled = countEnabledAlerts(baseContext)
        // When all 20 are enabled, the all-types text is shown; otherwise, with 17 enabled for
        // example, the not-all-types string is formatted with 17 and 20.
        binding.dangersControl.setSubtitle(
            if (countDangersEnabled == 20) baseContext.getString(ray.radardetector.R.string.settings_dangersControlSubtitle_allTypes)
            else baseContext.getString(ray.radardetector.R.string.settings_dangersControlSubtitle_notAllTypes, countDangersEnabled, 20))
    }

    /**
     * Counts how many point-type show flags are set, one increment per enabled getter across 20
     * checks, giving 0 to 20; the constant 20 in onResume has to match the number of checks here.
     */
    fun countEnabledAlerts(c: Context): Int {
        val component = Settings2.get(c)
        var count = 0
        if (component.getShowPost()) count++
        if (component.getShowPublicTransport()) count++
        if (component.getShowAmbush()) count++
        if (component.getShowStopLine()) count++
        if (component.getShowAllRules()) count++
        if (component.getShowRoadSide()) count++
        if (component.getShowLine()) count++
        if (component.getShowTunnel()) count++
        if (component.getShowSurveillance()) count++
        if (component.getShowFake()) count++
        if (component.getShowPaid()) count++
        if (component.getShowDontStop()) count++
        if (component.getShowDanger()) count++
        if (component.getShowRoadWorks()) count++
        if (component.getShowBadRoad()) count++
        if (component.getShowAccident()) count++
        if (component.getShowCrosswalk()) count++
        if (component.getShowStopSign()) count++
        if (component.getShowPossibleAmbush()) count++
        if (component.getShowCrosswalkCamera()) count++
        return count
    }

    override fun getAnalyticsScreenName(): String = "Настройки предупреждений"

    companion object
}
