/*
 * Defines the SQLite database behind the billing code, with two tables, Subscriptions and InApps,
 * and hands out the one BillingDao_Impl that reads and writes them. createOpenHelper gives Room's
 * open helper a delegate that the helper calls as the file is created, opened, validated, migrated
 * or dropped, and each lifecycle step is passed on to any registered callbacks.
 * createInvalidationTracker names the two tables so that observers, such as the flows returned by
 * the DAO, re-run their queries after writes. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package app.ray.billing.play.sources.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that billingDao's unlocked first read sees a DAO that another thread has fully
     * built inside the synchronized block.
     */
    public volatile BillingDao _billingDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) is the schema version. The two hash strings passed after the delegate are
        // the identity hashes that the open helper compares with the one stored in
        // room_master_table to tell whether the file on disk has this schema.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Subscriptions holds all ten InApps columns plus nine subscription-only ones.
                // price and currency get the defaults 0 and '', and those default texts must match
                // the ones used in onValidateSchema exactly.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Subscriptions` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `statusJson` TEXT, `alreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `store` TEXT, `productId` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `price` INTEGER NOT NULL DEFAULT 0, `currency` TEXT NOT NULL DEFAULT '', `playBasePlanId` TEXT, `playOfferId` TEXT, `willRenew` INTEGER NOT NULL, `activeUntilMillisec` INTEGER NOT NULL, `isFreeTrial` INTEGER NOT NULL, `isGracePeriod` INTEGER NOT NULL, `isAccountHold` INTEGER NOT NULL, `isPaused` INTEGER NOT NULL, `autoResumeTimeMillis` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `InApps` (`primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `statusJson` TEXT, `alreadyOwned` INTEGER NOT NULL, `isLocalPurchase` INTEGER NOT NULL, `store` TEXT, `productId` TEXT, `purchaseToken` TEXT, `isEntitlementActive` INTEGER NOT NULL, `price` INTEGER NOT NULL DEFAULT 0, `currency` TEXT NOT NULL DEFAULT '')");
                // room_master_table keeps a single row, id 42, and INSERT OR REPLACE overwrites
                // it. The stored hash must equal the identity hash passed to RoomOpenHelper, or
                // the next open treats the schema as changed.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6ff5eed6a876b9e5770068549e58ab3')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs during destructive migrations. Both tables are dropped before the
                // callbacks' onDestructiveMigration is invoked, so the callbacks see the database
                // with the tables already gone.
                db.execSQL("DROP TABLE IF EXISTS `Subscriptions`");
                db.execSQL("DROP TABLE IF EXISTS `InApps`");
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The database has to be stored before the invalidation tracker is set up, because
                // the tracker works on this connection. User callbacks run last so they see a
                // fully initialised database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step so that FTS sync triggers, if any exist, do not
                // fire while tables are being altered.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected layout of each table and compares it with what
                // TableInfo.read finds in the file. Column arguments are name, SQL type, not-null
                // flag, position in the primary key (1 for primaryKey, 0 for the rest), default
                // value text and origin. The map capacities of 19 and 10 equal the column counts.
                HashMap<String, TableInfo.Column> _columnsSubscriptions = new HashMap<>(19);
                _columnsSubscriptions.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
                _columnsSubscriptions.put("statusJson", new TableInfo.Column("statusJson", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("alreadyOwned", new TableInfo.Column("alreadyOwned", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isLocalPurchase", new TableInfo.Column("isLocalPurchase", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("store", new TableInfo.Column("store", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("isEntitlementActive", new TableInfo.Column("isEntitlementActive", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("price", new TableInfo.Column("price", "INTEGER", true, 0, "0", 1));
                _columnsSubscriptions.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, "''", 1));
                _columnsSubscriptions.put("playBasePlanId", new TableInfo.Column("playBasePlanId", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("playOfferId", new TableInfo.Column("playOfferId", "TEXT", false, 0, null, 1));
                _columnsSubscriptions.put("willRenew", new TableInfo.Column("willRenew", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("activeUntilMillisec", new TableInfo.Column("activeUntilMillisec", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isFreeTrial", new TableInfo.Column("isFreeTrial", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isGracePeriod", new TableInfo.Column("isGracePeriod", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isAccountHold", new TableInfo.Column("isAccountHold", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("isPaused", new TableInfo.Column("isPaused", "INTEGER", true, 0, null, 1));
                _columnsSubscriptions.put("autoResumeTimeMillis", new TableInfo.Column("autoResumeTimeMillis", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSubscriptions = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSubscriptions = new HashSet<>(0);
                TableInfo _infoSubscriptions = new TableInfo("Subscriptions", _columnsSubscriptions, _foreignKeysSubscriptions, _indicesSubscriptions);
                TableInfo _existingSubscriptions = TableInfo.read(db, "Subscriptions");
                // Stops at the first table that differs, so InApps is not checked when
                // Subscriptions already fails. The message prints the expected and found layouts
                // so a schema mismatch can be diagnosed.
                if (!_infoSubscriptions.equals(_existingSubscriptions)) {
                    return new RoomOpenHelper.ValidationResult(false, "Subscriptions(app.ray.billing.play.model.SubscriptionStatus).\n Expected:\n" + _infoSubscriptions + "\n Found:\n" + _existingSubscriptions);
                }
                HashMap<String, TableInfo.Column> _columnsInApps = new HashMap<>(10);
                _columnsInApps.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
                _columnsInApps.put("statusJson", new TableInfo.Column("statusJson", "TEXT", false, 0, null, 1));
                _columnsInApps.put("alreadyOwned", new TableInfo.Column("alreadyOwned", "INTEGER", true, 0, null, 1));
                _columnsInApps.put("isLocalPurchase", new TableInfo.Column("isLocalPurchase", "INTEGER", true, 0, null, 1));
                _columnsInApps.put("store", new TableInfo.Column("store", "TEXT", false, 0, null, 1));
                _columnsInApps.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
                _columnsInApps.put("purchaseToken", new TableInfo.Column("purchaseToken", "TEXT", false, 0, null, 1));
                _columnsInApps.put("isEntitlementActive", new TableInfo.Column("isEntitlementActive", "INTEGER", true, 0, null, 1));
                _columnsInApps.put("price", new TableInfo.Column("price", "INTEGER", true, 0, "0", 1));
                _columnsInApps.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, "''", 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysInApps = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesInApps = new HashSet<>(0);
                TableInfo _infoInApps = new TableInfo("InApps", _columnsInApps, _foreignKeysInApps, _indicesInApps);
                TableInfo _existingInApps = TableInfo.read(db, "InApps");
                if (!_infoInApps.equals(_existingInApps)) {
                    return new RoomOpenHelper.ValidationResult(false, "InApps(app.ray.billing.play.model.InAppStatus).\n Expected:\n" + _infoInApps + "\n Found:\n" + _existingInApps);
                }
                // Both tables match, so the open continues.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b6ff5eed6a876b9e5770068549e58ab3", "d4698ae72a58a2985ffb063b13a4a9c6");
        // The helper takes the database file name from the configuration and routes every
        // lifecycle event through openCallback. The factory in the configuration decides which
        // SQLite implementation actually opens the file.
        SupportSQLiteOpenHelper.Configuration builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openCallback).build();
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(builder);
        return helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only these two tables are tracked, with no shadow or view tables. A DAO flow re-queries
        // after a write touches a table it names here.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Subscriptions", "InApps");
    }

    @Override
    public void clearAllTables() {
        // Deletes run inside one transaction, so either both tables are emptied or neither is.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Subscriptions`");
            _db.execSQL("DELETE FROM `InApps`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even when a delete fails. The full WAL checkpoint copies logged
            // changes into the main file before VACUUM rebuilds it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is skipped while an outer transaction is still open, because SQLite refuses
            // to VACUUM inside a transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BillingDao billingDao() {
        BillingDao _billingDao;
        // Double-checked lazy creation. The unlocked read is the fast path, and the second check
        // under the lock makes sure two racing threads create only one BillingDao_Impl.
        if (this._billingDao != null) {
            return this._billingDao;
        }
        synchronized (this) {
            if (this._billingDao == null) {
                this._billingDao = new BillingDao_Impl(this);
            }
            _billingDao = this._billingDao;
        }
        return _billingDao;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // BillingDao maps to an empty list because BillingDao_Impl converts Store itself.
        _typeConvertersMap.put(BillingDao.class, BillingDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are needed, since the schema is at version 1 with no
        // auto-migrations.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return new ArrayList<>();
    }
}
