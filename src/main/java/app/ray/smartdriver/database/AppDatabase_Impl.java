package app.ray.smartdriver.database;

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
import app.core.SchemaUtil;
import app.core.SqliteDatabase;
import app.core.SqliteOpenHelper;
import app.core.TableSchema;
import app.core.TrackDatabaseImpl;

/**
 * AppDatabase with eleven tables at schema version 4. It builds the open helper, checks the
 * on-disk schema table by table, and creates each DAO on first request.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * This is set once by cacheDao. volatile lets the unlocked null check see a fully built
     * instance.
     */
    public volatile FinesDao fineDao;

    /**
     * This holds the FuelStationDao built by settingsDao, despite the field's name.
     */
    public volatile FuelStationRepository trackDao;

    /**
     * This holds the TrackDatabaseImpl built by locationDao.
     */
    public volatile RadarRepository vehicleDao;

    @Override
    public SqliteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(4) is the schema version. A change to any CREATE statement below must be
        // matched in onValidateSchema, in the identity hash written to room_master_table, and
        // usually in this version. Otherwise files created by the old schema fail when they are
        // opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SqliteDatabase _db) {
                // IF NOT EXISTS leaves a table that already exists untouched, even when its
                // columns differ from these. Only onValidateSchema catches such a table.
                _db.execSql("CREATE TABLE IF NOT EXISTS `Driver` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `license` TEXT NOT NULL, `name` TEXT, `fines_count` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_last_check` INTEGER)");
                // No two drivers can share a license. A second row with the same license violates
                // this index.
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_Driver_license` ON `Driver` (`license`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Vehicle` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `plate_main` TEXT NOT NULL, `plate_region` TEXT NOT NULL, `sts` TEXT NOT NULL, `name` TEXT, `fines_count` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_last_check` INTEGER)");
                // This index and the next are separate. A vehicle must be unique by the plate pair
                // and, on its own, by sts. So the same plate with a new sts still collides, and so
                // does a new plate with a known sts.
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_Vehicle_plate_main_plate_region` ON `Vehicle` (`plate_main`, `plate_region`)");
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_Vehicle_sts` ON `Vehicle` (`sts`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Fine` (`id` INTEGER NOT NULL, `uin` TEXT NOT NULL, `order_date` INTEGER, `pay_before_date` INTEGER, `koap` TEXT NOT NULL, `description` TEXT NOT NULL, `fine_date` INTEGER, `sale_date` INTEGER, `amount` REAL NOT NULL, `division` TEXT NOT NULL, `location` TEXT NOT NULL, `have_photo` INTEGER NOT NULL, `sale_active` INTEGER NOT NULL, `add_db_time` INTEGER NOT NULL, `commission` REAL NOT NULL, `payment_url` TEXT NOT NULL, `payment_status` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `map_box` TEXT, `track_id` INTEGER, `document_id` INTEGER NOT NULL, `document_type` INTEGER NOT NULL, `last_check` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Each uin can appear in only one Fine row.
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_Fine_uin` ON `Fine` (`uin`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Payment` (`id` INTEGER NOT NULL, `uin` TEXT NOT NULL, `order_date` INTEGER, `date` INTEGER NOT NULL, `order_id` INTEGER NOT NULL, `payer` TEXT NOT NULL, `fine_id` INTEGER NOT NULL, `doc_number` TEXT NOT NULL, `doc_type` INTEGER NOT NULL, `description` TEXT NOT NULL, `fine_full_amount` REAL NOT NULL, `commission` REAL NOT NULL, `payed_amount` REAL NOT NULL, `info` TEXT NOT NULL, `with_sale` INTEGER NOT NULL, `receipt` TEXT NOT NULL, `payment_order` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // Each uin can appear in only one Payment row, independent of the uin index on
                // Fine.
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_Payment_uin` ON `Payment` (`uin`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Photo` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `fine_id` INTEGER NOT NULL)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `GibddDivision` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL, `longitude` REAL)");
                // code and name are each unique on their own. Two divisions may not share either
                // one, even when the other differs.
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_GibddDivision_code` ON `GibddDivision` (`code`)");
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_GibddDivision_name` ON `GibddDivision` (`name`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Position` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `speed` REAL NOT NULL, `speed_exceed` REAL NOT NULL, `time` INTEGER NOT NULL, `accuracy` REAL NOT NULL, `bearing` REAL NOT NULL, `missed_economy` INTEGER NOT NULL, `video_id` INTEGER, `video_time` INTEGER, `camera_id` INTEGER, `camera_latitude` REAL, `camera_longitude` REAL, `camera_type` INTEGER, `camera_direction` INTEGER, `camera_direction_type` INTEGER, `camera_angle` INTEGER, `camera_distance_front` INTEGER, `camera_distance_reverse` INTEGER, `camera_distance` REAL, `camera_distance_10pp_passed` INTEGER, `camera_rank` REAL, `camera_from_user` INTEGER, `camera_confirmed_by_user` INTEGER, `camera_speed_limit` INTEGER, `camera_speed_exceed` REAL, `economy_counter` INTEGER, `economy_amount` REAL, `economy_currency` TEXT, `economy_points` INTEGER, `economy_ban` INTEGER, `fines_counter` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_points` INTEGER, `fines_ban` INTEGER)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Track` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `begin_time` INTEGER NOT NULL, `end_time` INTEGER, `distance` INTEGER, `camera_alerts` INTEGER, `camera_speed_exceeds` INTEGER, `missed_camera_alerts` INTEGER, `have_premium` INTEGER NOT NULL, `title` TEXT, `economy_counter` INTEGER, `economy_amount` REAL, `economy_currency` TEXT, `economy_points` INTEGER, `economy_ban` INTEGER, `missed_economy_counter` INTEGER, `missed_economy_amount` REAL, `missed_economy_currency` TEXT, `missed_economy_points` INTEGER, `missed_economy_ban` INTEGER, `fines_counter` INTEGER, `fines_amount` REAL, `fines_currency` TEXT, `fines_points` INTEGER, `fines_ban` INTEGER)");
                // This index is not unique. Because begin_time is its first column, it serves
                // lookups on begin_time alone or on both columns, but not on end_time alone.
                _db.execSql("CREATE INDEX IF NOT EXISTS `index_Track_begin_time_end_time` ON `Track` (`begin_time`, `end_time`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Ride` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `Video` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_id` INTEGER, `begin_time` INTEGER NOT NULL, `track_begin_time` INTEGER, `end_time` INTEGER, `filename` TEXT NOT NULL, `is_protected` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL)");
                // Two videos cannot point to the same filename.
                _db.execSql("CREATE UNIQUE INDEX IF NOT EXISTS `index_Video_filename` ON `Video` (`filename`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS `FuelStation` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `station_id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `name` TEXT NOT NULL, `city` TEXT NOT NULL, `address` TEXT NOT NULL, `is_post_pay` INTEGER NOT NULL, `is_order_before` INTEGER NOT NULL, `is_take_before` INTEGER NOT NULL, `fuels` TEXT NOT NULL, `columns` TEXT NOT NULL)");
                // This index is not unique, so two stations may share the same coordinates.
                _db.execSql("CREATE INDEX IF NOT EXISTS `index_FuelStation_latitude_longitude` ON `FuelStation` (`latitude`, `longitude`)");
                _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // There is one row, id 42, and INSERT OR REPLACE overwrites it on every create.
                // Its identity_hash must be the same string as the first hash passed to
                // RoomOpenHelper with this delegate, because an opened file's stored hash is
                // compared against that argument.
                _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76e6aa7797964d646df634c570af91e0')");
            }

            @Override
            public void dropAllTables(SqliteDatabase _db) {
                // Only the entity tables are dropped. room_master_table stays and is overwritten
                // by the INSERT OR REPLACE in createAllTables. The drop order does not matter,
                // because no foreign keys link the tables.
                _db.execSql("DROP TABLE IF EXISTS `Driver`");
                _db.execSql("DROP TABLE IF EXISTS `Vehicle`");
                _db.execSql("DROP TABLE IF EXISTS `Fine`");
                _db.execSql("DROP TABLE IF EXISTS `Payment`");
                _db.execSql("DROP TABLE IF EXISTS `Photo`");
                _db.execSql("DROP TABLE IF EXISTS `GibddDivision`");
                _db.execSql("DROP TABLE IF EXISTS `Position`");
                _db.execSql("DROP TABLE IF EXISTS `Track`");
                _db.execSql("DROP TABLE IF EXISTS `Ride`");
                _db.execSql("DROP TABLE IF EXISTS `Video`");
                _db.execSql("DROP TABLE IF EXISTS `FuelStation`");
                // The callbacks run only after every table is gone. A null mCallbacks means
                // nothing is notified.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void onCreate(SqliteDatabase _db) {
                // A null mCallbacks means nothing is notified of the create.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void onOpen(SqliteDatabase _db) {
                // mDatabase is set first, so it already holds this connection while f and the
                // callbacks run.
                mDatabase = _db;
                f(_db);
                // Each callback's c runs last, after f, in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SqliteDatabase _db) {
                // This runs before any migration step is applied to _db.
                SchemaUtil.prepareForMigration(_db);
            }

            // Nothing runs after migrations. The schema is still checked separately by
            // onValidateSchema.
            @Override
            public void onPostMigrate(SqliteDatabase _db) {
            }

            // The database is valid only if all eleven tables match their expected columns,
            // foreign keys and indices exactly. A missing table reads back as a schema that
            // differs, so it fails the same way.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SqliteDatabase _db) {
                // Each capacity equals the table's column count, for example 7 for Driver and 38
                // for Position. It is a sizing hint, not a limit.
                final HashMap<String, TableSchema.ColumnSpec> _columnsDriver = new HashMap<String, TableSchema.ColumnSpec>(7);
                // In every ColumnSpec, the boolean equals NOT NULL in the matching CREATE
                // statement, and the 1 in fourth place marks the primary-key column. A column
                // added to a CREATE statement without an entry here, or the other way round, makes
                // that table fail validation.
                _columnsDriver.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", true, 1, null, 1));
                _columnsDriver.put("license", new TableSchema.ColumnSpec("license", "TEXT", true, 0, null, 1));
                _columnsDriver.put("name", new TableSchema.ColumnSpec("name", "TEXT", false, 0, null, 1));
                _columnsDriver.put("fines_count", new TableSchema.ColumnSpec("fines_count", "INTEGER", false, 0, null, 1));
                _columnsDriver.put("fines_amount", new TableSchema.ColumnSpec("fines_amount", "REAL", false, 0, null, 1));
                _columnsDriver.put("fines_currency", new TableSchema.ColumnSpec("fines_currency", "TEXT", false, 0, null, 1));
                _columnsDriver.put("fines_last_check", new TableSchema.ColumnSpec("fines_last_check", "INTEGER", false, 0, null, 1));
                // No table declares a foreign key. References such as Photo.fine_id,
                // Payment.fine_id, Position.track_id, Video.track_id and Fine.track_id are
                // therefore not enforced, and deleting a Fine or Track leaves the rows that point
                // to it.
                final HashSet _foreignKeysDriver = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesDriver = new HashSet<TableSchema.IndexSpec>(1);
                _indicesDriver.add(new TableSchema.IndexSpec("index_Driver_license", true, Arrays.asList("license"), Arrays.asList("ASC")));
                final TableSchema _infoDriver = new TableSchema("Driver", _columnsDriver, _foreignKeysDriver, _indicesDriver);
                final TableSchema _existingDriver = TableSchema.read(_db, "Driver");
                // Tables are checked in a fixed order, and the first mismatch returns at once, so
                // the message covers only that table. The text names the table and its model
                // class, then shows the expected and the found schema.
                if (!_infoDriver.equals(_existingDriver)) {
                    return new RoomOpenHelper.ValidationResult(false, "Driver(app.ray.smartdriver.fines.model.Driver).\n"
                            + " Expected:\n" + _infoDriver + "\n"
                            + " Found:\n" + _existingDriver);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsVehicle = new HashMap<String, TableSchema.ColumnSpec>(9);
                _columnsVehicle.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", true, 1, null, 1));
                _columnsVehicle.put("plate_main", new TableSchema.ColumnSpec("plate_main", "TEXT", true, 0, null, 1));
                _columnsVehicle.put("plate_region", new TableSchema.ColumnSpec("plate_region", "TEXT", true, 0, null, 1));
                _columnsVehicle.put("sts", new TableSchema.ColumnSpec("sts", "TEXT", true, 0, null, 1));
                _columnsVehicle.put("name", new TableSchema.ColumnSpec("name", "TEXT", false, 0, null, 1));
                _columnsVehicle.put("fines_count", new TableSchema.ColumnSpec("fines_count", "INTEGER", false, 0, null, 1));
                _columnsVehicle.put("fines_amount", new TableSchema.ColumnSpec("fines_amount", "REAL", false, 0, null, 1));
                _columnsVehicle.put("fines_currency", new TableSchema.ColumnSpec("fines_currency", "TEXT", false, 0, null, 1));
                _columnsVehicle.put("fines_last_check", new TableSchema.ColumnSpec("fines_last_check", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysVehicle = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesVehicle = new HashSet<TableSchema.IndexSpec>(2);
                _indicesVehicle.add(new TableSchema.IndexSpec("index_Vehicle_plate_main_plate_region", true, Arrays.asList("plate_main", "plate_region"), Arrays.asList("ASC", "ASC")));
                _indicesVehicle.add(new TableSchema.IndexSpec("index_Vehicle_sts", true, Arrays.asList("sts"), Arrays.asList("ASC")));
                final TableSchema _infoVehicle = new TableSchema("Vehicle", _columnsVehicle, _foreignKeysVehicle, _indicesVehicle);
                final TableSchema _existingVehicle = TableSchema.read(_db, "Vehicle");
                if (!_infoVehicle.equals(_existingVehicle)) {
                    return new RoomOpenHelper.ValidationResult(false, "Vehicle(app.ray.smartdriver.fines.model.Vehicle).\n"
                            + " Expected:\n" + _infoVehicle + "\n"
                            + " Found:\n" + _existingVehicle);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsFine = new HashMap<String, TableSchema.ColumnSpec>(25);
                _columnsFine.put("id", new TableSchema.ColumnSpec("id", "INTEGER", true, 1, null, 1));
                _columnsFine.put("uin", new TableSchema.ColumnSpec("uin", "TEXT", true, 0, null, 1));
                _columnsFine.put("order_date", new TableSchema.ColumnSpec("order_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("pay_before_date", new TableSchema.ColumnSpec("pay_before_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("koap", new TableSchema.ColumnSpec("koap", "TEXT", true, 0, null, 1));
                _columnsFine.put("description", new TableSchema.ColumnSpec("description", "TEXT", true, 0, null, 1));
                _columnsFine.put("fine_date", new TableSchema.ColumnSpec("fine_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("sale_date", new TableSchema.ColumnSpec("sale_date", "INTEGER", false, 0, null, 1));
                _columnsFine.put("amount", new TableSchema.ColumnSpec("amount", "REAL", true, 0, null, 1));
                _columnsFine.put("division", new TableSchema.ColumnSpec("division", "TEXT", true, 0, null, 1));
                _columnsFine.put("location", new TableSchema.ColumnSpec("location", "TEXT", true, 0, null, 1));
                _columnsFine.put("have_photo", new TableSchema.ColumnSpec("have_photo", "INTEGER", true, 0, null, 1));
                _columnsFine.put("sale_active", new TableSchema.ColumnSpec("sale_active", "INTEGER", true, 0, null, 1));
                _columnsFine.put("add_db_time", new TableSchema.ColumnSpec("add_db_time", "INTEGER", true, 0, null, 1));
                _columnsFine.put("commission", new TableSchema.ColumnSpec("commission", "REAL", true, 0, null, 1));
                _columnsFine.put("payment_url", new TableSchema.ColumnSpec("payment_url", "TEXT", true, 0, null, 1));
                _columnsFine.put("payment_status", new TableSchema.ColumnSpec("payment_status", "INTEGER", true, 0, null, 1));
                _columnsFine.put("hidden", new TableSchema.ColumnSpec("hidden", "INTEGER", true, 0, null, 1));
                _columnsFine.put("latitude", new TableSchema.ColumnSpec("latitude", "REAL", false, 0, null, 1));
                _columnsFine.put("longitude", new TableSchema.ColumnSpec("longitude", "REAL", false, 0, null, 1));
                _columnsFine.put("map_box", new TableSchema.ColumnSpec("map_box", "TEXT", false, 0, null, 1));
                _columnsFine.put("track_id", new TableSchema.ColumnSpec("track_id", "INTEGER", false, 0, null, 1));
                _columnsFine.put("document_id", new TableSchema.ColumnSpec("document_id", "INTEGER", true, 0, null, 1));
                _columnsFine.put("document_type", new TableSchema.ColumnSpec("document_type", "INTEGER", true, 0, null, 1));
                _columnsFine.put("last_check", new TableSchema.ColumnSpec("last_check", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysFine = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesFine = new HashSet<TableSchema.IndexSpec>(1);
                _indicesFine.add(new TableSchema.IndexSpec("index_Fine_uin", true, Arrays.asList("uin"), Arrays.asList("ASC")));
                final TableSchema _infoFine = new TableSchema("Fine", _columnsFine, _foreignKeysFine, _indicesFine);
                final TableSchema _existingFine = TableSchema.read(_db, "Fine");
                if (!_infoFine.equals(_existingFine)) {
                    return new RoomOpenHelper.ValidationResult(false, "Fine(app.ray.smartdriver.fines.model.Fine).\n"
                            + " Expected:\n" + _infoFine + "\n"
                            + " Found:\n" + _existingFine);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsPayment = new HashMap<String, TableSchema.ColumnSpec>(17);
                _columnsPayment.put("id", new TableSchema.ColumnSpec("id", "INTEGER", true, 1, null, 1));
                _columnsPayment.put("uin", new TableSchema.ColumnSpec("uin", "TEXT", true, 0, null, 1));
                _columnsPayment.put("order_date", new TableSchema.ColumnSpec("order_date", "INTEGER", false, 0, null, 1));
                _columnsPayment.put("date", new TableSchema.ColumnSpec("date", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("order_id", new TableSchema.ColumnSpec("order_id", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("payer", new TableSchema.ColumnSpec("payer", "TEXT", true, 0, null, 1));
                _columnsPayment.put("fine_id", new TableSchema.ColumnSpec("fine_id", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("doc_number", new TableSchema.ColumnSpec("doc_number", "TEXT", true, 0, null, 1));
                _columnsPayment.put("doc_type", new TableSchema.ColumnSpec("doc_type", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("description", new TableSchema.ColumnSpec("description", "TEXT", true, 0, null, 1));
                _columnsPayment.put("fine_full_amount", new TableSchema.ColumnSpec("fine_full_amount", "REAL", true, 0, null, 1));
                _columnsPayment.put("commission", new TableSchema.ColumnSpec("commission", "REAL", true, 0, null, 1));
                _columnsPayment.put("payed_amount", new TableSchema.ColumnSpec("payed_amount", "REAL", true, 0, null, 1));
                _columnsPayment.put("info", new TableSchema.ColumnSpec("info", "TEXT", true, 0, null, 1));
                _columnsPayment.put("with_sale", new TableSchema.ColumnSpec("with_sale", "INTEGER", true, 0, null, 1));
                _columnsPayment.put("receipt", new TableSchema.ColumnSpec("receipt", "TEXT", true, 0, null, 1));
                _columnsPayment.put("payment_order", new TableSchema.ColumnSpec("payment_order", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysPayment = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesPayment = new HashSet<TableSchema.IndexSpec>(1);
                _indicesPayment.add(new TableSchema.IndexSpec("index_Payment_uin", true, Arrays.asList("uin"), Arrays.asList("ASC")));
                final TableSchema _infoPayment = new TableSchema("Payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
                final TableSchema _existingPayment = TableSchema.read(_db, "Payment");
                if (!_infoPayment.equals(_existingPayment)) {
                    return new RoomOpenHelper.ValidationResult(false, "Payment(app.ray.smartdriver.fines.model.Payment).\n"
                            + " Expected:\n" + _infoPayment + "\n"
                            + " Found:\n" + _existingPayment);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsPhoto = new HashMap<String, TableSchema.ColumnSpec>(3);
                _columnsPhoto.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", true, 1, null, 1));
                _columnsPhoto.put("url", new TableSchema.ColumnSpec("url", "TEXT", true, 0, null, 1));
                _columnsPhoto.put("fine_id", new TableSchema.ColumnSpec("fine_id", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysPhoto = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesPhoto = new HashSet<TableSchema.IndexSpec>(0);
                final TableSchema _infoPhoto = new TableSchema("Photo", _columnsPhoto, _foreignKeysPhoto, _indicesPhoto);
                final TableSchema _existingPhoto = TableSchema.read(_db, "Photo");
                if (!_infoPhoto.equals(_existingPhoto)) {
                    return new RoomOpenHelper.ValidationResult(false, "Photo(app.ray.smartdriver.fines.model.Photo).\n"
                            + " Expected:\n" + _infoPhoto + "\n"
                            + " Found:\n" + _existingPhoto);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsGibddDivision = new HashMap<String, TableSchema.ColumnSpec>(5);
                _columnsGibddDivision.put("id", new TableSchema.ColumnSpec("id", "INTEGER", true, 1, null, 1));
                _columnsGibddDivision.put("code", new TableSchema.ColumnSpec("code", "TEXT", true, 0, null, 1));
                _columnsGibddDivision.put("name", new TableSchema.ColumnSpec("name", "TEXT", true, 0, null, 1));
                _columnsGibddDivision.put("latitude", new TableSchema.ColumnSpec("latitude", "REAL", false, 0, null, 1));
                _columnsGibddDivision.put("longitude", new TableSchema.ColumnSpec("longitude", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysGibddDivision = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesGibddDivision = new HashSet<TableSchema.IndexSpec>(2);
                _indicesGibddDivision.add(new TableSchema.IndexSpec("index_GibddDivision_code", true, Arrays.asList("code"), Arrays.asList("ASC")));
                _indicesGibddDivision.add(new TableSchema.IndexSpec("index_GibddDivision_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
                final TableSchema _infoGibddDivision = new TableSchema("GibddDivision", _columnsGibddDivision, _foreignKeysGibddDivision, _indicesGibddDivision);
                final TableSchema _existingGibddDivision = TableSchema.read(_db, "GibddDivision");
                if (!_infoGibddDivision.equals(_existingGibddDivision)) {
                    return new RoomOpenHelper.ValidationResult(false, "GibddDivision(app.ray.smartdriver.fines.model.GibddDivision).\n"
                            + " Expected:\n" + _infoGibddDivision + "\n"
                            + " Found:\n" + _existingGibddDivision);
                }
                // Position has 38 columns. All the camera_*, economy_*, fines_* and video_*
                // columns are nullable, so a point recorded without a camera, video or fine stores
                // NULL in them.
                final HashMap<String, TableSchema.ColumnSpec> _columnsPosition = new HashMap<String, TableSchema.ColumnSpec>(38);
                _columnsPosition.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", true, 1, null, 1));
                _columnsPosition.put("track_id", new TableSchema.ColumnSpec("track_id", "INTEGER", true, 0, null, 1));
                _columnsPosition.put("latitude", new TableSchema.ColumnSpec("latitude", "REAL", true, 0, null, 1));
                _columnsPosition.put("longitude", new TableSchema.ColumnSpec("longitude", "REAL", true, 0, null, 1));
                _columnsPosition.put("speed", new TableSchema.ColumnSpec("speed", "REAL", true, 0, null, 1));
                _columnsPosition.put("speed_exceed", new TableSchema.ColumnSpec("speed_exceed", "REAL", true, 0, null, 1));
                _columnsPosition.put("time", new TableSchema.ColumnSpec("time", "INTEGER", true, 0, null, 1));
                _columnsPosition.put("accuracy", new TableSchema.ColumnSpec("accuracy", "REAL", true, 0, null, 1));
                _columnsPosition.put("bearing", new TableSchema.ColumnSpec("bearing", "REAL", true, 0, null, 1));
                _columnsPosition.put("missed_economy", new TableSchema.ColumnSpec("missed_economy", "INTEGER", true, 0, null, 1));
                _columnsPosition.put("video_id", new TableSchema.ColumnSpec("video_id", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("video_time", new TableSchema.ColumnSpec("video_time", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_id", new TableSchema.ColumnSpec("camera_id", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_latitude", new TableSchema.ColumnSpec("camera_latitude", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_longitude", new TableSchema.ColumnSpec("camera_longitude", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_type", new TableSchema.ColumnSpec("camera_type", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_direction", new TableSchema.ColumnSpec("camera_direction", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_direction_type", new TableSchema.ColumnSpec("camera_direction_type", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_angle", new TableSchema.ColumnSpec("camera_angle", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_distance_front", new TableSchema.ColumnSpec("camera_distance_front", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_distance_reverse", new TableSchema.ColumnSpec("camera_distance_reverse", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_distance", new TableSchema.ColumnSpec("camera_distance", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_distance_10pp_passed", new TableSchema.ColumnSpec("camera_distance_10pp_passed", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_rank", new TableSchema.ColumnSpec("camera_rank", "REAL", false, 0, null, 1));
                _columnsPosition.put("camera_from_user", new TableSchema.ColumnSpec("camera_from_user", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_confirmed_by_user", new TableSchema.ColumnSpec("camera_confirmed_by_user", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_speed_limit", new TableSchema.ColumnSpec("camera_speed_limit", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("camera_speed_exceed", new TableSchema.ColumnSpec("camera_speed_exceed", "REAL", false, 0, null, 1));
                _columnsPosition.put("economy_counter", new TableSchema.ColumnSpec("economy_counter", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("economy_amount", new TableSchema.ColumnSpec("economy_amount", "REAL", false, 0, null, 1));
                _columnsPosition.put("economy_currency", new TableSchema.ColumnSpec("economy_currency", "TEXT", false, 0, null, 1));
                _columnsPosition.put("economy_points", new TableSchema.ColumnSpec("economy_points", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("economy_ban", new TableSchema.ColumnSpec("economy_ban", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("fines_counter", new TableSchema.ColumnSpec("fines_counter", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("fines_amount", new TableSchema.ColumnSpec("fines_amount", "REAL", false, 0, null, 1));
                _columnsPosition.put("fines_currency", new TableSchema.ColumnSpec("fines_currency", "TEXT", false, 0, null, 1));
                _columnsPosition.put("fines_points", new TableSchema.ColumnSpec("fines_points", "INTEGER", false, 0, null, 1));
                _columnsPosition.put("fines_ban", new TableSchema.ColumnSpec("fines_ban", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysPosition = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesPosition = new HashSet<TableSchema.IndexSpec>(0);
                final TableSchema _infoPosition = new TableSchema("Position", _columnsPosition, _foreignKeysPosition, _indicesPosition);
                final TableSchema _existingPosition = TableSchema.read(_db, "Position");
                if (!_infoPosition.equals(_existingPosition)) {
                    return new RoomOpenHelper.ValidationResult(false, "Position(app.ray.smartdriver.history.model.Position).\n"
                            + " Expected:\n" + _infoPosition + "\n"
                            + " Found:\n" + _existingPosition);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsTrack = new HashMap<String, TableSchema.ColumnSpec>(24);
                // Track is the only table whose uid is not declared NOT NULL in its CREATE
                // statement. That is why this spec has false where every other primary key has
                // true. The two must stay in step or Track fails validation.
                _columnsTrack.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", false, 1, null, 1));
                _columnsTrack.put("begin_time", new TableSchema.ColumnSpec("begin_time", "INTEGER", true, 0, null, 1));
                _columnsTrack.put("end_time", new TableSchema.ColumnSpec("end_time", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("distance", new TableSchema.ColumnSpec("distance", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("camera_alerts", new TableSchema.ColumnSpec("camera_alerts", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("camera_speed_exceeds", new TableSchema.ColumnSpec("camera_speed_exceeds", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_camera_alerts", new TableSchema.ColumnSpec("missed_camera_alerts", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("have_premium", new TableSchema.ColumnSpec("have_premium", "INTEGER", true, 0, null, 1));
                _columnsTrack.put("title", new TableSchema.ColumnSpec("title", "TEXT", false, 0, null, 1));
                _columnsTrack.put("economy_counter", new TableSchema.ColumnSpec("economy_counter", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("economy_amount", new TableSchema.ColumnSpec("economy_amount", "REAL", false, 0, null, 1));
                _columnsTrack.put("economy_currency", new TableSchema.ColumnSpec("economy_currency", "TEXT", false, 0, null, 1));
                _columnsTrack.put("economy_points", new TableSchema.ColumnSpec("economy_points", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("economy_ban", new TableSchema.ColumnSpec("economy_ban", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_economy_counter", new TableSchema.ColumnSpec("missed_economy_counter", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_economy_amount", new TableSchema.ColumnSpec("missed_economy_amount", "REAL", false, 0, null, 1));
                _columnsTrack.put("missed_economy_currency", new TableSchema.ColumnSpec("missed_economy_currency", "TEXT", false, 0, null, 1));
                _columnsTrack.put("missed_economy_points", new TableSchema.ColumnSpec("missed_economy_points", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("missed_economy_ban", new TableSchema.ColumnSpec("missed_economy_ban", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("fines_counter", new TableSchema.ColumnSpec("fines_counter", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("fines_amount", new TableSchema.ColumnSpec("fines_amount", "REAL", false, 0, null, 1));
                _columnsTrack.put("fines_currency", new TableSchema.ColumnSpec("fines_currency", "TEXT", false, 0, null, 1));
                _columnsTrack.put("fines_points", new TableSchema.ColumnSpec("fines_points", "INTEGER", false, 0, null, 1));
                _columnsTrack.put("fines_ban", new TableSchema.ColumnSpec("fines_ban", "INTEGER", false, 0, null, 1));
                final HashSet _foreignKeysTrack = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesTrack = new HashSet<TableSchema.IndexSpec>(1);
                // false matches the plain CREATE INDEX for this index, which has no UNIQUE.
                // Flipping either one alone breaks validation.
                _indicesTrack.add(new TableSchema.IndexSpec("index_Track_begin_time_end_time", false, Arrays.asList("begin_time", "end_time"), Arrays.asList("ASC", "ASC")));
                final TableSchema _infoTrack = new TableSchema("Track", _columnsTrack, _foreignKeysTrack, _indicesTrack);
                final TableSchema _existingTrack = TableSchema.read(_db, "Track");
                if (!_infoTrack.equals(_existingTrack)) {
                    return new RoomOpenHelper.ValidationResult(false, "Track(app.ray.smartdriver.history.model.Track).\n"
                            + " Expected:\n" + _infoTrack + "\n"
                            + " Found:\n" + _existingTrack);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsRide = new HashMap<String, TableSchema.ColumnSpec>(2);
                _columnsRide.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", true, 1, null, 1));
                _columnsRide.put("title", new TableSchema.ColumnSpec("title", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysRide = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesRide = new HashSet<TableSchema.IndexSpec>(0);
                final TableSchema _infoRide = new TableSchema("Ride", _columnsRide, _foreignKeysRide, _indicesRide);
                final TableSchema _existingRide = TableSchema.read(_db, "Ride");
                if (!_infoRide.equals(_existingRide)) {
                    return new RoomOpenHelper.ValidationResult(false, "Ride(app.ray.smartdriver.history.model.Ride).\n"
                            + " Expected:\n" + _infoRide + "\n"
                            + " Found:\n" + _existingRide);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsVideo = new HashMap<String, TableSchema.ColumnSpec>(9);
                _columnsVideo.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", true, 1, null, 1));
                _columnsVideo.put("track_id", new TableSchema.ColumnSpec("track_id", "INTEGER", false, 0, null, 1));
                _columnsVideo.put("begin_time", new TableSchema.ColumnSpec("begin_time", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("track_begin_time", new TableSchema.ColumnSpec("track_begin_time", "INTEGER", false, 0, null, 1));
                _columnsVideo.put("end_time", new TableSchema.ColumnSpec("end_time", "INTEGER", false, 0, null, 1));
                _columnsVideo.put("filename", new TableSchema.ColumnSpec("filename", "TEXT", true, 0, null, 1));
                _columnsVideo.put("is_protected", new TableSchema.ColumnSpec("is_protected", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("latitude", new TableSchema.ColumnSpec("latitude", "REAL", false, 0, null, 1));
                _columnsVideo.put("longitude", new TableSchema.ColumnSpec("longitude", "REAL", false, 0, null, 1));
                final HashSet _foreignKeysVideo = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesVideo = new HashSet<TableSchema.IndexSpec>(1);
                _indicesVideo.add(new TableSchema.IndexSpec("index_Video_filename", true, Arrays.asList("filename"), Arrays.asList("ASC")));
                final TableSchema _infoVideo = new TableSchema("Video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
                final TableSchema _existingVideo = TableSchema.read(_db, "Video");
                if (!_infoVideo.equals(_existingVideo)) {
                    return new RoomOpenHelper.ValidationResult(false, "Video(app.ray.smartdriver.history.model.Video).\n"
                            + " Expected:\n" + _infoVideo + "\n"
                            + " Found:\n" + _existingVideo);
                }
                final HashMap<String, TableSchema.ColumnSpec> _columnsFuelStation = new HashMap<String, TableSchema.ColumnSpec>(12);
                _columnsFuelStation.put("uid", new TableSchema.ColumnSpec("uid", "INTEGER", true, 1, null, 1));
                _columnsFuelStation.put("station_id", new TableSchema.ColumnSpec("station_id", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("latitude", new TableSchema.ColumnSpec("latitude", "REAL", true, 0, null, 1));
                _columnsFuelStation.put("longitude", new TableSchema.ColumnSpec("longitude", "REAL", true, 0, null, 1));
                _columnsFuelStation.put("name", new TableSchema.ColumnSpec("name", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("city", new TableSchema.ColumnSpec("city", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("address", new TableSchema.ColumnSpec("address", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("is_post_pay", new TableSchema.ColumnSpec("is_post_pay", "INTEGER", true, 0, null, 1));
                _columnsFuelStation.put("is_order_before", new TableSchema.ColumnSpec("is_order_before", "INTEGER", true, 0, null, 1));
                _columnsFuelStation.put("is_take_before", new TableSchema.ColumnSpec("is_take_before", "INTEGER", true, 0, null, 1));
                _columnsFuelStation.put("fuels", new TableSchema.ColumnSpec("fuels", "TEXT", true, 0, null, 1));
                _columnsFuelStation.put("columns", new TableSchema.ColumnSpec("columns", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysFuelStation = new HashSet(0);
                final HashSet<TableSchema.IndexSpec> _indicesFuelStation = new HashSet<TableSchema.IndexSpec>(1);
                // false matches the plain CREATE INDEX on FuelStation's coordinates.
                _indicesFuelStation.add(new TableSchema.IndexSpec("index_FuelStation_latitude_longitude", false, Arrays.asList("latitude", "longitude"), Arrays.asList("ASC", "ASC")));
                final TableSchema _infoFuelStation = new TableSchema("FuelStation", _columnsFuelStation, _foreignKeysFuelStation, _indicesFuelStation);
                final TableSchema _existingFuelStation = TableSchema.read(_db, "FuelStation");
                if (!_infoFuelStation.equals(_existingFuelStation)) {
                    return new RoomOpenHelper.ValidationResult(false, "FuelStation(app.ray.smartdriver.fuel.model.FuelStation).\n"
                            + " Expected:\n" + _infoFuelStation + "\n"
                            + " Found:\n" + _existingFuelStation);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "76e6aa7797964d646df634c570af91e0", "ee9ff692d2b5678c77f293cab6b85c55");
        // The open helper takes its settings from config and is given _openCallback. Creating,
        // upgrading and opening the file all go through the delegate above.
        final SqliteOpenHelper.Configuration _sqliteConfig = SqliteOpenHelper.Configuration
                .builder(config.a)
                .name(config.b)
                .callback(_openCallback)
                .build();
        // The helper comes from config's factory. This class only supplies the configuration and
        // the callback.
        final SqliteOpenHelper _helper = config.c.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // There are no shadow tables and no views. This list must name every table created above,
        // or writes to a table left out will not notify observers of that table.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Driver","Vehicle","Fine","Payment","Photo","GibddDivision","Position","Track","Ride","Video","FuelStation");
    }

    @Override
    public void clearAllTables() {
        // This throws when called on the main thread. Eleven deletes, a full checkpoint and a
        // VACUUM can take a long time on a large file.
        super.assertNotMainThread();
        final SqliteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eleven DELETEs commit together or not at all. If any of them throws,
            // setTransactionSuccessful is never reached and endTransaction rolls every table back.
            super.beginTransaction();
            // DELETE leaves the AUTOINCREMENT counters in sqlite_sequence as they were. New uids
            // keep counting up from the highest ever issued rather than starting again at 1.
            _db.execSql("DELETE FROM `Driver`");
            _db.execSql("DELETE FROM `Vehicle`");
            _db.execSql("DELETE FROM `Fine`");
            _db.execSql("DELETE FROM `Payment`");
            _db.execSql("DELETE FROM `Photo`");
            _db.execSql("DELETE FROM `GibddDivision`");
            _db.execSql("DELETE FROM `Position`");
            _db.execSql("DELETE FROM `Track`");
            _db.execSql("DELETE FROM `Ride`");
            _db.execSql("DELETE FROM `Video`");
            _db.execSql("DELETE FROM `FuelStation`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint sits in finally after endTransaction, so it runs even when one of the
            // DELETEs threw. A FULL checkpoint moves the committed WAL content back into the main
            // database file, so the VACUUM below rebuilds a file that already holds the deletions.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM while a transaction is open. This is skipped when a
            // transaction is still active on the connection, for example an outer one this call
            // ran inside. In that case the space freed by the deletes is not reclaimed here.
            if (!_db.inTransaction()) {
                _db.execSql("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO interface maps to the converter classes its implementation needs.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FinesDao.class, FinesDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RadarRepository.class, TrackDatabaseImpl.getRequiredConverters());
        // FuelStationRepository takes its list from FuelStationDao.emptyList().
        _typeConvertersMap.put(FuelStationRepository.class, FuelStationDao.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // There are no auto-migration specs, so nothing is added here.
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List getAutoMigrations(final Map autoMigrationSpecs) {
        // No automatic migrations come from here. Moving past version 4 needs migrations that this
        // class does not supply.
        final List _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    /**
     * The FinesDaoImpl is created on first call and reused afterwards. The unlocked read works
     * because fineDao is volatile. The second check inside the lock stops two racing threads from
     * each building one.
     */
    @Override
    public FinesDao cacheDao() {
        if (fineDao != null) {
            return fineDao;
        } else {
            // All three getters lock on this instance. So first calls to different DAOs briefly
            // wait on each other, while later calls skip the lock.
            synchronized(this) {
                if(fineDao == null) {
                    fineDao = new FinesDaoImpl(this);
                }
                return fineDao;
            }
        }
    }

    /**
     * This uses the same double-checked pattern as cacheDao. trackDao holds the FuelStationDao,
     * built once for this database.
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
     * This uses the same double-checked pattern as cacheDao. vehicleDao holds the
     * TrackDatabaseImpl, built once for this database.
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
