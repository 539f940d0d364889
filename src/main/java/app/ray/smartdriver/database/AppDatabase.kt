/*
 * Declares a Room database with three abstract accessors; Room supplies their implementations when
 * it builds the database.
 */
package app.ray.smartdriver.database

import androidx.room.RoomDatabase
import app.core.FinesDao
import app.core.FuelStationRepository
import app.core.RadarRepository

abstract class AppDatabase : RoomDatabase() {
    abstract fun cacheDao(): FinesDao
    abstract fun locationDao(): RadarRepository
    abstract fun settingsDao(): FuelStationRepository
}
