package app.core

import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.gui.WarningBackgroundColor

/**
 * A camera being approached (WarningGenerator): the point, how far into its beam (percent), the
 * distance and beam range in metres, the current and average speed, and the background colour.
 */
class CameraWarning(
    val radarPoint: RadarPoint,
    val percentage: Int,
    val distance: Int,
    val range: Double,
    val speed: Int,
    val averageSpeed: Int,
    val color: WarningBackgroundColor,
) {
    val pointType: PointType
        get() = radarPoint.type
}
