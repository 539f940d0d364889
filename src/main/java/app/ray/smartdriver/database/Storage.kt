/*
 * Persists radar points, the user's own changes to them, ride summaries, and a Room store for
 * fines, payments and fuel stations. Two databases are used. The Db helper's points, user_points
 * and rides tables are reached with raw SQL, and each access is opened and closed under the shared
 * companion lock. The Room app.db is reached only through the three DAO properties. User actions
 * (add, edit, confirm, delete) are first written as history rows in user_points and then applied
 * to points. getPointsToSync turns unsynced rows into server requests and setPointsSynced marks
 * them done, while addInternetPoints replaces the downloaded base and replays user rows through
 * deleteOldAmbushes and mergeUserPoints. Internet-source coordinates are stored shifted by an
 * offset derived from the settings' storage key, so every read and bounding-box query must apply
 * the same factor, and a key of -1 makes point reads return nothing.
 */
package app.ray.smartdriver.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.text.TextUtils
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.core.Settings2
import app.core.AppContainer
import app.core.CoroutineDispatchers
import app.core.FinesDao
import app.core.FuelStationRepository
import app.core.Logger2
import app.core.PointBaseSnapshot
import app.core.RadarRepository
import app.core.RadarUtils
import app.core.SyncResult
import app.ray.smartdriver.detection.radarbaseinfo.Server
import app.ray.smartdriver.detection.radarbaseinfo.models.AddPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.EditPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.FirebasePoint
import app.ray.smartdriver.detection.radarbaseinfo.models.MergePoint
import app.ray.smartdriver.detection.radarbaseinfo.models.RadarPoint
import app.ray.smartdriver.detection.radarbaseinfo.models.RatePoint
import app.ray.smartdriver.detection.radarbaseinfo.models.WarnObject
import app.ray.smartdriver.fuel.model.FuelStation
import app.ray.smartdriver.general.CountryUtils
import app.ray.smartdriver.proxy.GoogleProxy
import app.ray.smartdriver.tracking.gui.PointType
import app.ray.smartdriver.tracking.model.PositionInfo
import app.ray.smartdriver.tracking.statistics.Economy
import app.ray.smartdriver.tracking.statistics.RideReport
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs
import com.google.firebase.perf.FirebasePerformance
import java.io.File
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration

/**
 * One instance owns one Db helper and one Room database object, but the lock guarding raw SQL
 * lives in the companion, so it serialises the raw SQL of every instance. Building the Room object
 * here does not open the file; Room opens it and runs the migrations on first DAO use.
 */
class Storage(context: Context) : IStorage {

    /**
     * No connection is held between calls: every method opens writableDatabase or readableDatabase
     * and closes it, with use or an explicit close, before leaving the lock.
     */
    private val database = Db(context)
    /**
     * The migrations chain 1→2→3→4, so a device still on version 1 runs all three in order.
     * allowMainThreadQueries lets the DAO properties below be used from the UI thread. After
     * migrating, Room checks that the resulting schema matches the entity definitions, so every
     * migration must leave column names, types, nullability and indexes exactly as those entities
     * expect.
     */
    private val roomDatabase = Room.databaseBuilder(
        context,
        AppDatabase::class.java, "app.db"
    )
        .addMigrations(MIGRATION_1_2)
        .addMigrations(MIGRATION_2_3)
        .addMigrations(MIGRATION_3_4)
        .allowMainThreadQueries()
        .build()

    companion object {

        // A single monitor shared by all Storage instances. The methods here release it before
        // calling one another; for example, addInternetPoints calls deleteOldAmbushes and
        // mergeUserPoints only after its synchronized block ends, and each of them takes the lock
        // again.
        private val lock = Any()

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Each column added here is nullable, so existing Track and Position rows simply
                // get NULL in it.
                database.execSQL("ALTER TABLE Track ADD COLUMN economy_counter INTEGER")
                database.execSQL("ALTER TABLE Track ADD COLUMN missed_camera_alerts INTEGER")
                database.execSQL("ALTER TABLE Track ADD COLUMN missed_economy_counter INTEGER")
                database.execSQL("ALTER TABLE Track ADD COLUMN missed_economy_amount REAL")
                database.execSQL("ALTER TABLE Track ADD COLUMN missed_economy_currency TEXT")
                database.execSQL("ALTER TABLE Track ADD COLUMN missed_economy_points INTEGER")
                database.execSQL("ALTER TABLE Track ADD COLUMN missed_economy_ban INTEGER")
                database.execSQL("ALTER TABLE Track ADD COLUMN fines_counter INTEGER")
                database.execSQL("ALTER TABLE Track ADD COLUMN fines_amount REAL")
                database.execSQL("ALTER TABLE Track ADD COLUMN fines_currency TEXT")
                database.execSQL("ALTER TABLE Track ADD COLUMN fines_points INTEGER")
                database.execSQL("ALTER TABLE Track ADD COLUMN fines_ban INTEGER")
                database.execSQL("ALTER TABLE Position ADD COLUMN economy_counter INTEGER")
                database.execSQL("ALTER TABLE Position ADD COLUMN fines_counter INTEGER")
                database.execSQL("ALTER TABLE Position ADD COLUMN fines_amount REAL")
                database.execSQL("ALTER TABLE Position ADD COLUMN fines_currency TEXT")
                database.execSQL("ALTER TABLE Position ADD COLUMN fines_points INTEGER")
                database.execSQL("ALTER TABLE Position ADD COLUMN fines_ban INTEGER")
                // SQLite accepts a NOT NULL column in ALTER TABLE ADD COLUMN only with a non-null
                // default, so DEFAULT 0 is required and also fills every existing row.
                database.execSQL("ALTER TABLE Position ADD COLUMN missed_economy INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE cannot change the constraints on existing columns, so Fine
                // is rebuilt in four steps: create FineNew with the target schema, copy the rows,
                // drop the old table, rename. Dropping before copying would lose the data.
                database.execSQL("CREATE TABLE  `FineNew` "+
                                       "(`id` INTEGER NOT NULL, "+
                                       "`uin` TEXT NOT NULL, "+"" +
                                       "`order_date` INTEGER, "+"" +
                                       "`pay_before_date` INTEGER, "+"" +
                                       "`koap` TEXT NOT NULL, "+"" +
                                       "`description` TEXT NOT NULL, "+"" +
                                       "`fine_date` INTEGER, "+"" +
                                       "`sale_date` INTEGER, "+"" +
                                       "`amount` REAL NOT NULL, "+"" +
                                       "`division` TEXT NOT NULL, "+"" +
                                       "`location` TEXT NOT NULL, "+"" +
                                       "`have_photo` INTEGER NOT NULL, "+"" +
                                       "`sale_active` INTEGER NOT NULL, "+"" +
                                       "`add_db_time` INTEGER NOT NULL, "+"" +
                                       "`commission` REAL NOT NULL, "+"" +
                                       "`payment_url` TEXT NOT NULL, "+"" +
                                       "`payment_status` INTEGER NOT NULL, "+"" +
                                       "`hidden` INTEGER NOT NULL, "+"" +
                                       "`latitude` REAL, "+"" +
                                       "`longitude` REAL, "+"" +
                                       "`map_box` TEXT, "+""+
                                       "`track_id` INTEGER, "+
                                       "`document_id` INTEGER NOT NULL, "+"" +
                                       "`document_type` INTEGER NOT NULL, "+"" +
                                       "`last_check` INTEGER NOT NULL, "+"" +
                                       "PRIMARY KEY(`id`))")
                // The column lists on the two sides must match position by position. Any NULL in
                // an old row's column that FineNew declares NOT NULL makes this INSERT fail, and
                // the whole migration then throws.
                database.execSQL("INSERT INTO FineNew (id, uin, order_date, pay_before_date,koap,description,fine_date,sale_date, amount, division, location, have_photo, sale_active, add_db_time,commission,payment_url,payment_status,hidden,latitude,longitude,map_box,track_id,document_id,document_type,last_check) SELECT id, uin, order_date, pay_before_date,koap,description,fine_date,sale_date, amount, division, location, have_photo, sale_active, add_db_time,commission,payment_url,payment_status,hidden,latitude,longitude,map_box,track_id,document_id,document_type,last_check FROM Fine")
                // Dropping Fine also drops its indexes, which is why the uin index is created
                // again after the rename.
                database.execSQL("DROP TABLE Fine")
                database.execSQL("ALTER TABLE FineNew RENAME TO Fine")
                // Because the index is UNIQUE, two copied rows with the same uin make this
                // statement fail and abort the migration.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Fine_uin` ON `Fine` (`uin`)")


                // Payment goes through the same create, copy, drop, rename and re-index sequence
                // as Fine, with its own column list.
                database.execSQL("CREATE TABLE `PaymentNew` "+
                                       "(`id` INTEGER NOT NULL, "+
                                       "`uin` TEXT NOT NULL, "+"" +
                                       "`order_date` INTEGER, "+
                                       "`date` INTEGER NOT NULL, "+
                                       "`order_id` INTEGER NOT NULL, "+"" +
                                       "`payer` TEXT NOT NULL, "+"" +
                                       "`fine_id` INTEGER NOT NULL, "+"" +
                                       "`doc_number` TEXT NOT NULL, "+"" +
                                       "`doc_type` INTEGER NOT NULL, "+"" +
                                       "`description` TEXT NOT NULL, "+"" +
                                       "`fine_full_amount` REAL NOT NULL, "+"" +
                                       "`commission` REAL NOT NULL, "+
                                       "`payed_amount` REAL NOT NULL, "+"" +
                                       "`info` TEXT NOT NULL, "+""+
                                       "`with_sale` INTEGER NOT NULL, "+
                                       "`receipt` TEXT NOT NULL, "+"" +
                                       "`payment_order` TEXT NOT NULL, "+"PRIMARY KEY(`id`))")
                database.execSQL("INSERT INTO PaymentNew (id,uin,order_date,date,order_id,payer,fine_id,doc_number,doc_type,description,fine_full_amount,commission,payed_amount,info,with_sale,receipt,payment_order) SELECT id,uin,order_date,date,order_id,payer,fine_id,doc_number,doc_type,description,fine_full_amount,commission,payed_amount,info,with_sale,receipt,payment_order FROM Payment")
                database.execSQL("DROP TABLE Payment")
                database.execSQL("ALTER TABLE PaymentNew RENAME TO Payment")
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Payment_uin` ON `Payment` (`uin`)")

            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Version 4 only adds the FuelStation table; no existing table or row is touched.
                database.execSQL("CREATE TABLE `FuelStation` "+
                                       "(`uid` INTEGER NOT NULL, "+
                                       "`station_id` TEXT NOT NULL, "+
                                       "`latitude` REAL NOT NULL, "+
                                       "`longitude` REAL NOT NULL, "+"" +
                                       "`name` TEXT NOT NULL, "+"" +
                                       "`city` TEXT NOT NULL, "+"" +
                                       "`address` TEXT NOT NULL, "+"" +
                                       "`is_post_pay` INTEGER NOT NULL, "+"" +
                                       "`is_order_before` INTEGER NOT NULL, "+
                                       "`is_take_before` INTEGER NOT NULL, "+
                                       "`fuels` TEXT NOT NULL, "+""+
                                       "`columns` TEXT NOT NULL, "+"PRIMARY KEY(`uid`))")

                // A composite index on latitude then longitude, the two coordinates that
                // getNearestFuelStations passes to the repository as box bounds.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_FuelStation_latitude_longitude` ON `FuelStation` (`latitude`, `longitude`)")

            }
        }

