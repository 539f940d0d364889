package app.core

import android.content.Context
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.fuel.model.FuelStation
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.model.PositionInfo
import org.joda.time.Duration

/**
 * The running ride's detector (tracking.LocationTracker): the points and fuel stations near the driver, the active
 * point, the ride's duration and track, and the average-speed pair state.
 */
interface RideTracker {
    fun initialize(context: Context)

    fun stop(context: Context)

    fun editNearestPoint(id: Long, type: PointType, speed: Int)

    fun addNearestPoint(point: RadarPoint)

    fun removeNearestPoint(id: Long)

    fun resetActivePoint()

    fun getNearestPoints(): List<RadarPoint>?

    fun getNearestFuelStations(): List<FuelStation>?

    fun getActivePoint(): RadarPoint?

    fun getRideDuration(): Duration

    fun getRideTrackId(): Long?

    fun isRideTracking(): Boolean

    fun isInSpeedAlert(): Boolean

    fun isPairEnabled(): Boolean

    fun isPairActive(): Boolean

    fun getPairAverageSpeed(context: Context, position: PositionInfo): Int

    fun getSpeedLimitDiff(context: Context): Int

    fun getWarningCount(): Int
}
