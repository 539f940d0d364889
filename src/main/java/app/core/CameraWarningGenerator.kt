package app.core

import android.content.Context
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.tracking.model.PositionInfo

/** Builds the warning for a point in the beam (tracking.gui.WarningGenerator). */
interface CameraWarningGenerator {
    fun generate(context: Context, point: RadarPoint, lastPosition: PositionInfo, distance: Int, speed: Int, averageSpeed: Int): CameraWarning
}
