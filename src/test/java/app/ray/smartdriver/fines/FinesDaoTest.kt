/*
 * Tests FinesDaoImpl on an in-memory Room database whose fines tables are created by hand in
 * FinesTestDatabase_Impl, not by Room's generated code. The test adds a vehicle and a driver,
 * finds them by plate, certificate and licence, then inserts a fine. It changes the fine's payment
 * status and hidden flag, reads the fine back, and deletes the vehicle. The hand-written
 * implementation supplies an open helper that runs the CREATE TABLE statements on first open, and
 * an invalidation tracker over the same six tables.
 */
package app.ray.smartdriver.fines

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.core.FinesDaoImpl
import app.ray.smartdriver.fines.model.DocumentType
import app.ray.smartdriver.fines.model.Driver
import app.ray.smartdriver.fines.model.Fine
import app.ray.smartdriver.fines.model.MapBox
import app.ray.smartdriver.fines.model.PaymentStatus
import app.ray.smartdriver.fines.model.Vehicle
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Documents and fines kept through FinesDaoImpl on a Room database holding the app's fines tables. */
@RunWith(RobolectricTestRunner::class)
class FinesDaoTest {
    @Test
    fun documentsAreAddedFoundAndRemovedAndAFineKeepsItsState() {
        // Room finds the implementation by adding the "_Impl" suffix to FinesTestDatabase's name.
        // Because the database is in memory, nothing carries over between runs.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FinesTestDatabase::class.java)
            .allowMainThreadQueries().build()
        // The DAO is given the database itself and runs its queries on these hand-made tables.
        val dao = FinesDaoImpl(db)

        // Vehicle uid is an AUTOINCREMENT key, so insertVehicle returns the generated id that the
        // lookups below must match.
        val vehicleId = dao.insertVehicle(Vehicle(plateMain = "A123BC", plateRegion = "77", sts = "7700123456", name = "Car"))
        val driverId = dao.insertDriver(Driver(license = "7700654321", name = "Driver"))
        assertEquals(vehicleId, dao.getVehicleByPlate("A123BC", "77").uid)
        assertEquals(vehicleId, dao.getVehicleBySts("7700123456").uid)
        assertEquals(driverId, dao.getDriver("7700654321").uid)

        val now = DateTime.now()
        // The Fine table's id is not autoincrement, so the fine carries a fixed id of 1. Dates are
        // set relative to now, and the fine belongs to the vehicle through documentId and
        // documentType.
        val fine = Fine(1L, "18810000000000000001", now.minusDays(3), now.plusDays(60), "12.9.2", "Speeding", now.minusDays(5),
            now.plusDays(17), 500f, "1145", "Moscow", true, true, 0L, 15f, "http://127.0.0.1/fines/pay/1",
            mapBox = MapBox.fromDivision(55.768, 37.632), documentId = vehicleId, documentType = DocumentType.Vehicle, lastCheck = now)
        dao.insertFine(fine)
        // Status and hidden flag are changed by id after the insert, so reading the fine back
        // checks that both updates were stored.
        dao.setFinePaymentStatus(fine.id, PaymentStatus.InProcess)
        dao.setFineHidden(fine.id, true)
        val kept = dao.getFine(fine.id)
        assertEquals(PaymentStatus.InProcess, kept.paymentStatus)
        assertTrue(kept.hidden)
        // mapBox and saleDate are compared with the originals, which checks that their stored
        // columns convert back to equal values.
        assertEquals(fine.mapBox, kept.mapBox)
        assertEquals(fine.saleDate, kept.saleDate)

        // The vehicle is removed through the entity just read by its id; the driver must stay, so
        // allDrivers still holds one row.
        dao.delete(dao.getVehicle(vehicleId))
        assertNull(dao.getVehicle(vehicleId))
        assertEquals(1, dao.allDrivers.size)
        db.close()
    }
}

/** A Room database with the fines tables of the app database, for FinesDaoImpl. */
abstract class FinesTestDatabase : RoomDatabase()

/**
 * The underscore name is kept because Room looks the implementation up by that exact name, so the
 * naming warning is suppressed.
 */
@Suppress("ClassName")
class FinesTestDatabase_Impl : FinesTestDatabase() {
    /**
     * The helper comes from the configuration's factory with the name Room passes in. Its callback
     * is version 1, so onCreate runs on a new database and onUpgrade, which is empty, is never
     * reached.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper =
        config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                    // Every statement in TABLES runs in order. Each uses IF NOT EXISTS, so running
                    // it on tables that already exist does nothing.
                    override fun onCreate(db: SupportSQLiteDatabase) = TABLES.forEach { db.execSQL(it) }
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build())

    /**
     * The tracker watches the same six table names that TABLES creates.
     */
    override fun createInvalidationTracker() =
        InvalidationTracker(this, "Driver", "Vehicle", "Fine", "Payment", "Photo", "GibddDivision")

    /**
     * This implementation clears nothing, so tests cannot reset this database through
     * clearAllTables.
     */
    override fun clearAllTables() {}

    /**
     * Column names, types and nullability must match what FinesDaoImpl's queries and the fines
     * entities expect, or inserts and reads fail at run time.
     */
    private companion object {
        // as the app database creates them (database/AppDatabase_Impl)
        val TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `Driver` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `license` TEXT NOT NULL, `name` TEXT, `fines_count` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_last_check` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `Vehicle` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plate_main` TEXT NOT NULL, `plate_region` TEXT NOT NULL, `sts` TEXT NOT NULL, `name` TEXT, `fines_count` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_last_check` INTEGER)",
            "CREATE TABLE IF NOT EXISTS `Fine` (`id` INTEGER NOT NULL, `uin` TEXT NOT NULL, `order_date` INTEGER, `pay_before_date` INTEGER, `koap` TEXT NOT NULL, `description` TEXT NOT NULL, `fine_date` INTEGER, `sale_date` INTEGER, `amount` REAL NOT NULL, `division` TEXT NOT NULL, `location` TEXT NOT NULL, `have_photo` INTEGER NOT NULL, `sale_active` INTEGER NOT NULL, `add_db_time` INTEGER NOT NULL, `commission` REAL NOT NULL, `payment_url` TEXT NOT NULL, `payment_status` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `map_box` TEXT, `track_id` INTEGER, `document_id` INTEGER NOT NULL, `document_type` INTEGER NOT NULL, `last_check` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Payment` (`id` INTEGER NOT NULL, `uin` TEXT NOT NULL, `order_date` INTEGER, `date` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `payer` TEXT NOT NULL, `fine_id` INTEGER NOT NULL, `doc_number` TEXT NOT NULL, `doc_type` INTEGER NOT NULL, `description` TEXT NOT NULL, `fine_full_amount` REAL NOT NULL, `commission` REAL NOT NULL, `payed_amount` REAL NOT NULL, `info` TEXT NOT NULL, `with_sale` INTEGER NOT NULL, `receipt` TEXT NOT NULL, `payment_order` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `Photo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `fine_id` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `GibddDivision` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL, `longitude` REAL)")
    }
}