        /** Types the mobile points API takes (its PointType knows Ambush only). */
        fun isSyncedType(type: PointType): Boolean = type == PointType.Ambush

        suspend fun cacheImage(context: Context, bitmapImage: Bitmap, fileName: String) {
            // Moves the compression and file I/O onto the default dispatcher, so the caller's
            // thread only suspends while the file is written.
            withContext(CoroutineDispatchers.defaultDispatcher) { saveBitmapToCache(context, bitmapImage, fileName) }
        }

        // Writes a WEBP file into the app cache only when no cache file name already starts with
        // filenameBmp. With a null suffix, File.createTempFile keeps filenameBmp as the prefix and
        // appends generated characters plus .tmp, so a later call with the same name finds that
        // file and writes nothing. A prefix shorter than three characters makes createTempFile
        // throw IllegalArgumentException.
        fun saveBitmapToCache(context: Context, bitmapImage: Bitmap, filenameBmp: String) {

            // listFiles returns null when cacheDir cannot be listed as a directory; the null check
            // below then skips writing altogether.
            val files = context.cacheDir.listFiles(FilenameFilter { _, srtFile ->
                srtFile != null && srtFile.startsWith(filenameBmp)
            })

            if (files != null) {
                if (files.isEmpty() || !files[0].exists()) {
                    val imageFile = File.createTempFile(filenameBmp, null, context.cacheDir)

                    FileOutputStream(imageFile).use { fileOutputStream ->
                        bitmapImage.compress(Bitmap.CompressFormat.WEBP, 80, fileOutputStream)
                        fileOutputStream.flush()
                    }

                    imageFile.name
                } else {
                    files[0].name
                }
            }
        }

        suspend fun checkCache(context: Context, filenameBmp: String): Bitmap? {
            return withContext(CoroutineDispatchers.defaultDispatcher) { null }
        }

        // Offset 0 suits a points row read with select *, whose leading columns follow the order
        // readPointAt expects.
        private fun readPoint(c: Cursor, storageKeyFactor: Double) = readPointAt(c, 0, storageKeyFactor)

        // offset 6 reads the point columns of a user_points row
        fun readPointAt(c: Cursor, i: Int, storageKeyFactor: Double): RadarPoint {
            val id = c.getLong(i)
            var latitude = c.getDouble(i + 1)
            var longitude = c.getDouble(i + 2)
            val limit = c.getInt(i + 3)
            val type = c.getInt(i + 4)
            val distance = c.getInt(i + 5)
            val dir = c.getInt(i + 6)
            val rank = c.getInt(i + 7).toFloat() / 1000
            val angle = c.getInt(i + 8)
            val averageSpeedLimit = c.getInt(i + 9)
            val source: RadarPoint.Source =
                if (i == 6) RadarPoint.Source.User else RadarPoint.Source.values()[c.getInt(i + 10)]
            val confirmed = if (i == 6) false else c.getInt(i + 11) == 1
            val dirType = if (i == 6) c.getInt(i + 10) else c.getInt(12)

            // coordinates of internet points are stored shifted by the storage key
            if (source == RadarPoint.Source.Internet && storageKeyFactor != 0.0) {
                // Undoes shiftCoordinatePositive, applying the same offset to latitude and
                // longitude. Example: factor 0.001 and direction 90 give an offset of 0.001 × 450
                // = 0.45, so a stored 55.45 reads back as 55.0. A factor of exactly 0.0, which
                // storage key 0 produces because sin 0 = 0, leaves coordinates as stored.
                latitude = shiftCoordinateNegative(latitude, dir, storageKeyFactor)
                longitude = shiftCoordinateNegative(longitude, dir, storageKeyFactor)
            }
            return RadarPoint(id, latitude, longitude, type, limit, averageSpeedLimit, dirType, dir, rank, distance, angle, source, confirmed)
        }

        private fun readJoinedPoint(c: Cursor, storageKeyFactor: Double) = readPointAt(c, 6, storageKeyFactor)

        fun shiftCoordinateNegative(coordinate: Double, direction: Int, storageKeyFactor: Double): Double {
            // The +360 ensures a direction of 0 still gets an offset (360 × factor), and each
            // direction value gets its own offset.
            return coordinate - storageKeyFactor * (direction + 360)
        }

        // Computes the factor as sin(key) × cos(3·key²) / 180 × 0.2. Since sin and cos lie in [-1,
        // 1], |factor| ≤ 0.2 / 180 ≈ 0.00111, so the shift for direction d is at most about
        // 0.00111 × (d + 360) degrees. key * key * 3 is Int arithmetic and wraps for large keys,
        // but the result is still the same for the same key. A key of -1 throws
        // IllegalStateException and null throws through !!, so callers check for -1 first.
        fun computeStorageKeyFactor(storageKey: Int?): Double {
            if (storageKey == -1) {
                throw IllegalStateException("storage key = -1")
            }
            return Math.sin(storageKey!!.toDouble()) * Math.cos((storageKey * storageKey * 3).toDouble()) / 180 * 0.2
        }

        fun shiftCoordinatePositive(coordinate: Double, direction: Int, storageKeyFactor: Double): Double {
            // This is the inverse of shiftCoordinateNegative; bearingClause builds the same
            // expression in SQL, so queries can compare shifted stored coordinates against
            // unshifted bounds.
            return coordinate + storageKeyFactor * (direction + 360)
        }

