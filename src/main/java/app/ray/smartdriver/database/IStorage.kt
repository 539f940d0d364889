/*
 * Declares the storage contract over two backends: the SQLite tables of Db and the DAOs and
 * repositories exposed as properties. Points come in from a downloaded base snapshot, from
 * Firebase and from the user's edits. They go out through nearest-point queries and a sync cycle.
 * Most methods take a Context, but saveRide, addUserPoint and getNearestFuelStations do not.
 */
package app.ray.smartdriver.database

import android.content.Context
import android.location.Location
import app.core.FinesDao
import app.core.FuelStationRepository
import app.core.PointBaseSnapshot
import app.core.RadarRepository
import app.core.SyncResult
import app.ray.smartdriver.detection.radarbaseinfo.models.FirebasePoint
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.WarnObject
import app.ray.smartdriver.fuel.model.FuelStation
import app.ray.smartdriver.tracking.model.PositionInfo
import app.ray.smartdriver.tracking.statistics.Economy
import app.ray.smartdriver.tracking.statistics.RideReport

/** The app's storage (Storage): radar points, user operations, rides and the Room DAOs of "app.db". */
interface IStorage {
    /** Whether the user had premium during a ride; stored by ordinal in rides. */
    enum class UserStatus { Free, Premium }

    /**
     * FinesModel and FinesAdapter read allVehicles and allDrivers through this DAO to decide what
     * the fines screens offer.
     */
    val finesDao: FinesDao
    val radarRepository: RadarRepository
    val fuelStationRepository: FuelStationRepository

    fun getAlternateRideReport(context: Context): RideReport
    fun getCurrentRideReport(context: Context): RideReport
    fun getLastRide(context: Context): RideReport?
    fun userConfirmPoint(context: Context, id: Long): Boolean
    /**
     * Confirm, remove, edit and add match the four Db.UserOperation kinds by name. editUserPoint
     * and addUserPoint take needSync, which matches the operation_need_sync column of user_points.
     */
    fun userRemovePoint(context: Context, id: Long): Boolean
    fun editUserPoint(context: Context, id: Long, type: app.ray.smartdriver.tracking.gui.PointType, limit: Int, needSync: Boolean): Boolean
    fun getPoint(context: Context, id: Long): RadarPoint?
    fun getPointsToSync(context: Context): SyncResult
    fun cleanSyncFlags(context: Context)
    fun resetRideStatistics(context: Context)
    /**
     * The Economy arguments are nullable. The rides table keeps separate counter, amount, points
     * and ban_time columns for economy, missed economy and fines.
     */
    fun saveRide(
        start: PositionInfo, end: PositionInfo, distance: Int, alerts: Int, missedAlerts: Int, missedEconomy: Economy?,
        userStatus: UserStatus, foregroundDetection: Boolean, foregroundApp: String, country: String, economyMoney: Economy?,
        totalFines: Economy?, currency: String
    )
    fun getBaseTimestamp(context: Context): Long
    fun getPointCount(context: Context, atLocation: Location?): Int
    fun hasAnyPoints(context: Context): Boolean
    fun addFirebasePoint(context: Context, point: FirebasePoint)
    fun removeFirebasePoints(context: Context)
    fun removeFirebasePoint(context: Context, id: Long?)
    fun getNearestPoints(context: Context, latitude: Double, longitude: Double, radius: Int): List<RadarPoint>
    /**
     * The return type is nested in the Storage implementation, so this interface depends on that
     * class.
     */
    fun addInternetPoints(context: Context, base: PointBaseSnapshot): Storage.SyncStats
    fun setPointsSynced(context: Context, syncedPoints: SyncResult, cidUpdateList: List<WarnObject?>?)
    fun deleteOldAmbushes(context: Context): Long
    fun addUserPoint(point: RadarPoint, needSync: Boolean): Boolean
    fun getNearestFuelStations(latitude: Double, longitude: Double, radius: Int): Array<FuelStation>
}
