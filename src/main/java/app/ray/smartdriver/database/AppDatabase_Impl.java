/*
 * Defines the SQLite layout of eleven tables for Room and hands out the three DAO objects that
 * read and write them. createOpenHelper plugs a RoomOpenHelper delegate into the platform open
 * helper. A new file gets createAllTables and then onCreate, onValidateSchema compares what is on
 * disk with the expected layout, and every open ends in onOpen, which stores the connection and
 * starts invalidation tracking. createInvalidationTracker names the same eleven tables so
 * observers hear of writes, and clearAllTables empties them all in one transaction. The DAO
 * getters each build their implementation once, lazily, and share it across threads through
 * volatile fields.
 */
package app.ray.smartdriver.database;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.FinesDao;
import app.core.FinesDaoImpl;
import app.core.FuelStationDao;
import app.core.FuelStationRepository;
import app.core.RadarRepository;
import app.core.TrackDatabaseImpl;

/**
 * Concrete database whose overridden methods supply the layout, validation, tracking and converter
 * data, while the three volatile fields cache DAO instances created on first request.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached FinesDaoImpl returned by cacheDao; null until the first call, and volatile so a
     * thread reading it outside the lock sees a fully built object.
     */
    public volatile FinesDao fineDao;

    /**
     * Holds the FuelStationDao built by settingsDao, stored under its FuelStationRepository type;
     * null until first use.
     */
    public volatile FuelStationRepository trackDao;

    /**
     * Holds the TrackDatabaseImpl built by locationDao, stored under its RadarRepository type;
     * null until first use.
     */
    public volatile RadarRepository vehicleDao;

    /**
     * Builds the open helper for the configured database; the RoomOpenHelper below becomes its
     * callback, so create, upgrade, validate and open events for this file all pass through the
     * delegate.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is given version 4. The first string after it must equal the value that
        // createAllTables writes into room_master_table. RoomOpenHelper accepts either that string
        // or the second one when it checks the stored value on open.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            // Runs on a brand-new file before onCreate; every statement uses IF NOT EXISTS, so
            // running it where tables already exist leaves them unchanged.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Driver rows get an auto-increment uid, and the unique index that follows keeps
                // license distinct, so inserting a second row with an existing license violates
                // that constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Driver` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `license` TEXT NOT NULL, `name` TEXT, `fines_count` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_last_check` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Driver_license` ON `Driver` (`license`)");
                // Vehicle has two separate unique keys, the plate pair (plate_main, plate_region)
                // and sts. Two rows with the same plate_main but different plate_region are
                // allowed; two rows with the same sts are not.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Vehicle` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plate_main` TEXT NOT NULL, `plate_region` TEXT NOT NULL, `sts` TEXT NOT NULL, `name` TEXT, `fines_count` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_last_check` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Vehicle_plate_main_plate_region` ON `Vehicle` (`plate_main`, `plate_region`)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Vehicle_sts` ON `Vehicle` (`sts`)");
                // Fine keys on id without AUTOINCREMENT, unlike Driver and Vehicle, and the index
                // that follows keeps uin unique; only the columns declared without NOT NULL, such
                // as the dates, coordinates, map_box and track_id, may hold null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Fine` (`id` INTEGER NOT NULL, `uin` TEXT NOT NULL, `order_date` INTEGER, `pay_before_date` INTEGER, `koap` TEXT NOT NULL, `description` TEXT NOT NULL, `fine_date` INTEGER, `sale_date` INTEGER, `amount` REAL NOT NULL, `division` TEXT NOT NULL, `location` TEXT NOT NULL, `have_photo` INTEGER NOT NULL, `sale_active` INTEGER NOT NULL, `add_db_time` INTEGER NOT NULL, `commission` REAL NOT NULL, `payment_url` TEXT NOT NULL, `payment_status` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `map_box` TEXT, `track_id` INTEGER, `document_id` INTEGER NOT NULL, `document_type` INTEGER NOT NULL, `last_check` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Fine_uin` ON `Fine` (`uin`)");
                // Payment has the same key shape as Fine, an id primary key plus a unique uin;
                // fine_id is a plain INTEGER with no foreign key, so the database does not check
                // it against Fine.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Payment` (`id` INTEGER NOT NULL, `uin` TEXT NOT NULL, `order_date` INTEGER, `date` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `payer` TEXT NOT NULL, `fine_id` INTEGER NOT NULL, `doc_number` TEXT NOT NULL, `doc_type` INTEGER NOT NULL, `description` TEXT NOT NULL, `fine_full_amount` REAL NOT NULL, `commission` REAL NOT NULL, `payed_amount` REAL NOT NULL, `info` TEXT NOT NULL, `with_sale` INTEGER NOT NULL, `receipt` TEXT NOT NULL, `payment_order` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Payment_uin` ON `Payment` (`uin`)");
                // Photo has no index and no foreign key, so rows are tied to a fine only by the
                // fine_id value itself, and a lookup by fine_id has no index to use.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Photo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `fine_id` INTEGER NOT NULL)");
                // Both code and name are separately unique, so a second row repeating either value
                // is refused even when the other value differs.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GibddDivision` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL, `longitude` REAL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GibddDivision_code` ON `GibddDivision` (`code`)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GibddDivision_name` ON `GibddDivision` (`name`)");
                // Position is the widest table at 38 columns. Only the first ten, uid through
                // missed_economy, are NOT NULL, so every video_, camera_, economy_ and fines_
                // field may be null in a row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Position` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `speed` REAL NOT NULL, `speed_exceed` REAL NOT NULL, `time` INTEGER NOT NULL, `accuracy` REAL NOT NULL, `bearing` REAL NOT NULL, `missed_economy` INTEGER NOT NULL, `video_id` INTEGER, `video_time` INTEGER, `camera_id` INTEGER, `camera_latitude` REAL, `camera_longitude` REAL, `camera_type` INTEGER, `camera_direction` INTEGER, `camera_direction_type` INTEGER, `camera_angle` INTEGER, `camera_distance_front` INTEGER, `camera_distance_reverse` INTEGER, `camera_distance` REAL, `camera_distance_10pp_passed` INTEGER, `camera_rank` REAL, `camera_from_user` INTEGER, `camera_confirmed_by_user` INTEGER, `camera_speed_limit` INTEGER, `camera_speed_exceed` REAL, `economy_counter` INTEGER, `economy_amount` REAL, `economy_currency` TEXT, `economy_points` INTEGER, `economy_ban` INTEGER, `fines_counter` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_points` INTEGER, `fines_ban` INTEGER)");
                // Track's uid is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, and its
                // validation entry is written to match that; besides the key, only begin_time and
                // have_premium are NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Track` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `begin_time` INTEGER NOT NULL, `end_time` INTEGER, `distance` INTEGER, `camera_alerts` INTEGER, `camera_speed_exceeds` INTEGER, `missed_camera_alerts` INTEGER, `have_premium` INTEGER NOT NULL, `title` TEXT, `economy_counter` INTEGER, `economy_amount` REAL, `economy_currency` TEXT, `economy_points` INTEGER, `economy_ban` INTEGER, `missed_economy_counter` INTEGER, `missed_economy_amount` REAL, `missed_economy_currency` TEXT, `missed_economy_points` INTEGER, `missed_economy_ban` INTEGER, `fines_counter` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_points` INTEGER, `fines_ban` INTEGER)");
                // Non-unique composite index, so several tracks may share the same begin and end
                // times; with begin_time first it serves lookups that filter on begin_time or on
                // both columns.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Track_begin_time_end_time` ON `Track` (`begin_time`, `end_time`)");
                // Smallest table: an auto-increment key and a required title, with no index.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Ride` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)");
                // Video rows are keyed by uid and also kept unique by filename through the index
                // that follows; track_id, track_begin_time, end_time and the coordinates may be
                // null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER, `begin_time` INTEGER NOT NULL, `track_begin_time` INTEGER, `end_time` INTEGER, `filename` TEXT NOT NULL, `is_protected` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Video_filename` ON `Video` (`filename`)");
                // FuelStation requires every column, including fuels and columns as TEXT; its
                // latitude/longitude index is not unique, so two stations at the same point are
                // allowed.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FuelStation` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `station_id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `city` TEXT NOT NULL, `address` TEXT NOT NULL, `is_post_pay` INTEGER NOT NULL, `is_order_before` INTEGER NOT NULL, `is_take_before` INTEGER NOT NULL, `fuels` TEXT NOT NULL, `columns` TEXT NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_FuelStation_latitude_longitude` ON `FuelStation` (`latitude`, `longitude`)");
                // Room's own bookkeeping table. It is not in the drop, delete or tracker lists
                // below, so it survives dropAllTables and clearAllTables.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This literal and the first string passed after the delegate must stay identical;
                // if they differ, the stored value fails RoomOpenHelper's identity check on the
                // next open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76e6aa7797964d646df634c570af91e0')");
            }

            // Drops the eleven entity tables, and with them their indices, then tells each
            // registered callback through onDestructiveMigration; room_master_table stays in
            // place.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Driver`");
                _db.execSQL("DROP TABLE IF EXISTS `Vehicle`");
                _db.execSQL("DROP TABLE IF EXISTS `Fine`");
                _db.execSQL("DROP TABLE IF EXISTS `Payment`");
                _db.execSQL("DROP TABLE IF EXISTS `Photo`");
                _db.execSQL("DROP TABLE IF EXISTS `GibddDivision`");
                _db.execSQL("DROP TABLE IF EXISTS `Position`");
                _db.execSQL("DROP TABLE IF EXISTS `Track`");
                _db.execSQL("DROP TABLE IF EXISTS `Ride`");
                _db.execSQL("DROP TABLE IF EXISTS `Video`");
                _db.execSQL("DROP TABLE IF EXISTS `FuelStation`");
                // mCallbacks is null when no callbacks were registered, so every loop over it is
                // guarded; the size is read once before iterating.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file and only forwards to the registered
            // callbacks in list order, so their code already finds the tables in place.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set first, so it already holds this connection while internalInitInvalidationTracker and the
                // callbacks run.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                // Each callback's onOpen runs last, after that, in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step; DBUtil.dropFtsSyncTriggers removes Room's full-text
            // content sync triggers from this connection first.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks the tables one by one in a fixed order, Driver first and FuelStation last,
            // and returns at the first mismatch, so a report names only that table even if later
            // ones also differ. Success is returned only after all eleven compare equal.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsDriver = new HashMap<String, TableInfo.Column>(7);
                _columnsDriver.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsDriver.put("license", new TableInfo.Column("license", "TEXT", true, 0, null, 1));
                _columnsDriver.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsDriver.put("fines_count", new TableInfo.Column("fines_count", "INTEGER", false, 0, null, 1));
                _columnsDriver.put("fines_amount", new TableInfo.Column("fines_amount", "REAL", false, 0, null, 1));
                _columnsDriver.put("fines_currency", new TableInfo.Column("fines_currency", "TEXT", false, 0, null, 1));
                _columnsDriver.put("fines_last_check", new TableInfo.Column("fines_last_check", "INTEGER", false, 0, null, 1));
                // No table declares foreign keys, so every foreign-key set here is empty, and the
                // comparison then also expects none on disk.
                final HashSet _foreignKeysDriver = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesDriver = new HashSet<TableInfo.Index>(1);
                // An expected index must match on name, uniqueness, column list and order;
                // renaming index_Driver_license in createAllTables without changing this entry
                // makes validation fail.
                _indicesDriver.add(new TableInfo.Index("index_Driver_license", true, Arrays.asList("license"), Arrays.asList("ASC")));
                final TableInfo _infoDriver = new TableInfo("Driver", _columnsDriver, _foreignKeysDriver, _indicesDriver);
                // TableInfo.read loads Driver's live columns, foreign keys and indices from this
                // connection, and equals compares them with the expected object just built.
                final TableInfo _existingDriver = TableInfo.read(_db, "Driver");
                if (!_infoDriver.equals(_existingDriver)) {
                    // The failure text names the entity class and prints the expected and found
                    // layouts, so the difference can be read straight from the error.
                    return new RoomOpenHelper.ValidationResult(false, "Driver(app.ray.smartdriver.fines.model.Driver).\n"
                            + " Expected:\n" + _infoDriver + "\n"
                            + " Found:\n" + _existingDriver);
                }
                // Capacity 9 matches Vehicle's column count; uid alone carries primary-key
                // position 1.
                final HashMap<String, TableInfo.Column> _columnsVehicle = new HashMap<String, TableInfo.Column>(9);
                _columnsVehicle.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsVehicle.put("plate_main", new TableInfo.Column("plate_main", "TEXT", true, 0, null, 1));
                _columnsVehicle.put("plate_region", new TableInfo.Column("plate_region", "TEXT", true, 0, null, 1));
                _columnsVehicle.put("sts", new TableInfo.Column("sts", "TEXT", true, 0, null, 1));
                _columnsVehicle.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsVehicle.put("fines_count", new TableInfo.Column("fines_count", "INTEGER", false, 0, null, 1));
                _columnsVehicle.put("fines_amount", new TableInfo.Column("fines_amount", "REAL", false, 0, null, 1));
                _columnsVehicle.put("fines_currency", new TableInfo.Column("fines_currency", "TEXT", false, 0, null, 1));
                _columnsVehicle.put("fines_last_check", new TableInfo.Column("fines_last_check", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysVehicle = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesVehicle = new HashSet<TableInfo.Index>(2);
                // The composite entry lists plate_main before plate_region, both ascending, so an
                // index on disk with the columns swapped would not compare equal.
                _indicesVehicle.add(new TableInfo.Index("index_Vehicle_plate_main_plate_region", true, Arrays.asList("plate_main", "plate_region"), Arrays.asList("ASC", "ASC")));
                _indicesVehicle.add(new TableInfo.Index("index_Vehicle_sts", true, Arrays.asList("sts"), Arrays.asList("ASC")));
                final TableInfo _infoVehicle = new TableInfo("Vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
                final TableInfo _existingVehicle = TableInfo.read(_db, "Vehicle");
                if (!_infoVehicle.equals(_existingVehicle)) {
                    return new RoomOpenHelper.ValidationResult(false, "Vehicle(app.ray.smartdriver.fines.model.Vehicle).\n"
                            + " Expected:\n" + _infoVehicle + "\n"
                            + " Found:\n" + _existingVehicle);
                }
                // Capacity 25 matches Fine's columns; id is the only key column, and the not-null
                // flags follow the NOT NULL markers of the Fine statement.
                final HashMap<String, TableInfo.Column> _columnsFine = new HashMap<String, TableInfo.Column>(25);
                _columnsFine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFine.put("uin", new TableInfo.Column("uin", "TEXT", true, 0, null, 1));
                _columnsFine.put("order_date", new TableInfo.Column("order_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("pay_before_date", new TableInfo.Column("pay_before_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("koap", new TableInfo.Column("koap", "TEXT", true, 0, null, 1));
                _columnsFine.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsFine.put("fine_date", new TableInfo.Column("fine_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("sale_date", new TableInfo.Column("sale_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, 1));
                _columnsFine.put("division", new TableInfo.Column("division", "TEXT", true, 0, null, 1));
                _columnsFine.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
                _columnsFine.put("have_photo", new TableInfo.Column("have_photo", "INTEGER", true, 0, null, 1));
                _columnsFine.put("sale_active", new TableInfo.Column("sale_active", "INTEGER", true, 0, null, 1));
                _columnsFine.put("add_db_time", new TableInfo.Column("add_db_time", "INTEGER", true, 0, null, 1));
                _columnsFine.put("commission", new TableInfo.Column("commission", "REAL", true, 0, null, 1));
                _columnsFine.put("payment_url", new TableInfo.Column("payment_url", "TEXT", true, 0, null, 1));
                _columnsFine.put("payment_status", new TableInfo.Column("payment_status", "INTEGER", true, 0, null, 1));
                _columnsFine.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
                _columnsFine.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsFine.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                _columnsFine.put("map_box", new TableInfo.Column("map_box", "TEXT", false, 0, null, 1));
                _columnsFine.put("track_id", new TableInfo.Column("track_id", "INTEGER", false, 0, null, 1));
                _columnsFine.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 0, null, 1));
                _columnsFine.put("document_type", new TableInfo.Column("document_type", "INTEGER", true, 0, null, 1));
                _columnsFine.put("last_check", new TableInfo.Column("last_check", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysFine = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesFine = new HashSet<TableInfo.Index>(1);
                _indicesFine.add(new TableInfo.Index("index_Fine_uin", true, Arrays.asList("uin"), Arrays.asList("ASC")));
                final TableInfo _infoFine = new TableInfo("Fine", _columnsFine, _foreignKeysFine, _indicesFine);
                final TableInfo _existingFine = TableInfo.read(_db, "Fine");
                if (!_infoFine.equals(_existingFine)) {
                    return new RoomOpenHelper.ValidationResult(false, "Fine(app.ray.smartdriver.fines.model.Fine).\n"
                            + " Expected:\n" + _infoFine + "\n"
                            + " Found:\n" + _existingFine);
                }
                // Every Payment column except order_date is flagged not-null, matching its CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsPayment = new HashMap<String, TableInfo.Column>(17);
                _columnsPayment.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPayment.put("uin", new TableInfo.Column("uin", "TEXT", true, 0, null, 1));
                _columnsPayment.put("order_date", new TableInfo.Column("order_date", "INTEGER", false, 0, null, 1));
                _columnsPayment.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("order_id", new TableInfo.Column("order_id", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("payer", new TableInfo.Column("payer", "TEXT", true, 0, null, 1));
                _columnsPayment.put("fine_id", new TableInfo.Column("fine_id", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("doc_number", new TableInfo.Column("doc_number", "TEXT", true, 0, null, 1));
                _columnsPayment.put("doc_type", new TableInfo.Column("doc_type", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsPayment.put("fine_full_amount", new TableInfo.Column("fine_full_amount", "REAL", true, 0, null, 1));
                _columnsPayment.put("commission", new TableInfo.Column("commission", "REAL", true, 0, null, 1));
                _columnsPayment.put("payed_amount", new TableInfo.Column("payed_amount", "REAL", true, 0, null, 1));
                _columnsPayment.put("info", new TableInfo.Column("info", "TEXT", true, 0, null, 1));
                _columnsPayment.put("with_sale", new TableInfo.Column("with_sale", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("receipt", new TableInfo.Column("receipt", "TEXT", true, 0, null, 1));
                _columnsPayment.put("payment_order", new TableInfo.Column("payment_order", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysPayment = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesPayment = new HashSet<TableInfo.Index>(1);
                _indicesPayment.add(new TableInfo.Index("index_Payment_uin", true, Arrays.asList("uin"), Arrays.asList("ASC")));
                final TableInfo _infoPayment = new TableInfo("Payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
                final TableInfo _existingPayment = TableInfo.read(_db, "Payment");
                if (!_infoPayment.equals(_existingPayment)) {
                    return new RoomOpenHelper.ValidationResult(false, "Payment(app.ray.smartdriver.fines.model.Payment).\n"
                            + " Expected:\n" + _infoPayment + "\n"
                            + " Found:\n" + _existingPayment);
                }
                // Photo expects an empty index set, so an extra index present on disk, for example
                // one on fine_id, also counts as a mismatch.
                final HashMap<String, TableInfo.Column> _columnsPhoto = new HashMap<String, TableInfo.Column>(3);
                _columnsPhoto.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsPhoto.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsPhoto.put("fine_id", new TableInfo.Column("fine_id", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysPhoto = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesPhoto = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPhoto = new TableInfo("Photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
                final TableInfo _existingPhoto = TableInfo.read(_db, "Photo");
                if (!_infoPhoto.equals(_existingPhoto)) {
                    return new RoomOpenHelper.ValidationResult(false, "Photo(app.ray.smartdriver.fines.model.Photo).\n"
                            + " Expected:\n" + _infoPhoto + "\n"
                            + " Found:\n" + _existingPhoto);
                }
                // Both unique single-column indices must be present for GibddDivision to pass.
                final HashMap<String, TableInfo.Column> _columnsGibddDivision = new HashMap<String, TableInfo.Column>(5);
                _columnsGibddDivision.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsGibddDivision.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsGibddDivision.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsGibddDivision.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsGibddDivision.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysGibddDivision = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesGibddDivision = new HashSet<TableInfo.Index>(2);
                _indicesGibddDivision.add(new TableInfo.Index("index_GibddDivision_code", true, Arrays.asList("code"), Arrays.asList("ASC")));
                _indicesGibddDivision.add(new TableInfo.Index("index_GibddDivision_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
                final TableInfo _infoGibddDivision = new TableInfo("GibddDivision", _columnsGibddDivision, _foreignKeysGibddDivision, _indicesGibddDivision);
                final TableInfo _existingGibddDivision = TableInfo.read(_db, "GibddDivision");
                if (!_infoGibddDivision.equals(_existingGibddDivision)) {
                    return new RoomOpenHelper.ValidationResult(false, "GibddDivision(app.ray.smartdriver.fines.model.GibddDivision).\n"
                            + " Expected:\n" + _infoGibddDivision + "\n"
                            + " Found:\n" + _existingGibddDivision);
                }
                // 38 columns and no index; the ten not-null flags line up with the ten NOT NULL
                // columns at the start of the Position statement.
                final HashMap<String, TableInfo.Column> _columnsPosition = new HashMap<String, TableInfo.Column>(38);
                _columnsPosition.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsPosition.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 0, null, 1));
                _columnsPosition.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsPosition.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsPosition.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, 1));
                _columnsPosition.put("speed_exceed", new TableInfo.Column("speed_exceed", "REAL", true, 0, null, 1));
                _columnsPosition.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsPosition.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
                _columnsPosition.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, 1));
                _columnsPosition.put("missed_economy", new TableInfo.Column("missed_economy", "INTEGER", true, 0, null, 1));
                _columnsPosition.put("video_id", new TableInfo.Column("video_id", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("video_time", new TableInfo.Column("video_time", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_id", new TableInfo.Column("camera_id", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_latitude", new TableInfo.Column("camera_latitude", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_longitude", new TableInfo.Column("camera_longitude", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_type", new TableInfo.Column("camera_type", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_direction", new TableInfo.Column("camera_direction", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_direction_type", new TableInfo.Column("camera_direction_type", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_angle", new TableInfo.Column("camera_angle", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_distance_front", new TableInfo.Column("camera_distance_front", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_distance_reverse", new TableInfo.Column("camera_distance_reverse", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_distance", new TableInfo.Column("camera_distance", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_distance_10pp_passed", new TableInfo.Column("camera_distance_10pp_passed", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_rank", new TableInfo.Column("camera_rank", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_from_user", new TableInfo.Column("camera_from_user", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_confirmed_by_user", new TableInfo.Column("camera_confirmed_by_user", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_speed_limit", new TableInfo.Column("camera_speed_limit", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_speed_exceed", new TableInfo.Column("camera_speed_exceed", "REAL", false, 0, null, 1));
                _columnsPosition.put("economy_counter", new TableInfo.Column("economy_counter", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("economy_amount", new TableInfo.Column("economy_amount", "REAL", false, 0, null, 1));
                _columnsPosition.put("economy_currency", new TableInfo.Column("economy_currency", "TEXT", false, 0, null, 1));
                _columnsPosition.put("economy_points", new TableInfo.Column("economy_points", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("economy_ban", new TableInfo.Column("economy_ban", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("fines_counter", new TableInfo.Column("fines_counter", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("fines_amount", new TableInfo.Column("fines_amount", "REAL", false, 0, null, 1));
                _columnsPosition.put("fines_currency", new TableInfo.Column("fines_currency", "TEXT", false, 0, null, 1));
                _columnsPosition.put("fines_points", new TableInfo.Column("fines_points", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("fines_ban", new TableInfo.Column("fines_ban", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysPosition = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesPosition = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPosition = new TableInfo("Position", _columnsPosition, _foreignKeysPosition, _indicesPosition);
                final TableInfo _existingPosition = TableInfo.read(_db, "Position");
                if (!_infoPosition.equals(_existingPosition)) {
                    return new RoomOpenHelper.ValidationResult(false, "Position(app.ray.smartdriver.history.model.Position).\n"
                            + " Expected:\n" + _infoPosition + "\n"
                            + " Found:\n" + _existingPosition);
                }
                final HashMap<String, TableInfo.Column> _columnsTrack = new HashMap<String, TableInfo.Column>(24);
                // uid is expected with notNull false because the Track statement leaves NOT NULL
                // off its key, while every other key is flagged true; adding NOT NULL to that
                // statement without changing this flag would make this check fail.
                _columnsTrack.put("uid", new TableInfo.Column("uid", "INTEGER", false, 1, null, 1));
                _columnsTrack.put("begin_time", new TableInfo.Column("begin_time", "INTEGER", true, 0, null, 1));
                _columnsTrack.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("camera_alerts", new TableInfo.Column("camera_alerts", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("camera_speed_exceeds", new TableInfo.Column("camera_speed_exceeds", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_camera_alerts", new TableInfo.Column("missed_camera_alerts", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("have_premium", new TableInfo.Column("have_premium", "INTEGER", true, 0, null, 1));
                _columnsTrack.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsTrack.put("economy_counter", new TableInfo.Column("economy_counter", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("economy_amount", new TableInfo.Column("economy_amount", "REAL", false, 0, null, 1));
                _columnsTrack.put("economy_currency", new TableInfo.Column("economy_currency", "TEXT", false, 0, null, 1));
                _columnsTrack.put("economy_points", new TableInfo.Column("economy_points", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("economy_ban", new TableInfo.Column("economy_ban", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_economy_counter", new TableInfo.Column("missed_economy_counter", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_economy_amount", new TableInfo.Column("missed_economy_amount", "REAL", false, 0, null, 1));
                _columnsTrack.put("missed_economy_currency", new TableInfo.Column("missed_economy_currency", "TEXT", false, 0, null, 1));
                _columnsTrack.put("missed_economy_points", new TableInfo.Column("missed_economy_points", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_economy_ban", new TableInfo.Column("missed_economy_ban", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("fines_counter", new TableInfo.Column("fines_counter", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("fines_amount", new TableInfo.Column("fines_amount", "REAL", false, 0, null, 1));
                _columnsTrack.put("fines_currency", new TableInfo.Column("fines_currency", "TEXT", false, 0, null, 1));
                _columnsTrack.put("fines_points", new TableInfo.Column("fines_points", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("fines_ban", new TableInfo.Column("fines_ban", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysTrack = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesTrack = new HashSet<TableInfo.Index>(1);
                // Expected as non-unique; FuelStation's coordinate index is the only other
                // non-unique one.
                _indicesTrack.add(new TableInfo.Index("index_Track_begin_time_end_time", false, Arrays.asList("begin_time", "end_time"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoTrack = new TableInfo("Track", _columnsTrack, _foreignKeysTrack, _indicesTrack);
                final TableInfo _existingTrack = TableInfo.read(_db, "Track");
                if (!_infoTrack.equals(_existingTrack)) {
                    return new RoomOpenHelper.ValidationResult(false, "Track(app.ray.smartdriver.history.model.Track).\n"
                            + " Expected:\n" + _infoTrack + "\n"
                            + " Found:\n" + _existingTrack);
                }
                // Ride expects just its two required columns and no indices.
                final HashMap<String, TableInfo.Column> _columnsRide = new HashMap<String, TableInfo.Column>(2);
                _columnsRide.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsRide.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysRide = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesRide = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRide = new TableInfo("Ride", _columnsRide, _foreignKeysRide, _indicesRide);
                final TableInfo _existingRide = TableInfo.read(_db, "Ride");
                if (!_infoRide.equals(_existingRide)) {
                    return new RoomOpenHelper.ValidationResult(false, "Ride(app.ray.smartdriver.history.model.Ride).\n"
                            + " Expected:\n" + _infoRide + "\n"
                            + " Found:\n" + _existingRide);
                }
                // Video expects filename to be unique; track_id, track_begin_time, end_time and
                // the coordinates are flagged nullable.
                final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(9);
                _columnsVideo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsVideo.put("track_id", new TableInfo.Column("track_id", "INTEGER", false, 0, null, 1));
                _columnsVideo.put("begin_time", new TableInfo.Column("begin_time", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("track_begin_time", new TableInfo.Column("track_begin_time", "INTEGER", false, 0, null, 1));
                _columnsVideo.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, 1));
                _columnsVideo.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                _columnsVideo.put("is_protected", new TableInfo.Column("is_protected", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
                _columnsVideo.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysVideo = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(1);
                _indicesVideo.add(new TableInfo.Index("index_Video_filename", true, Arrays.asList("filename"), Arrays.asList("ASC")));
                final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
                final TableInfo _existingVideo = TableInfo.read(_db, "Video");
                if (!_infoVideo.equals(_existingVideo)) {
                    return new RoomOpenHelper.ValidationResult(false, "Video(app.ray.smartdriver.history.model.Video).\n"
                            + " Expected:\n" + _infoVideo + "\n"
                            + " Found:\n" + _existingVideo);
                }
                // All twelve FuelStation columns are flagged not-null, and its one index is
                // expected non-unique.
                final HashMap<String, TableInfo.Column> _columnsFuelStation = new HashMap<String, TableInfo.Column>(12);
                _columnsFuelStation.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsFuelStation.put("station_id", new TableInfo.Column("station_id", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsFuelStation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsFuelStation.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("is_post_pay", new TableInfo.Column("is_post_pay", "INTEGER", true, 0, null, 1));
                _columnsFuelStation.put("is_order_before", new TableInfo.Column("is_order_before", "INTEGER", true, 0, null, 1));
                _columnsFuelStation.put("is_take_before", new TableInfo.Column("is_take_before", "INTEGER", true, 0, null, 1));
                _columnsFuelStation.put("fuels", new TableInfo.Column("fuels", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("columns", new TableInfo.Column("columns", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysFuelStation = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesFuelStation = new HashSet<TableInfo.Index>(1);
                _indicesFuelStation.add(new TableInfo.Index("index_FuelStation_latitude_longitude", false, Arrays.asList("latitude", "longitude"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoFuelStation = new TableInfo("FuelStation", _columnsFuelStation, _foreignKeysFuelStation, _indicesFuelStation);
                final TableInfo _existingFuelStation = TableInfo.read(_db, "FuelStation");
                if (!_infoFuelStation.equals(_existingFuelStation)) {
                    return new RoomOpenHelper.ValidationResult(false, "FuelStation(app.ray.smartdriver.fuel.model.FuelStation).\n"
                            + " Expected:\n" + _infoFuelStation + "\n"
                            + " Found:\n" + _existingFuelStation);
                }
                // Reached only when all eleven tables matched; there is nothing to report, so the
                // message is null.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "76e6aa7797964d646df634c570af91e0", "ee9ff692d2b5678c77f293cab6b85c55");
        // Context and file name come from the Room configuration, and the RoomOpenHelper is set as
        // the callback, so the helper the factory builds routes every lifecycle event through the
        // delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Registers every entity table so the tracker can record writes and notify observers; both
     * maps are empty because this layout has no full-text shadow tables and no views, and a table
     * left out of the list could not be observed.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Driver","Vehicle","Fine","Payment","Photo","GibddDivision","Position","Track","Ride","Video","FuelStation");
    }

    /**
     * Empties every table's rows while keeping the layout; assertNotMainThread fails a call from
     * the main thread before any work starts, unless main-thread queries were allowed for this
     * database.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        // The writable connection is fetched first, but the transaction is opened through this
        // database's beginTransaction rather than the connection's.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The eleven deletes share one transaction, so either all tables are emptied or, if a
            // statement throws, none of the deletes is committed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Driver`");
            _db.execSQL("DELETE FROM `Vehicle`");
            _db.execSQL("DELETE FROM `Fine`");
            _db.execSQL("DELETE FROM `Payment`");
            _db.execSQL("DELETE FROM `Photo`");
            _db.execSQL("DELETE FROM `GibddDivision`");
            _db.execSQL("DELETE FROM `Position`");
            _db.execSQL("DELETE FROM `Track`");
            _db.execSQL("DELETE FROM `Ride`");
            _db.execSQL("DELETE FROM `Video`");
            _db.execSQL("DELETE FROM `FuelStation`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; the checkpoint and
            // VACUUM below sit in finally, so they also run after a rollback.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file; the returned
            // cursor is closed at once because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when this call was not
            // nested in an outer one, and it then rebuilds the file to return space freed by the
            // deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation lists, read from
        // static methods on those implementation classes.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FinesDao.class, FinesDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RadarRepository.class, TrackDatabaseImpl.getRequiredConverters());
        // FuelStationRepository takes its list from FuelStationDao.getConverters().
        _typeConvertersMap.put(FuelStationRepository.class, FuelStationDao.getConverters());
        return _typeConvertersMap;
    }

    /**
     * No auto-migration specs are declared; each call returns a new empty set.
     */
    @Override
    public Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    /**
     * No automatic migrations are defined, so the list is always empty and the argument map is not
     * read.
     */
    @Override
    public List getAutoMigrations(final Map autoMigrationSpecs) {
        final List _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    /**
     * Double-checked lazy creation: the unlocked volatile read serves every call after the first,
     * and the second null check under the lock stops two threads that both saw null from each
     * building a FinesDaoImpl. All three getters lock on this same object, so their first calls
     * briefly block one another.
     */
    @Override
    public FinesDao cacheDao() {
        if (fineDao != null) {
            return fineDao;
        } else {
            synchronized(this) {
                if(fineDao == null) {
                    fineDao = new FinesDaoImpl(this);
                }
                return fineDao;
            }
        }
    }

    /**
     * Same pattern as cacheDao, but it builds a FuelStationDao and caches it in trackDao.
     */
    @Override
    public FuelStationRepository settingsDao() {
        if (trackDao != null) {
            return trackDao;
        } else {
            synchronized(this) {
                if(trackDao == null) {
                    trackDao = new FuelStationDao(this);
                }
                return trackDao;
            }
        }
    }

    /**
     * Same pattern again; it builds a TrackDatabaseImpl once, caches it in vehicleDao and returns
     * that one instance on every later call.
     */
    @Override
    public RadarRepository locationDao() {
        if (vehicleDao != null) {
            return vehicleDao;
        } else {
            synchronized(this) {
                if(vehicleDao == null) {
                    vehicleDao = new TrackDatabaseImpl(this);
                }
                return vehicleDao;
            }
        }
    }
}