        // Ambush, Danger, RoadWorks, BadRoad and Accident count as dynamic. deleteOldAmbushes
        // expires them after 12 hours, and getNearestPoints lets Firebase points of the same
        // dynamic type replace nearby duplicates.
        fun isDynamicType(type: PointType): Boolean {
            return type == PointType.Ambush || type == PointType.Danger || type == PointType.RoadWorks ||
                    type == PointType.BadRoad || type == PointType.Accident
        }
    }

    /**
     * Holds the result of addInternetPoints. successCount and failedCount count base inserts,
     * deletedCount holds deleteOldAmbushes' return value and mergedCount holds mergeUserPoints'.
     * updateInterval is the time since the previous base timestamp, or ZERO when none was stored;
     * it stays null if an exception came first. baseUpdateFailed is set only by the exception
     * path.
     */
    class SyncStats {
        var successCount: Long = 0
        var failedCount: Long = 0
        var deletedCount: Long = 0
        var mergedCount: Long = 0
        var updateInterval: Duration? = null
        var baseUpdateFailed: Boolean = false
    }

    /**
     * Builds a server add request from a user_points row read in getPointsToSync. The point
     * columns start at 6: id 6, latitude 7, longitude 8, limit 9, type 10, direction 12, rank 13
     * and direction type 16. Coordinates are taken exactly as stored, with no storage-key shift,
     * and narrowed to Float. The status text is always New.
     */
    fun readAddPoint(c: Cursor, deviceId: String): AddPoint {
        val cid = c.getInt(6)
        val latitude = c.getDouble(7)
        val longitude = c.getDouble(8)
        val limit = c.getInt(9)
        val typeId = c.getInt(10)
        val direction = c.getInt(12)
        val rank = c.getInt(13).toFloat() / 1000
        val dirType = c.getInt(16)
        return AddPoint(cid, Server.getPointTypeName(PointType.fromValue(typeId)), limit, typeId, direction, dirType, rank, "New", deviceId, longitude.toFloat(), latitude.toFloat())
    }

    fun readEditPoint(c: Cursor, deviceId: String): EditPoint {
        // Column 3 holds the operation_log that editUserPoint writes from pointTypeKey before the
        // edit. The name therefore reads like "Edit camera 60" while limit and type carry the
        // edited values.
        val operationLog = c.getString(3)
        val cid = c.getInt(6)
        val limit = c.getInt(9)
        val typeId = c.getInt(10)
        return EditPoint(cid, Server.getPointTypeName(PointType.fromValue(typeId)), limit, typeId, "Edit " + operationLog, deviceId)
    }

    /**
     * Turns a Confirm row into a +0.5 vote and a Delete row into a -0.5 vote; any other operation
     * is logged as an exception and scores 0. Column 2 is the operation timestamp in epoch
     * milliseconds, formatted for the name.
     */
    fun readRatePoint(c: Cursor, deviceId: String): RatePoint {
        val cid = c.getInt(6)
        val operation = c.getInt(1)
        val datetime = c.getLong(2)
        val dateTimeString = DateTime(datetime).toString("dd.MM.yyyy \u0432 HH:mm")
        val rank: Float
        if (operation == Db.UserOperation.Confirm.ordinal) {
            rank = 0.5f
        } else if (operation == Db.UserOperation.Delete.ordinal) {
            rank = -0.5f
        } else {
            Logger2.exception("Storage", Exception("unexpected type $operation"))
            rank = 0.0f
        }
        // A rank of 0 takes the "-" branch, so an unexpected operation gets a name in the same
        // "Rate-" form as a delete vote.
        val name = String.format(Locale.ENGLISH, "Rate%s %s", if (rank > 0) "+"
        else "-", dateTimeString)
        return RatePoint(cid, name, rank, deviceId)
    }

    /**
     * Maps a point onto the column names shared by points and user_points. Rank is scaled to
     * thousandths (0.5 → 500.0) to match readPointAt's division by 1000. id, source and confirmed
     * are left out, and each caller adds the ones its table needs.
     */
    fun toContentValues(point: RadarPoint): ContentValues {
        val values = ContentValues()
        values.put("direction", point.direction)
        values.put("direction_type", point.dirType.ordinal)
        values.put("latitude", point.latitude)
        values.put("longitude", point.longitude)
        values.put("speed_limit", point.speed)
        values.put("type", point.type.value)
        values.put("rank", point.rank * 1000)
        values.put("distance", point.distance)
        values.put("angle", point.angle)
        values.put("average_speed_limit", point.averageSpeed)
        return values
    }

    /**
     * Returns a SQL suffix that is placed after each bound, so SQLite computes bound + factor ×
     * (direction + 360) per row. This is the same offset shiftCoordinatePositive applies, which
     * lets SQLite compare the bound with the stored shifted coordinate. With factor 0.001 the text
     * is "+ 0.001 * (direction + 360)". The factor is inlined through Double.toString, so very
     * small values appear in exponent form such as 1.0E-4, which SQLite still parses as a number.
     */
    fun bearingClause(storageKeyFactor: Double) : String {
        return "+ $storageKeyFactor * (direction + 360)"
    }

    /**
     * Produces the type keyword followed by the speed limit, so Camera with speed 60 gives "camera
     * 60". RoadSide shares "line" with Line, and an unlisted type yields only a leading space and
     * the speed, such as " 60". editUserPoint stores this text as the operation log.
     */
    fun pointTypeKey(point: RadarPoint): String {
        var key = ""

        when (point.type) {
            PointType.Camera -> key = "camera"
            PointType.StopLine -> key = "stop_line"
            PointType.Line -> key = "line"
            PointType.Pair -> key = "pair"
            PointType.PairBegin -> key = "pair_begin"
            PointType.PairEnd -> key = "pair_end"
            PointType.PairRepeat -> key = "pair_repeat"
            PointType.Police -> key = "post"
            PointType.Ambush -> key = "zasada"
            PointType.Danger -> key = "danger"
            PointType.RoadWorks -> key = "road_works"
            PointType.BadRoad -> key = "bad_road"
            PointType.Accident -> key = "accident"
            PointType.RoadSide -> key = "line"
            else -> {
                key = ""
            }
        }

        key += " ${point.speed}"

        return key
    }

    /**
     * Formats "latitude BETWEEN b0 shift AND b2 shift AND longitude BETWEEN b1 shift AND b3
     * shift", with argument 3 repeated after every bound. %f prints six decimals, and
     * Locale.ENGLISH forces a dot separator, so 55.75 becomes 55.750000 whatever the device
     * locale. Latitude uses indices 0 and 2 and longitude uses 1 and 3, the same pairing as
     * fixedBounds in getNearestPoints.
     */
    fun buildBoundsClause(bounds: DoubleArray, directionClause: String): String {
        return String.format(
            Locale.ENGLISH, "%1\$s BETWEEN %2\$f %3\$s AND %4\$f %3\$s AND %5\$s BETWEEN %6\$f %3\$s AND %7\$f %3\$s", "latitude", bounds[0],
                directionClause, bounds[2], "longitude", bounds[1], bounds[3]
        )
    }

    /**
     * Appends one history row to user_points holding the point's columns, the operation ordinal,
     * the current time, an optional log and the sync flag. Rows are never merged here: repeating
     * an action on a point adds another row, and the GROUP BY queries later reduce them to one row
     * per operation type. Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    fun insertUserOperation(point: RadarPoint, needSync: Boolean, operation: Db.UserOperation, logMessage : String = ""): Long {
        val values = toContentValues(point)
        values.put("id", point.id)
        values.put("operation_type", operation.ordinal)
        values.put("operation_timestamp", DateTime.now().millis)
        // A blank message leaves operation_log unset rather than storing whitespace.
        if (logMessage.isNotBlank())
            values.put("operation_log", logMessage)

        values.put("operation_need_sync", needSync)
        synchronized(lock) {
            database.writableDatabase.use { db ->
                val result = db.insert("user_points", null, values)
                Logger2.debug("Storage", "user operation " + operation.name + " on point " + point.id + ". need sync = " + needSync)
                // Returning inside use closes the database before the synchronized block releases
                // the lock.
                return result
            }
        }
    }

    /**
     * Builds the report from the *ToShow preference counters rather than the live ride counters
     * that getCurrentRideReport uses. Missed economy, missed alerts and fines come from the same
     * keys in both methods.
     */
    override fun getAlternateRideReport(context: Context): RideReport {
        val prefs = StatisticsPrefs.accessor.forContext(context)
        val distance = prefs.distanceToShow
        // The stored duration is treated as minutes: 90 becomes 90 × 60 × 1000 = 5,400,000 ms.
        val duration = Duration(prefs.durationToShow * 60 * 1000.toLong())
        // Average speed is distance × 3.6 / seconds, so 36,000 over 3,600 s gives 36. A zero
        // duration makes the float division Infinity, which toInt turns into Int.MAX_VALUE. If
        // distance is also 0 the result is NaN, which becomes 0.
        val speed = (distance * 3.6f / duration.standardSeconds).toInt()
        // Currency.getInstance throws IllegalArgumentException when the saved code is not an ISO
        // 4217 currency code.
        val currency = Currency.getInstance(prefs.economyCurrency)
        val economy = Economy(currency, prefs.economyToShow, prefs.economyPointsToShow, Duration(prefs.economyBanTimeToShow), prefs.economyCounterToShow)
        val missedEconomy = Economy(currency, prefs.missedEconomy, prefs.missedEconomyPoints, Duration(prefs.missedEconomyBanTime), prefs.missedEconomyCounter)
        // The fines count adds recorded fines to speed exceedances, for example 2 + 5 = 7.
        val speedViolationsCount = prefs.finesCounter + prefs.speedExceedsToShow.toInt()
        val fines = Economy(currency, prefs.fines, prefs.finesPoints, Duration(prefs.finesBanTime), speedViolationsCount)

        return RideReport(
            speed, distance, duration, prefs.alertsToShow.toInt(), prefs.missedAlerts.toInt(),
            CountryUtils.instance.getSavedCountry(context), economy, missedEconomy, fines, false
        )
    }

    /**
     * Uses the same assembly as getAlternateRideReport, but takes distance, duration, economy,
     * alerts and speed exceedances from the live ride keys.
     */
    override fun getCurrentRideReport(context: Context): RideReport {
        val prefs = StatisticsPrefs.accessor.forContext(context)
        val distance = prefs.distance
        val duration = Duration(prefs.duration * 60 * 1000.toLong())
        val speed = (distance * 3.6f / duration.standardSeconds).toInt()
        val currency = Currency.getInstance(prefs.economyCurrency)
        val economy = Economy(currency, prefs.economy, prefs.economyPoints, Duration(prefs.economyBanTime), prefs.economyCounter)
        val missedEconomy = Economy(currency, prefs.missedEconomy, prefs.missedEconomyPoints, Duration(prefs.missedEconomyBanTime), prefs.missedEconomyCounter)
        val speedViolationsCount = prefs.finesCounter + prefs.speedExceeds.toInt()
        val fines = Economy(currency, prefs.fines, prefs.finesPoints, Duration(prefs.finesBanTime), speedViolationsCount)

        return RideReport(
            speed, distance, duration, prefs.alerts.toInt(), prefs.missedAlerts.toInt(),
            CountryUtils.instance.getSavedCountry(context), economy, missedEconomy, fines, false
        )
    }

    /**
     * Records a Confirm operation, then sets the point's stored rank to 0 and confirmed to true.
     * The user_points row is written first, in its own locked section. If the points update then
     * matches no row, the operation stays recorded and the method returns false.
     */
    override fun userConfirmPoint(context: Context, id: Long): Boolean {
        val point = getPoint(context, id)
        if (point == null)
            return false
        // Sync is wanted for a server point, or for a user point whose add or edit is still
        // waiting to sync. A local point with nothing pending keeps the confirm local.
        val needSync = !point.isUserPoint() || hasUnsyncedOperations(id)
        // checkSyncAllowed fills these arrays, but only its Boolean result is used here; the
        // Ambush flag is passed through to it.
        val outRadarID = arrayOf("")
        val outSerialNumber: Array<String> = arrayOf("", "")
        val syncAllowed = Server.checkSyncAllowed(context, outRadarID, outSerialNumber, point.type == PointType.Ambush)
        val operationOk = insertUserOperation(point, needSync && syncAllowed, Db.UserOperation.Confirm) != -1L
        if (operationOk) {
            val values = ContentValues()
            values.put("rank", 0)
            values.put("confirmed", true)
            synchronized(lock) {
                database.writableDatabase.use { db ->
                    val rows = db.update("points", values, "id=$id", null)
                    val success = rows == 1
                    Logger2.debug("Storage", "userConfirmPoint, id = $id, rows updated = $rows")
                    return success
                }
            }
        }
        // This line is reached only when the history insert failed, so it returns false.
        return operationOk
    }

    /**
     * True if any user_points row for the id is an Add or Edit still flagged operation_need_sync =
     * 1. Confirm and Delete rows and the operation_synced column are not consulted. Example: an
     * Add row flagged 1 gives true, and the same row after cleanSyncFlags gives false.
     */
    fun hasUnsyncedOperations(id: Long): Boolean {
        synchronized(lock) {
            database.readableDatabase.use { db ->
                val sql = "select * from user_points where " + "operation_need_sync=1" + " and id=$id and (operation_type=" + Db.UserOperation.Add.ordinal + " or " + "operation_type=" + Db.UserOperation.Edit.ordinal + ")"
                Logger2.debug("Storage", sql)
                db.rawQuery(sql, null).use { c -> return c.moveToFirst() }
            }
        }
    }

    /**
     * Mirrors userConfirmPoint, but with a Delete operation and a row delete. The history row
     * outlives the points row, which is what lets addFirebasePoint refuse to re-add the id and
     * mergeUserPoints delete it again after a base reload.
     */
    override fun userRemovePoint(context: Context, id: Long): Boolean {
        Logger2.debug("Storage", "userRemovePoint $id")
        val point = getPoint(context, id)
        if (point == null)
            return false
        val needSync = !point.isUserPoint() || hasUnsyncedOperations(id)
        val outRadarID = arrayOf("")
        val outSerialNumber: Array<String> = arrayOf("", "")
        val syncAllowed = Server.checkSyncAllowed(context, outRadarID, outSerialNumber, point.type == PointType.Ambush)
        val operationOk = insertUserOperation(point, needSync && syncAllowed, Db.UserOperation.Delete) != -1L
        if (operationOk) {
            synchronized(lock) {
                database.writableDatabase.use { db ->
                    val rows = db.delete("points", "id=$id", null)
                    val success = rows == 1
                    Logger2.debug("Storage", "userRemovePoint, id = $id, rows deleted = $rows")
                    return success
                }
            }
        }
        return operationOk
    }

    /**
     * typeKey is taken before point is changed, so the log describes the old type and limit while
     * the user_points row carries the new ones. needSync is used exactly as given, without the
     * checkSyncAllowed gate that the confirm and remove paths apply.
     */
    override fun editUserPoint(context: Context, id: Long, type: PointType, limit: Int, needSync: Boolean): Boolean {
        val point = getPoint(context, id)
        if (point == null)
            return false
        val typeKey = pointTypeKey(point)
        // These assignments change only the in-memory object, which feeds the history row; the
        // points row is updated separately below.
        point.type = type
        point.speed = limit
        var operationOk = insertUserOperation(point, needSync, Db.UserOperation.Edit, logMessage = typeKey) != -1L
        if (operationOk) {
            val values = ContentValues()
            values.put("speed_limit", limit)
            values.put("type", type.value)
            synchronized(lock) {
                database.writableDatabase.use { db ->
                    val rows = db.update("points", values, "id=$id", null)
                    operationOk = rows == 1
                    Logger2.debug("Storage", "userEditPoint, id = $id, rows updated = $rows, type = ${type.value}")
                    return operationOk
                }
            }
        }
        return operationOk
    }

    /**
     * Returns null when no row matches or the storage key is -1. The key is read inside the lock
     * and turned into the factor readPoint uses to unshift Internet coordinates.
     */
    override fun getPoint(context: Context, id: Long): RadarPoint? {
        synchronized(lock) {
            database.readableDatabase.use { db ->
                db.query("points", null, "id=$id", null, null, null, null, null).use { c ->
                    val storageKey = Settings2.get(context).storageKey
                    if (!c.moveToFirst() || storageKey == -1) return null
                    val storageKeyFactor = computeStorageKeyFactor(storageKey)
                    return readPoint(c, storageKeyFactor)
                }
            }
        }
    }

    /**
     * Builds one server request per point id that has user_points rows with operation_synced = 0
     * and operation_need_sync = 1. It returns them together with the highest operation_id seen and
     * the ids whose Add was included. setPointsSynced later uses that operation_id as the upper
     * bound when it marks rows synced.
     */
    override fun getPointsToSync(context: Context): SyncResult {
        synchronized(lock) {
            database.readableDatabase.use { db ->
                var operationId = 0
                val resultIds = ArrayList<Int>()
                val ids = "select distinct id from user_points where operation_synced=0" + " and operation_need_sync=1"
                db.rawQuery(ids, null).use { cursor ->
                    val resultPoints = ArrayList<MergePoint>(cursor.count)
                    Logger2.info("Storage", cursor.count.toString() + " points not synced")
                    if (cursor.moveToFirst()) {
                        val deviceId = Server.generateDeviceId(context)
                        do {
                            val id = cursor.getInt(0)
                            // With bare columns, GROUP BY operation_type makes SQLite return one
                            // row per operation type, taking the other columns from some row of
                            // that group. The rows are then ordered by operation_id, newest first.
                            // This inner query does not filter on operation_need_sync.
                            val sql = "select * from user_points where operation_synced=0" + " and id=$id" + " group by operation_type" + " order by " + "operation_id desc"
                            Logger2.debug("Storage", sql)
                            db.rawQuery(sql, null).use { c ->
                                if (c.moveToFirst()) {
                                    // The newest group decides the outcome. A Delete sends only a
                                    // -0.5 vote; otherwise the Add, Edit and Confirm groups are
                                    // combined below.
                                    val operationType = c.getInt(1)
                                    // Only the first row of each point feeds the maximum, so first
                                    // rows with operation ids 12 and 40 across two points give 40.
                                    operationId = Math.max(operationId, c.getInt(0))
                                    if (operationType != Db.UserOperation.Delete.ordinal) {
                                        var addPoint: AddPoint? = null
                                        var editPoint: EditPoint? = null
                                        var ratePoint: MergePoint? = null
                                        do {
                                            val currentType = c.getInt(1)
                                            if (currentType == Db.UserOperation.Add.ordinal) {
                                                addPoint = readAddPoint(c, deviceId)
                                                Logger2.debug("Storage", "point $id add operation")
                                            } else if (currentType == Db.UserOperation.Edit.ordinal) {
                                                editPoint = readEditPoint(c, deviceId)
                                                Logger2.debug("Storage", "point " + id + " edit operation, type = " + editPoint.type.value)
                                            } else if (currentType == Db.UserOperation.Confirm.ordinal) {
                                                ratePoint = readRatePoint(c, deviceId)
                                                Logger2.debug("Storage", "point $id confirm operation")
                                            }
                                        } while (c.moveToNext())

                                        // An Add is sent as one new point carrying the edited type
                                        // and speed. Its Edit and Confirm groups are not sent
                                        // separately in that case.
                                        if (addPoint != null) {
                                            if (editPoint != null) {
                                                addPoint.speed = editPoint.speed
                                                addPoint.type = editPoint.type
                                            }
                                            // Server.isWithinTolerance judges the rank. A rejected
                                            // add is skipped, and its id is left out of resultIds.
                                            if (Server.isWithinTolerance(addPoint.rank)) {
                                                resultPoints.add(addPoint)
                                                // resultIds lists only ids sent as adds, and
                                                // setPointsSynced rewrites ids only when this list
                                                // is non-empty.
                                                resultIds.add(id)
                                                Logger2.debug("Storage", "point $id added, type = $addPoint.type.ord")
                                            } else Logger2.debug("Storage", "point $id not added, rank " + addPoint.rank + " <= -3")
                                        } else {
                                            // The cid > 0 check limits edits and votes to server
                                            // ids, because ids made by addUserPoint are negative.
                                            if (editPoint != null && editPoint.cid > 0) {
                                                editPoint.name = "Assumed as type " + editPoint.type.value
                                                resultPoints.add(editPoint)
                                                Logger2.debug("Storage", "point $id edited")
                                            }
                                            if (ratePoint != null && ratePoint.cid > 0) {
                                                resultPoints.add(ratePoint)
                                                Logger2.debug("Storage", "point $id rated")
                                            }
                                        }
                                    } else {
                                        val ratePoint: MergePoint = readRatePoint(c, deviceId)
                                        Logger2.debug("Storage", "point $id delete operation")
                                        if (ratePoint.cid > 0) {
                                            resultPoints.add(ratePoint)
                                            Logger2.debug("Storage", "point $id deleted")
                                        }
                                    }
                                }
                            }
                        } while (cursor.moveToNext())
                    }
                    Logger2.info("Storage", "" + resultPoints.size + " operations for sync")
                    return SyncResult(resultPoints, operationId.toLong(), resultIds)
                }
            }
        }
    }

    /**
     * Clears operation_need_sync on every row, so hasUnsyncedOperations turns false and
     * getPointsToSync returns nothing until newly flagged operations arrive. operation_synced is
     * left unchanged, and context is not used.
     */
    override fun cleanSyncFlags(context: Context) {
        synchronized(lock) {
            database.writableDatabase.use { db ->
                val values = ContentValues()
                values.put("operation_need_sync", 0)
                val where = "operation_need_sync=1"
                val rows = db.update("user_points", values, where, null)
                Logger2.debug("Storage", "clean sync affects $rows rows")
            }
        }
    }

    /**
     * Zeroes only the *ToShow counters that getAlternateRideReport reads. The missed economy,
     * missed alerts and fines keys keep their values.
     */
    override fun resetRideStatistics(context: Context) {
        val accessor = StatisticsPrefs.accessor
        accessor.forContext(context).createEditor()
            .putInt(accessor.economyToShowKey, 0)
            .putInt(accessor.economyCounterToShowKey, 0)
            .putInt(accessor.economyPointsToShowKey, 0)
            .putLong(accessor.economyBanTimeToShowKey, 0)
            .putLong(accessor.distanceToShowKey, 0)
            .putLong(accessor.alertsToShowKey, 0)
            .putLong(accessor.speedExceedsToShowKey, 0)
            .putLong(accessor.durationToShowKey, 0)
            .apply()
    }

    /**
     * Inserts one rides row. A null Economy stores zeros for its amount, counter, points and ban
     * time, and the counter of totalFines is stored in the speed_exceeds column.
     */
    override fun saveRide(
        start: PositionInfo, end: PositionInfo, distance: Int, alerts: Int, missedAlerts: Int, missedEconomy: Economy?
        , userStatus: IStorage.UserStatus, foregroundDetection: Boolean, foregroundApp: String, country: String, economyMoney: Economy?
        , totalFines: Economy?, currency: String
    ) {
        Logger2.info("Storage", "saveRide")
        synchronized(lock) {
            database.writableDatabase.use { db ->
                val values = ContentValues()
                values.put("start_datetime", start.localTimestamp)
                values.put("end_datetime", end.localTimestamp)
                // Stores the default zone's offset at save time in milliseconds (UTC+3 gives
                // 10,800,000). This is not necessarily the offset in force when the ride started.
                values.put("user_gmt", DateTimeZone.getDefault().getOffset(DateTime.now().millis))
                values.put("start_lat", start.latitude)
                values.put("start_lon", start.longitude)
                values.put("end_lat", end.latitude)
                values.put("end_lon", end.longitude)
                values.put("distance", distance)
                values.put("alerts", alerts)
                values.put("missed_alerts", missedAlerts)
                values.put("missed_economy_counter", if (missedEconomy == null) 0 else missedEconomy.counter)
                values.put("missed_economy_amount", if (missedEconomy == null) 0 else missedEconomy.money)
                values.put("missed_economy_points", if (missedEconomy == null) 0 else missedEconomy.points)
                values.put("missed_economy_ban_time", missedEconomy?.ban?.millis ?: 0L)
                values.put("economy_amount", if (economyMoney == null) 0 else economyMoney.money)
                values.put("user_status", userStatus.ordinal)
                values.put("recorder_enabled", foregroundDetection)
                values.put("foreground_app", foregroundApp)
                values.put("country", country)
                values.put("economy_counter", if (economyMoney == null) 0 else economyMoney.counter)
                values.put("economy_points", if (economyMoney == null) 0 else economyMoney.points)
                values.put("economy_ban_time", economyMoney?.ban?.millis ?: 0L)
                values.put("speed_exceeds", totalFines?.counter ?: 0)
                values.put("fines_amount", totalFines?.money ?: 0)
                values.put("fines_points", totalFines?.points ?: 0)
                values.put("fines_ban_time", totalFines?.ban?.millis ?: 0L)
                values.put("currency", currency)
                db.insert("rides", null, values)
            }
        }
    }

    /**
     * Returns the base date saved by addInternetPoints; deleteOldAmbushes compares it with its
     * 12-hour cutoff.
     */
    override fun getBaseTimestamp(context: Context): Long = Settings2.get(context).baseTimestamp

    /**
     * atLocation is ignored; the count is the value stored in settings.
     */
    override fun getPointCount(context: Context, atLocation: Location?): Int = Settings2.get(context).pointCount

    override fun hasAnyPoints(context: Context): Boolean = getPointCount(context, null) > 0

    /**
     * Skips the point if the user ever deleted that id, meaning any Delete row exists in
     * user_points, or if a points row with that id already exists. Otherwise it inserts the point
     * as Source.Firebase and tells the trip listener. The database is not wrapped in use here, so
     * it is closed by hand on each early return and in finally.
     */
    override fun addFirebasePoint(context: Context, point: FirebasePoint) {
        synchronized(lock) {
            val db = database.writableDatabase
            val idClause = "id=" + point.id
            val sql = String.format(Locale.ENGLISH, "select * from %s where %s and %s = %d", "user_points", idClause, "operation_type", Db.UserOperation.Delete.ordinal)
            var found = db.rawQuery(sql, null).use { c -> return@use c.moveToFirst() }
            if (found) {
                Logger2.debug("Storage", "addFirebasePoint user delete point ${point.id} before")
                db.close()
                return
            }

            found = db.query("points", null, idClause, null, null, null, null, null).use { c -> return@use c.moveToFirst() }
            if (found) {
                Logger2.debug("Storage", "addFirebasePoint ${point.id} already exists")
                db.close()
                return
            }
            try {
                db.beginTransaction()
                val values = ContentValues()
                values.put("id", point.id)
                values.put("direction", point.direction)
                values.put("direction_type", point.dirType)
                values.put("latitude", point.latitude)
                values.put("longitude", point.longitude)
                values.put("speed_limit", point.speed)
                values.put("type", point.type)
                // Rank is scaled to thousandths as in toContentValues, and average_speed_limit is
                // always 0 for these points.
                values.put("rank", point.rank * 1000)
                values.put("distance", point.distance)
                values.put("angle", point.angle)
                values.put("source", RadarPoint.Source.Firebase.ord)
                values.put("average_speed_limit", 0)
                db.insert("points", null, values)
                db.setTransactionSuccessful()

                // The listener is notified before endTransaction commits, while the lock is still
                // held.
                AppContainer.instance.tripListener?.addNearestPoint(RadarPoint(point))
            } finally {
                db.endTransaction()
                db.close()
            }
        }
        // Runs outside the lock, only when neither early return fired; it does not depend on the
        // insert's result.
        Logger2.debug("Storage", "addFirebasePoint ${point.id} added")
    }

    /**
     * Deletes every Firebase-source row wherever it lies. addInternetPoints does the opposite and
     * deletes everything except these rows.
     */
    override fun removeFirebasePoints(context: Context) {
        synchronized(lock) {
            database.writableDatabase.use { db ->
                val firebasePointRows = db.delete("points", "source = " + RadarPoint.Source.Firebase.ordinal, null)
                Logger2.info("Storage", firebasePointRows.toString() + " Firebase points deleted from general points")
            }
        }
    }

    /**
     * A null id does nothing. The delete matches on id alone, so a row of any source with that id
     * goes, and the trip listener is told even when no row matched.
     */
    override fun removeFirebasePoint(context: Context, id: Long?) {
        if (id == null) return
        synchronized(lock) {
            database.writableDatabase.use { db ->
                val rows = db.delete("points", "id=$id", null)
                Logger2.debug("Storage", "removeFirebasePoint $id, rows deleted = $rows")

                val trip = AppContainer.instance.tripListener
                trip?.removeNearestPoint(id)
            }
        }
    }

    /**
     * Selects points inside a bounding box of the given radius, drops the types the settings hide,
     * then removes near-duplicates between user or Firebase points and the rest. Returns an empty
     * list when the storage key is -1. The performance trace is stopped in finally on every path,
     * including early returns.
     */
    override fun getNearestPoints(context: Context, latitude: Double, longitude: Double, radius: Int): List<RadarPoint> {
        val trace = FirebasePerformance.startTrace("base_nearest_points")
        try {
            synchronized(lock) {
                database.readableDatabase.use { db ->
                    var startTime = System.currentTimeMillis()
                    val bounds = DoubleArray(4)
                    RadarUtils.computeBoundingBox(latitude, longitude, bounds, radius)
                    val components = Settings2.get(context)
                    val storageKey = components.storageKey
                    if (storageKey == -1) return ArrayList()
                    val storageKeyFactor = computeStorageKeyFactor(storageKey)
                    // Internet rows are stored shifted, so their bounds get the per-row offset.
                    // User and Firebase rows are stored unshifted and use fixedBounds.
                    val directionClauseForCameras = bearingClause(storageKeyFactor)
                    val fixedBounds = "latitude BETWEEN ${bounds[0]} AND ${bounds[2]}" +
                                              " AND longitude BETWEEN ${bounds[1]} AND ${bounds[3]}"
                    val latitudeBounds = buildBoundsClause(bounds, directionClauseForCameras)
                    var wherePart = latitudeBounds
                    // When nearestFilter is not -1 and crosswalks are shown, a crosswalk clause
                    // built on the shifted bounds is OR-ed onto the main clause.
                    if (components.nearestFilter != -1 && components.showCrosswalk) {
                        val directionClauseForCrosswalks = bearingClause(storageKeyFactor)
                        val crosswalkCondition = " OR (type = " + PointType.Crosswalk.value + " AND " + buildBoundsClause(bounds, directionClauseForCrosswalks) + ")"
                        wherePart = "(($latitudeBounds)$crosswalkCondition)"
                    }
                    // The final filter accepts Internet points inside the shifted box whose stored
                    // rank is above -3000 (rank above -3.0), plus User and Firebase points inside
                    // the plain box. Internet rows at rank -3.0 or lower never appear.
                    val extra = String.format(
                        Locale.ENGLISH, "(%1\$s = %2\$d AND %3\$s AND %4\$s > %5\$d) OR ((%1\$s = %6\$d OR %1\$s = %7\$d) AND %8\$s)"
                        , "source", RadarPoint.Source.Internet.ordinal, wherePart, "rank", -3000, RadarPoint.Source.User.ordinal
                        , RadarPoint.Source.Firebase.ordinal, fixedBounds
                    )

                    db.query("points", null, extra, null, null, null, null).use { c ->
                        Logger2.debug("Storage", "getNearestPoints query: $extra")
                        Logger2.debug("Storage", "getNearestPoints query costs " + (System.currentTimeMillis() - startTime))
                        startTime = System.currentTimeMillis()
                        val res = ArrayList<RadarPoint>()
                        val resolved = ArrayList<RadarPoint>()
                        if (c.moveToFirst()) {
                            do {
                                // Column 4 of a points row is type, as readPointAt reads it.
                                val type = PointType.fromValue(c.getInt(4))
                                // Hidden types are dropped before any duplicate check, so a hidden
                                // point can never cause another point to be removed.
                                val filtered = (type == PointType.Danger && !components.showDanger) ||
                                        (type == PointType.RoadWorks && !components.showRoadWorks) ||
                                        (type == PointType.BadRoad && !components.showBadRoad) ||
                                        (type == PointType.Accident && !components.showAccident) ||
                                        (type == PointType.Crosswalk && !components.showCrosswalk)
                                if (!filtered)
                                    res.add(readPoint(c, storageKeyFactor))
                            } while (c.moveToNext())
                            Logger2.info("Storage", "getNearestPoints decrypted points added: " + res.size + ", costs " + (System.currentTimeMillis() - startTime))

                            val userAndFirebasePoints = ArrayList<RadarPoint>()
                            for (point in res) {
                                if (point.source == RadarPoint.Source.User || point.source == RadarPoint.Source.Firebase)
                                    userAndFirebasePoints.add(point)
                            }
                            // Each user or Firebase point is compared with every other point.
                            // Pairs of two User points or two Firebase points are skipped, so only
                            // mixed-source pairs are tested.
                            for (userOrFirebasePoint in userAndFirebasePoints) {
                                for (point in res) {
                                    if (userOrFirebasePoint.id == point.id) continue
                                    if (userOrFirebasePoint.source == RadarPoint.Source.User && point.source == RadarPoint.Source.User) continue
                                    if (userOrFirebasePoint.source == RadarPoint.Source.Firebase && point.source == RadarPoint.Source.Firebase) continue
                                    val distance = Math.abs(RadarUtils.distanceMeters(userOrFirebasePoint.latitude, userOrFirebasePoint.longitude, point.latitude, point.longitude))
                                    // This is a plain absolute difference with no wrap-around, so
                                    // 350° and 5° give 345 and do not count as close.
                                    val diff = Math.abs(point.direction - userOrFirebasePoint.direction)
                                    // A Firebase point removes any point of the same dynamic type
                                    // within 300 m whose direction differs by less than 22°.
                                    // Example: an Internet ambush 200 m away, with directions 90
                                    // and 100 (diff 10), is removed.
                                    if (userOrFirebasePoint.source == RadarPoint.Source.Firebase &&
                                            userOrFirebasePoint.type == point.type &&
                                            isDynamicType(point.type) &&
                                            distance < 300 &&
                                            diff < 22
                                    ) {
                                        resolved.add(point)
                                        Logger2.debug("Storage", "Firebase ambush " + userOrFirebasePoint.id + " and ambush " + point.id + " have distance = " + distance + ", direction diff = " + diff)
                                    }
                                    // Within 100 m and under 22°, the other point is removed. The
                                    // exception is when the other point is a Firebase point of the
                                    // same dynamic type; then the user or Firebase point in hand
                                    // is removed instead, so the Firebase copy survives.
                                    if (distance < 100 && diff < 22) {
                                        val duplicate = if (userOrFirebasePoint.type == point.type &&
                                            isDynamicType(point.type) &&
                                            point.source == RadarPoint.Source.Firebase
                                        )
                                            userOrFirebasePoint
                                        else point
                                        resolved.add(duplicate)
                                        Logger2.debug("Storage", "User or firebase point " + userOrFirebasePoint.id + " and point " + point.id + " have distance = " + distance + ", direction diff = " + diff)
                                    }
                                }
                            }
                            // Removal waits until every comparison is done, so the scan always
                            // sees the full list. A point listed twice in resolved is removed
                            // once, and the second remove finds nothing.
                            for (duplicate in resolved) {
                                res.remove(duplicate)
                                Logger2.debug("Storage", "Remove point " + duplicate.id + " from nearest as duplicate")
                            }
                            Logger2.debug("Storage", "getNearestPoints array fill costs " + (System.currentTimeMillis() - startTime))
                        }
                        return res
                    }
                }
            }
        } finally {
            trace.stop()
        }
    }

    /**
     * Inside one transaction, replaces every non-Firebase row in points with the downloaded base
     * and records the base metadata in settings. It then expires old dynamic points and replays
     * user_points so the user's points and edits reappear. User-source rows are deleted here too,
     * and mergeUserPoints restores them afterwards.
     */
    override fun addInternetPoints(context: Context, base: PointBaseSnapshot): SyncStats {
        val stats = SyncStats()
        synchronized(lock) {
            val db = database.writableDatabase
            try {
                try {
                    db.beginTransaction()
                    val deleted = db.delete("points", "source != " + RadarPoint.Source.Firebase.ordinal, null)
                    Logger2.info("Storage", "deleted $deleted points")
                    var maxPointId = 0.toLong()
                    for (point in base.points) {
                        // Only positive ids are stored. Ids of 0 or below, the range addUserPoint
                        // uses, are skipped and not counted.
                        if (point.id > 0) {
                            val values = ContentValues()
                            values.put("id", point.id)
                            values.put("direction", point.direction)
                            values.put("direction_type", point.dirType.ordinal)
                            values.put("latitude", point.latitude)
                            values.put("longitude", point.longitude)
                            values.put("speed_limit", point.speed)
                            values.put("average_speed_limit", point.averageSpeed)
                            values.put("type", point.type.value)
                            values.put("rank", point.rank * 1000)
                            values.put("distance", point.distance)
                            values.put("angle", point.angle)
                            // A failed insert is only counted, and the loop continues inside the
                            // same transaction.
                            if (db.insert("points", null, values) == -1L)
                                ++stats.failedCount
                            else ++stats.successCount
                            // maxFixedPointId ends up as the largest positive id in the base,
                            // including ids whose insert failed.
                            maxPointId = Math.max(maxPointId, point.id)
                        }
                    }
                    // The transaction is marked successful before the settings are written. If a
                    // later step throws, the catch flags the update as failed, yet endTransaction
                    // still commits the new points.
                    db.setTransactionSuccessful()
                    val components = Settings2.get(context)
                    val now = DateTime.now().millis
                    val oldBaseTimestamp = components.baseTimestamp
                    // Example: a previous base at 10:00 and now 16:00 give a six-hour interval,
                    // while a first load with timestamp 0 gives ZERO.
                    if (oldBaseTimestamp > 0)
                        stats.updateInterval = Duration(oldBaseTimestamp, now)
                    else stats.updateInterval = Duration.ZERO
                    val editor = components.edit()
                    editor.putInt("databaseBuild", base.baseKey)
                    editor.putLong("baseTimestamp", base.date)
                    editor.putFloat("baseCenterLatitude", base.latitude.toFloat())
                    editor.putFloat("baseCenterLongitude", base.longitude.toFloat())
                    editor.putInt("countryPoints", base.pointCount)
                    editor.putLong("maxFixedPointId", maxPointId)
                    editor.apply()
                    components.markUpdate(DateTime.now().millis)
                    val message = String.format(Locale.ENGLISH, "base timestamp " + DateTime(base.date) + ", latitude %.4f, longitude %.4f", base.latitude, base.longitude)
                    Logger2.info("Storage", message)
                } catch (e: Exception) {
                    Logger2.error("Storage", "addInternetPoints insert exception", e)
                    Settings2.get(context).edit().putLong("baseLastFailedUpdate", DateTime.now().millis).apply()
                    stats.baseUpdateFailed = true
                }
            } finally {
                // If setTransactionSuccessful was never reached, meaning the delete or an insert
                // loop step threw, endTransaction rolls everything back and the previous points
                // remain.
                db.endTransaction()
                db.close()
            }
        }
        // These calls run after the lock is released, and each takes it again itself. They run
        // even when the base update failed.
        stats.deletedCount = deleteOldAmbushes(context)
        stats.mergedCount = mergeUserPoints(context)
        Logger2.info("Storage", "addInternetPoints " + base.points.size + " inserts: success " + stats.successCount + ", failed " + stats.failedCount)
        return stats
    }

    /**
     * Re-applies the user's recorded operations to points, for example after addInternetPoints has
     * replaced the table, and returns how many rows changed. Each id's rows are grouped to one row
     * per operation type, oldest first, so the outcome depends only on which types exist. Returns
     * 0 without changes when the storage key is -1.
     */
    fun mergeUserPoints(context: Context): Long {
        synchronized(lock) {
            var mergeOperations: Long = 0
            database.writableDatabase.use { db ->
                val ids = "select distinct id from user_points"
                db.rawQuery(ids, null).use { c ->
                    if (c.moveToFirst()) {
                        val deviceId = Server.generateDeviceId(context)
                        val components = Settings2.get(context)
                        val storageKey = components.storageKey
                        // Returning here exits both use blocks, which closes the cursor and the
                        // database.
                        if (storageKey == -1) return 0L
                        val storageKeyFactor = computeStorageKeyFactor(storageKey)
                        do {
                            val id = c.getLong(0)
                            val sql = "select * from user_points where id=$id" + " group by operation_type" + " order by operation_id"
                            Logger2.debug("Storage", sql)
                            // This cursor is closed by hand below. The id came from the same table
                            // under the same lock, so moveToFirst finds at least one row.
                            val cursor = db.rawQuery(sql, null)
                            cursor.moveToFirst()
                            var deleteOperation = false
                            var confirmOperation = false
                            var editOperation: EditPoint? = null
                            var addPoint: RadarPoint? = null
                            do {
                                val type = cursor.getInt(1)
                                // An operation_type outside Db.UserOperation's ordinals throws
                                // ArrayIndexOutOfBoundsException before the when is reached.
                                val operation = Db.UserOperation.values()[type]
                                when (operation) {
                                    Db.UserOperation.Add -> {
                                        // readJoinedPoint reads the point columns at offset 6 and
                                        // marks the point Source.User, so no storage-key shift is
                                        // applied.
                                        addPoint = readJoinedPoint(cursor, storageKeyFactor)
                                        Logger2.debug("Storage", "point $id add operation")
                                    }
                                    Db.UserOperation.Edit -> {
                                        editOperation = readEditPoint(cursor, deviceId)
                                        Logger2.debug("Storage", "point $id edit operation, type = ${editOperation.type.value}")
                                    }
                                    Db.UserOperation.Delete -> {
                                        Logger2.debug("Storage", "point $id delete operation")
                                        deleteOperation = true
                                    }
                                    Db.UserOperation.Confirm -> {
                                        Logger2.debug("Storage", "point $id confirm operation")
                                        confirmOperation = true
                                    }
                                    else -> {
                                        Logger2.exception("Storage", Exception("unknown operation " + type))
                                    }
                                }
                            } while (cursor.moveToNext())
                            cursor.close()

                            // An Add without a Delete writes the point, using the Edit's type and
                            // speed if there is one. An Add together with a Delete writes nothing,
                            // and since addInternetPoints already removed the row, the point stays
                            // gone.
                            if (addPoint != null) {
                                if (!deleteOperation) {
                                    if (editOperation != null) {
                                        addPoint.speed = editOperation.speed
                                        addPoint.type = editOperation.type
                                    }
                                    val values = toContentValues(addPoint)
                                    values.put("id", id)
                                    values.put("source", RadarPoint.Source.User.ordinal)
                                    values.put("confirmed", true)
                                    var rows = -1
                                    // Non-negative ids are first updated in place; negative local
                                    // ids skip the update.
                                    if (id >= 0) {
                                        rows = db.update("points", values, "id=$id", null)
                                        if (rows != 0)
                                            Logger2.info("Storage", "point $id updated")
                                        mergeOperations += rows.toLong()
                                    }
                                    // Inserts when the id is below -1 or the update did not hit
                                    // exactly one row. Examples: id -5 is inserted directly. id
                                    // 1234 whose row is gone updates 0 rows and is then inserted.
                                    // id 1234 that is present is only updated. id -1 also reaches
                                    // the insert, because rows stays -1.
                                    if ((id < -1 || rows != 1) && db.insert("points", null, values) != -1L) {
                                        ++mergeOperations
                                        Logger2.info("Storage", "user point $id added by insert, type = ${addPoint.type.value}")
                                    }
                                }
                            } else {
                                // Without an Add, Delete takes precedence over Edit, and Edit over
                                // Confirm. An Edit also marks the point confirmed.
                                if (deleteOperation) {
                                    val rows = db.delete("points", "id=$id", null)
                                    mergeOperations += rows.toLong()
                                    if (rows != 0)
                                        Logger2.info("Storage", "point $id deleted")
                                } else if (editOperation != null) {
                                    val values = ContentValues()
                                    values.put("type", editOperation.type.value)
                                    values.put("speed_limit", editOperation.speed)
                                    values.put("confirmed", true)
                                    val rows = db.update("points", values, "id=$id", null)
                                    mergeOperations += rows.toLong()
                                    if (rows != 0)
                                        Logger2.info("Storage", "point $id edited")
                                } else if (confirmOperation) {
                                    val values = ContentValues()
                                    values.put("confirmed", true)
                                    val rows = db.update("points", values, "id=$id", null)
                                    mergeOperations += rows.toLong()
                                    if (rows != 0)
                                        Logger2.info("Storage", "point $id confirmed")
                                }
                            }
                        } while (c.moveToNext())
                    }
                }
            }
            Logger2.info("Storage", "$mergeOperations user points merged")
            return mergeOperations
        }
    }

    /**
     * Marks the user_points rows just sent as synced. When the server returned new ids, it also
     * renames local ids to them in both tables. Nothing happens if getPointsToSync produced
     * neither an operation id nor any points.
     */
    override fun setPointsSynced(context: Context, syncedPoints: SyncResult, cidUpdateList: List<WarnObject?>?) {
        if (syncedPoints.operationId == 0L && syncedPoints.points.isEmpty())
            return
        // Builds a comma-separated list of distinct cids: cids 5, 7, 5 give "5,7" once the
        // trailing comma is cut.
        var deletedIds = StringBuilder()
        for (point in syncedPoints.points) {
            val deletedIdsString = deletedIds.toString()
            if (!deletedIdsString.split(",").contains(point.cid.toString())) {
                deletedIds.append(point.cid)
                deletedIds.append(",")
            }
        }
        if (deletedIds.isNotEmpty())
            deletedIds = StringBuilder(deletedIds.substring(0, deletedIds.length - 1))
        synchronized(lock) {
            database.writableDatabase.use { db ->
                val values = ContentValues()
                values.put("operation_synced", 1)
                // Only rows up to the operation_id returned by getPointsToSync are marked, so
                // operations recorded after that call stay unsynced.
                val where = "id in (" + deletedIds + ") and operation_id <= " + syncedPoints.operationId
                val rows = db.update("user_points", values, where, null)
                Logger2.debug("Storage", "setPointsSynced $where affect $rows rows")

                val proxy = GoogleProxy.getInstance()
                val changeUrl = DatabaseLoader.getLegacyUrl(proxy)
                val baseUrl = DatabaseLoader.getDataUrl(proxy)

                var isBaseUrlsAndChangeUrlHaveSameDomain: Boolean = false
                if (baseUrl.isNotBlank()&&changeUrl.isNotBlank()){
                    val uriBaseUrl = Uri.parse(baseUrl)
                    val uriChangeUrl = Uri.parse(changeUrl)

                    // Compares hosts only; scheme, port and path are ignored, and two null hosts
                    // count as equal.
                    isBaseUrlsAndChangeUrlHaveSameDomain = (uriBaseUrl.host == uriChangeUrl.host)
                }
                Logger2.info("Storage", "isBaseUrlsAndChangeUrlHaveSameDomain = $isBaseUrlsAndChangeUrlHaveSameDomain")

                // Ids are rewritten only if both URLs share a host, at least one add was among the
                // sent points, and a list of returned objects was supplied.
                if (isBaseUrlsAndChangeUrlHaveSameDomain && syncedPoints.ids.size != 0 && cidUpdateList != null) {
                    for (i in cidUpdateList.indices) {
                        val warnObject = cidUpdateList[i]
                        if (warnObject != null) {
                            val idValues = ContentValues()
                            idValues.put("id", warnObject.cid)
                            // cidUpdateList[i] is paired with syncedPoints.points[i], so both
                            // lists must be in the same order. An index past the end of points
                            // throws IndexOutOfBoundsException.
                            val point = syncedPoints.points[i]
                            val where1 = "id = " + point.cid
                            // points is updated before user_points. If the first update throws a
                            // constraint exception, this entry's user_points rename is not
                            // attempted, and the loop moves on to the next entry.
                            try {
                                var rows1 = db.update("points", idValues, where1, null)
                                if (rows1 != -1)
                                    Logger2.debug("Storage", "update general point id from " + point.cid + " to " + warnObject.cid)

                                rows1 = db.update("user_points", idValues, where1, null)
                                if (rows1 != -1)
                                    Logger2.debug("Storage", "update user point id from " + point.cid + " to " + warnObject.cid)
                            } catch (cve: SQLiteConstraintException) {
                                Logger2.error("Storage", "update point id from " + point.cid + " to " + warnObject.cid, cve)
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Expires dynamic user points whose recorded operation is 12 hours old or more. If the
     * downloaded base itself is that old, it also drops all Internet dynamic points. Only the
     * second count is returned; the user-point deletions are just logged.
     */
    override fun deleteOldAmbushes(context: Context): Long {
        synchronized(lock) {
            database.writableDatabase.use { db ->
                val timeLimit = DateTime.now().minusHours(12).millis
                var deleteIds = StringBuilder()
                // GROUP BY id with select * yields one row per id, with columns taken from some
                // row of that id's group. The age, type and operation checked are therefore those
                // of that single row.
                db.rawQuery("select * from user_points" + " group by id", null).use { c ->
                    if (c.moveToFirst()) {
                        do {
                            val operationType = c.getInt(1)
                            val time = c.getLong(2)
                            val type = PointType.fromValue(c.getInt(10))
                            // Example: at 20:00 the cutoff is 08:00, so an ambush row timestamped
                            // 07:00 is removed from both tables. An id whose row is a Delete is
                            // kept.
                            if (isDynamicType(type) && operationType != Db.UserOperation.Delete.ordinal && time <= timeLimit) {
                                Logger2.info("Storage", "operation date = " + DateTime(time))
                                deleteIds.append(c.getInt(6))
                                deleteIds.append(",")
                            }
                        } while (c.moveToNext())
                        if (!TextUtils.isEmpty(deleteIds.toString()))
                            deleteIds = StringBuilder(deleteIds.substring(0, deleteIds.length - 1))
                    }
                }
                var result: Long = 0
                if (!TextUtils.isEmpty(deleteIds.toString())) {
                    var rows = db.delete("user_points", "id in ($deleteIds)", null)
                    Logger2.info("Storage", rows.toString() + " old user ambushes deleted from user points: " + deleteIds)
                    rows = db.delete("points", "id in ($deleteIds)", null)
                    Logger2.info("Storage", rows.toString() + " old user ambushes deleted from general")
                }
                // A base timestamp of 0, meaning none was saved, is always at or before the
                // cutoff, so Internet dynamic points are removed in that case too.
                if (getBaseTimestamp(context) <= timeLimit) {
                    val where = String.format(
                        Locale.ENGLISH, "(%1\$s = %2\$d or %1\$s = %3\$d or %1\$s = %4\$d or %1\$s = %5\$d or %1\$s = %6\$d) and %7\$s = %8\$d", "type",
                            PointType.Ambush.value, PointType.Danger.value, PointType.RoadWorks.value, PointType.BadRoad.value, PointType.Accident.value,
                            "source", RadarPoint.Source.Internet.ordinal
                    )
                    result = db.delete("points", where, null).toLong()
                    Logger2.info("Storage", result.toString() + " old temporary objects deleted from general points")
                }
                return result
            }
        }
    }

    /**
     * Inserts a user-created point under a fresh negative id, notifies the trip listener, logs the
     * values, and records an Add operation under the same id. Negative ids keep local points apart
     * from server ids, which addInternetPoints stores only when positive.
     */
    override fun addUserPoint(point: RadarPoint, needSync: Boolean): Boolean {
        val id: Long
        val result: Boolean
        synchronized(lock) {
            database.writableDatabase.use { db ->
                id = db.rawQuery("select min(id) from user_points", null).use { c ->
                    return@use if (c.moveToFirst()) {
                        val min = c.getInt(0)
                        if (min <= -1) (min - 1).toLong()
                        else -2.toLong()
                    } else -2.toLong()
                }
                val values = toContentValues(point)
                if (id < 0)
                    values.put("id", id)
                values.put("source", RadarPoint.Source.User.ordinal)
                values.put("confirmed", true)
                result = db.insert("points", null, values) != -1L
                if (result)
                    AppContainer.instance.tripListener?.addNearestPoint(RadarPoint(point))
            }
        }
        val direction = point.direction
        val directionType = point.dirType.ordinal
        val latitude = String.format(Locale.ENGLISH, "%.4f", point.latitude)
        val longitude = String.format(Locale.ENGLISH, "%.4f", point.longitude)
        val limit = point.speed
        val type = point.type.value
        // The log shows rank with one decimal, while the table stores rank × 1000.
        val rank = String.format(Locale.ENGLISH, "%.1f", point.rank)
        val distance = point.distance
        val angle = point.angle
        val message = "userAddPoint, id=$id, direction=$direction, dirType = $directionType, lat=$latitude, lon=$longitude, limit=$limit, type=$type, rank=$rank, distance=$distance, angle=$angle"
        if (result)
            Logger2.debug("Storage", message)
        else Logger2.exception("Storage", Exception("insert failed: $message"))
        // The caller's point object takes the new id, so insertUserOperation writes the history
        // row under the same id as the points row.
        point.id = id
        // The && short-circuits: if the points insert failed, no Add operation is recorded and the
        // method returns false.
        return result && insertUserOperation(point, needSync, Db.UserOperation.Add) != -1L
    }

    /**
     * Reads the rides row with the highest id, or returns null when the table is empty.
     */
    override fun getLastRide(context: Context): RideReport? {
        synchronized(lock) {
            database.readableDatabase.use { db ->
                db.rawQuery("SELECT * FROM rides ORDER BY id DESC LIMIT 1; ", null).use { cursor ->
                    if (cursor.moveToFirst()) {

                        val distance = cursor.getInt(8)
                        // Columns 1 and 2 are read as start and end milliseconds. Speed follows
                        // the same distance × 3.6 / seconds rule as the ride reports, including
                        // its zero-duration behaviour.
                        val duration = Duration(cursor.getLong(1), cursor.getLong(2))
                        val speed = (distance * 3.6f / duration.standardSeconds).toInt()
                        var country: String? = cursor.getString(15)
                        // A null or blank country falls back to "ru", and the currency is then
                        // looked up from the country.
                        if (country == null || country.isBlank()) country = "ru"
                        val currency = CountryUtils.instance.getCurrency(country)
                        val economy = Economy(currency, cursor.getInt(11), cursor.getInt(17), Duration(cursor.getLong(18)), cursor.getInt(16))
                        val missedEconomy = Economy(currency, cursor.getInt(20), cursor.getInt(21), Duration(cursor.getLong(22)), cursor.getInt(19))
                        val fines = Economy(currency, cursor.getInt(23), cursor.getInt(24), Duration(cursor.getLong(25)), cursor.getInt(10))
                        val alerts = cursor.getInt(9)
                        // Only missed_alerts is looked up by name; every other field relies on its
                        // fixed column position in rides.
                        val missedAlerts = cursor.getInt(cursor.getColumnIndexOrThrow("missed_alerts"))

                        return RideReport(speed, distance.toLong(), duration, alerts, missedAlerts, country, economy, missedEconomy, fines, false)
                    } else return null
                }
            }
        }
    }

    /**
     * Computes the same bounding box as getNearestPoints and passes its four values, in array
     * order, to the fuel repository. No storage-key shift applies to fuel stations.
     */
    override fun getNearestFuelStations(latitude: Double, longitude: Double, radius: Int): Array<FuelStation> {
        val bounds = DoubleArray(4)
        RadarUtils.computeBoundingBox(latitude, longitude, bounds, radius)


        return fuelStationRepository.getStationsInBounds(bounds[0], bounds[1], bounds[2], bounds[3])
    }

    /**
     * Each of these properties is served by the Room database, which opens and migrates app.db on
     * first use.
     */
    override val finesDao: FinesDao
        get() = roomDatabase.cacheDao()

    override val radarRepository: RadarRepository
        get() = roomDatabase.locationDao()

    override val fuelStationRepository: FuelStationRepository
        get() = roomDatabase.settingsDao()
}
