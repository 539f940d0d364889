package app.core

import app.ray.smartdriver.tracking.RadarMode

/** A screen that RadarModeDialog tells of the chosen radar mode. */
interface RadarActivity {
    fun onRadarModeChanged(mode: RadarMode)
}
