package app.core

import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint

/** Points of a radar base as read, with the base's date and build number (its storage key), centre, count and source. */
class PointBaseSnapshot(
    var points: ArrayList<RadarPoint>,
    var date: Long,
    var baseKey: Int,
    var latitude: Double,
    var longitude: Double,
    var pointCount: Int,
    var source: AnalyticsHelper.DataSource,
)
