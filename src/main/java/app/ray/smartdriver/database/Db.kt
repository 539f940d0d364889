/*
 * Creates and upgrades the SQLite schema of points.db through SQLiteOpenHelper, which opens the
 * file on the first getReadableDatabase or getWritableDatabase call. onCreate builds three tables
 * and a location index. onUpgrade drops all three tables and runs onCreate again, so a version
 * change empties them instead of moving rows across.
 */
package app.ray.smartdriver.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The points database that Storage reads by column index: points (the radar base), user_points
 * (the user's operations, point columns from index 6) and rides (one row per ride).
 */
class Db(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    /** Operation kinds of a user_points row, stored by ordinal. */
    enum class UserOperation { Add, Edit, Delete, Confirm }

    override fun onCreate(db: SQLiteDatabase) {
        // Storage reads columns by position, so a column added at the end keeps every existing
        // index valid, while one inserted in the middle shifts all later indexes.
        db.execSQL("CREATE TABLE points (id INTEGER PRIMARY KEY, latitude REAL, longitude REAL, speed_limit INTEGER, type INTEGER, " +
                "distance INTEGER, direction INTEGER, rank INTEGER, angle INTEGER, average_speed_limit INTEGER, source INTEGER DEFAULT 0, " +
                "confirmed INTEGER DEFAULT 0, direction_type INTEGER DEFAULT 0)")
        // This is a composite index on latitude, then longitude, so SQLite can use it for range
        // filters that start on latitude, such as a bounding-box search.
        db.execSQL("CREATE INDEX points_location ON points (latitude, longitude)")
        // The six operation fields come first (indexes 0 to 5) and the point starts at id (index
        // 6). After average_speed_limit the order differs from points: direction_type (16), source
        // (17), confirmed (18), so the offsets of points can't be reused past index 15.
        db.execSQL("CREATE TABLE user_points (operation_id INTEGER PRIMARY KEY AUTOINCREMENT, operation_type INTEGER, " +
                "operation_timestamp INTEGER, operation_log TEXT, operation_need_sync INTEGER DEFAULT 0, operation_synced INTEGER DEFAULT 0, " +
                "id INTEGER, latitude REAL, longitude REAL, speed_limit INTEGER, type INTEGER, distance INTEGER, direction INTEGER, " +
                "rank INTEGER, angle INTEGER, average_speed_limit INTEGER, direction_type INTEGER DEFAULT 0, source INTEGER, confirmed INTEGER)")
        // user_status holds an IStorage.UserStatus ordinal, so reordering that enum changes how
        // stored rides read back.
        db.execSQL("CREATE TABLE rides (id INTEGER PRIMARY KEY AUTOINCREMENT, start_datetime INTEGER, end_datetime INTEGER, user_gmt INTEGER, " +
                "start_lat REAL, start_lon REAL, end_lat REAL, end_lon REAL, distance INTEGER, alerts INTEGER, speed_exceeds INTEGER, " +
                "economy_amount INTEGER, user_status INTEGER, recorder_enabled INTEGER, foreground_app INTEGER, country TEXT, " +
                "economy_counter INTEGER, economy_points INTEGER, economy_ban_time INTEGER, missed_economy_counter INTEGER, " +
                "missed_economy_amount INTEGER, missed_economy_points INTEGER, missed_economy_ban_time INTEGER, fines_amount INTEGER, " +
                "fines_points INTEGER, fines_ban_time INTEGER, currency TEXT, missed_alerts INTEGER)")
    }

    /**
     * oldVersion and newVersion are not read: every upgrade takes the same drop-and-recreate path.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The points base is downloaded again, so older tables are rebuilt.
        db.execSQL("DROP TABLE IF EXISTS points")
        // Dropping user_points also discards operations whose operation_need_sync is still set.
        db.execSQL("DROP TABLE IF EXISTS user_points")
        db.execSQL("DROP TABLE IF EXISTS rides")
        // onCreate runs only after all three drops, so its CREATE TABLE statements never meet an
        // existing table.
        onCreate(db)
    }

    companion object {
        const val NAME = "points.db"
        /**
         * Raising this value makes onUpgrade run on devices that hold an older file, which clears
         * points, user_points and rides.
         */
        const val VERSION = 1
    }
}
